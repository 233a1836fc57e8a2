package com.talnolor.shell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.selritra.api.SelritraAPI;
import com.talnolor.shell.view.NoticeView;

/**
 * init must run before any other method here, because they all use mActivity.
 */
public class IxbetroHelper {
	private static BaseActivity mActivity = null;

	public static void init(BaseActivity activity) {
		mActivity = activity;
	}

	public static BaseActivity getActivity() {
		return mActivity;
	}

	/**
	 * The installed versionName, or "" when the package cannot be read.
	 */
	public static String getVersion() {
		try {
			// versionName can itself be null when the manifest leaves it out.
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Tells the game how the update goes: type 2 with state 1 begun, 2 downloaded, 3 failed.
	 */
	public static void appUpdateType(int type, int state) {
		native_appUpdateType(type, state);
	}

	/**
	 * 显示公告
	 */
	public static void showNotice(String url, Runnable closeCallBack) {
		new NoticeView().show(url, closeCallBack);
	}

	/**
	 * 退出确认框: confirm exits through the common delegate, cancel only closes the dialog.
	 */
	public static void showExitDialog() {
		// The dialog is built on the UI thread, so this can be called from any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mActivity)
						.setTitle("退出游戏")
						.setMessage("确定要退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirm needs the common delegate to be set in SelritraAPI.
								SelritraAPI.getCommonDelegate().exit();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});
	}

	private static native void native_appUpdateType(int type, int state);
}
