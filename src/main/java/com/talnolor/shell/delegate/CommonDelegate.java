/*
 * Implements the SDK's common callbacks: wait-view calls go to IxbetroLogin, exit goes through
 * Skynet, and toasts are shown on the activity.
 */
package com.talnolor.shell.delegate;

import android.widget.Toast;

import com.dornero.android.Skynet;
import com.selritra.api.ICommonDelegate;
import com.talnolor.shell.BaseActivity;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroLogin;

public class CommonDelegate implements ICommonDelegate {

	/**
	 * Exits through the SDK, then finishes the activity.
	 */
	@Override
	public void exit() {
		final BaseActivity activity = IxbetroHelper.getActivity();
		Skynet.exit(activity, new Skynet.OnCallBack() {
			@Override
			public void onComplete() {
				// The activity finishes only after Skynet reports that its exit is complete.
				activity.finish();
			}
		});
	}

	@Override
	public void showWaitView(int times) {
		IxbetroLogin.showWaitView(times);
	}

	@Override
	public void hideWaitView() {
		IxbetroLogin.hideWaitView();
	}

	@Override
	public void showToast(final String text, final int duration) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		// Posted through the activity's handler instead of being shown directly on the calling
		// thread.
		activity.getHandler().post(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

}
