/*
 * Bridges the shell's login flow between Java and the native game. init builds the platform login
 * handler from config values and registers it, and login parameters reach the game through
 * LoginSuccess as one query string. A few native calls cover server selection, disconnecting and
 * cancelling an update. It also owns one reusable waiting cover; showWaitView and hideWaitView
 * both run through the activity's handler and share a single hide task. Methods that use the
 * stored activity need init to have run first.
 */
package com.talnolor.shell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixbetro.shell.R;
import com.dornero.android.SkynetSettings;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.LoginHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.view.LoginView;

import java.util.List;

import org.apache.http.NameValuePair;

public class IxbetroLogin {
	private static BaseActivity mActivity = null;
	/**
	 * Built on the first showWaitView call and reused afterwards.
	 */
	private static View waitView = null;

	/**
	 * Does nothing when the cover doesn't exist or is already detached, so it can run more than
	 * once.
	 */
	private static Runnable hideWaitTask = new Runnable() {
		@Override
		public void run() {
			if (waitView != null && waitView.getParent() != null) {
				((ViewGroup) waitView.getParent()).removeView(waitView);
			}
		}
	};

	/**
	 * The platform's login handler signs in with the consumer key and secret from the config.
	 */
	public static void init(BaseActivity activity) {
		mActivity = activity;
		SkynetSettings settings = new SkynetSettings();
		// "" is passed as the default for both Consumer_Key and Consumer_Secret.
		settings.setLedou_consumer_key(Config.instance().getString("Consumer_Key", ""));
		settings.setLedou_consumer_secret(Config.instance().getString("Consumer_Secret", ""));
		SelritraAPI.setLoginHandler(new LoginHandler(activity, settings));
	}

	/**
	 * 显示回归登陆界面
	 */
	public static void showBackLogin() {
		new LoginView().show(DeviceUUID.obtain(mActivity).getDeviceUUID(), SelritraAPI.getLoginHandler());
	}

	/**
	 * 登陆成功: hands the login params to the game as a query string.
	 */
	public static void LoginSuccess(List<NameValuePair> params, boolean silently) {
		// Joins the pairs as name=value with & between them; for example [("uid","7"),("sid","k")]
		// gives "uid=7&sid=k", and a null list gives "".
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// Puts the separator only before the second and later pairs.
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(pair.getName()).append('=').append(pair.getValue());
			}
		}
		native_LoginSuccess(query.toString(), silently);
	}

	public static int getSelectServer() {
		return native_getSelectServer();
	}

	public static void disConnectGameServer() {
		native_disConnectGameServer();
	}

	public static void cancelUpdate() {
		native_cancelUpdate();
	}

	/**
	 * Shows a waiting cover over the current view; it hides itself after the given seconds.
	 */
	public static void showWaitView(final int times) {
		mActivity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (waitView == null) {
					FrameLayout cover = new FrameLayout(mActivity);
					cover.setBackgroundColor(mActivity.getResources().getColor(R.color.waitBackground));
					// Clickable, so touches stop at the cover and don't reach the views beneath
					// it.
					cover.setClickable(true);
					cover.addView(new ProgressBar(mActivity), new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.Gravity.CENTER));
					waitView = cover;
				}
				// Detaches any earlier attachment first, because addContentView throws if the view
				// already has a parent.
				hideWaitTask.run();
				mActivity.addContentView(waitView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// A times of 5 gives a 5000 ms delay; 1000L makes the product a long.
				mActivity.getHandler().postDelayed(hideWaitTask, times * 1000L);
			}
		});
	}

	public static void hideWaitView() {
		// Drops the pending timed hide, then posts the hide, so it runs after any show that is
		// already queued.
		mActivity.getHandler().removeCallbacks(hideWaitTask);
		mActivity.getHandler().post(hideWaitTask);
	}

	public static native String native_getCurrentPlayerInfo();

	private static native void native_LoginSuccess(String params, boolean silently);

	private static native int native_getSelectServer();

	private static native void native_disConnectGameServer();

	private static native void native_cancelUpdate();
}
