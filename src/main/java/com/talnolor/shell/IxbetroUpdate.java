/*
 * Drives the in-game update flow through static state that all methods share. A version dialog
 * shows the current and new versions. beginUpdate hands the URL to UpdateServiceChecker, which
 * downloads to a fixed file name, and the registered listeners feed progress into a download view
 * and report finish or error. On error the version dialog reopens with the remembered version, URL
 * and force flag. checkUpdateServices connects to the update service and, if a download is already
 * running, re-attaches the listeners and the progress view.
 */
package com.talnolor.shell;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixbetro.components.update.UpdateServiceChecker;
import com.talnolor.shell.view.UpdateDownloadView;
import com.talnolor.shell.view.UpdateVersionView;

import java.io.File;

public class IxbetroUpdate {
	
	// 版本更新视图、进度Dialog
	private static UpdateVersionView versionView = null;
	private static UpdateDownloadView progressView = null;
	
	// 下载进度与完成的监听器
	private static DownloadListener downloadListener = new DownloadListener();
	private static DownloadFinishListener finishListener = new DownloadFinishListener();
	private static String strNewVersion = "";
	private static String strUrl = "";
	private static boolean bForceUpdate = false;
	
	/**
	 * A download counts as running only while the progress view exists and is visible, so this is
	 * false until showProgressDlg has been called once.
	 */
	public static boolean IsDownloading(){
		if(progressView != null){
			if(progressView.getView().getVisibility() == View.VISIBLE){
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 显示新版本对话框
	 */
	public static void showNewVersionDlg(String newVersion, String url, boolean bForce) {
		if (versionView == null) {
			versionView = new UpdateVersionView();
		}
		// Kept so that onDownloadError can reopen the same dialog after a failed download.
		strNewVersion = newVersion;
		strUrl = url;
		bForceUpdate = bForce;
		versionView.setVersion(IxbetroHelper.getVersion(), newVersion);
		versionView.setUpdateUrl(url);
		versionView.setForceUpdate(bForceUpdate);
		// Posted to the UI thread so the dialog can be shown from whatever thread calls this
		// method.
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() { 
	        @Override 
	        public void run() { 
	        	IxbetroHelper.getActivity().showView(versionView.getView());
	        }
		}); 
	}
	/**
	 * Hiding the dialog also cancels the update through IxbetroLogin; nothing happens if the
	 * dialog was never created.
	 */
	public static void hideNewVersionDlg() {
		if (versionView != null) {
			IxbetroHelper.getActivity().hideView(versionView.getView());
			IxbetroLogin.cancelUpdate();
		}
	}
	
	/**
	 * 显示更新进度的Dialog
	 */
	public static void showProgressDlg() {
		// The view is created once and reused, so DownloadListener updates the same instance that
		// is on screen.
		if (progressView == null)
		{
			progressView = new UpdateDownloadView();
		}
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() { 
	        @Override 
	        public void run() { 
	        	IxbetroHelper.getActivity().showView(progressView.getView());
	        }
		});
	}
	public static void hideProgressDlg() {
		if (progressView!=null) {
			IxbetroHelper.getActivity().hideView(progressView.getView());
		}
	}
	//安装: 更新包在应用私有目录，其他应用无法替换
	public static void installApk(){
		// This is the file name passed to beginDownload, resolved inside getFilesDir.
		File sFilePath = IxbetroHelper.getActivity().getFilesDir();
		File tempFile = new File(sFilePath,"rxxt_install.apk");
		if (tempFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(tempFile),"application/vnd.android.package-archive");
			IxbetroHelper.getActivity().startActivity(intent);
		}
	}
	/**
	 * 开始更新
	 */
	public static void beginUpdate(String url) {
		android.util.Log.i("game123", "complete beginUpdate beginUpdate beginUpdate");
		// appUpdateType(2, n) is called with n = 1 when the download starts, 2 when it finishes
		// and 3 on error.
		IxbetroHelper.appUpdateType(2, 1);
		String strActivityName = IxbetroHelper.getActivity().getClass().getName();
		try {
			// The target name "rxxt_install.apk" must match the name installApk reads. The
			// progress dialog appears only once the service replies.
			UpdateServiceChecker.getInstance().beginDownload(url, "update", strActivityName, "rxxt_install.apk",
					new UpdateServiceChecker.Listenner() {
						@Override
						public void onReply() {
							showProgressDlg();
						}
					});
			// Listeners are registered only after beginDownload returns, so if it throws, none are
			// registered and the exception is only logged.
			registerListener();
		} catch (Exception e) {
			Log.i("IxbetroUpdate", "beginUpdate() :+"+url,e);
		}
	}
	
	
	/**
	 * Each reply copies the checker's current progress into the progress view, and is ignored
	 * until that view exists.
	 */
	static class DownloadListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply() {
			if (progressView != null) {
				progressView.updateProgress(UpdateServiceChecker.getInstance().getDownloadProgress());
			}
		}
	};
	
	static class DownloadFinishListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply() {
			android.util.Log.i("game123", "complete DownloadFinishListener DownloadFinishListener DownloadFinishListener");
			IxbetroHelper.appUpdateType(2, 2);
		}
	};
	
	private static void registerListener() {
		UpdateServiceChecker.getInstance().checkDownloadProgress(downloadListener, finishListener);
		// Only the error state triggers a reaction here; every other state is ignored.
		UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
			@Override
			public void onReply() {
				if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.STATE_ERROR) {
					onDownloadError();
				}
			}
		});
	}
	
	
	private static void onDownloadError() {
		IxbetroHelper.appUpdateType(2, 3);
		// 处理异常
		Toast.makeText(IxbetroHelper.getActivity(), "下载更新出错, 请手动重试!", Toast.LENGTH_SHORT).show();
		// Reopens the version dialog with the values saved by the last showNewVersionDlg call, so
		// the user can retry.
		showNewVersionDlg(strNewVersion, strUrl, bForceUpdate);
	}
	
	public static void checkUpdateServices() {
		// The client connects first and then queries the service state; onReadyUpdateChecker runs
		// when the state reply arrives.
		UpdateServiceChecker.getInstance().connect(GameApplication.getContext(), new UpdateServiceChecker.Listenner() {
			@Override
			public void onReply() {
				UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
					@Override
					public void onReply() {
						// Called with null before onReadyUpdateChecker, which may then register
						// its own state listener through registerListener.
						UpdateServiceChecker.getInstance().checkServiceState(null);
						onReadyUpdateChecker();
					}
				});
			}
		});
	}
	
	private static void onReadyUpdateChecker() {
		int iState = UpdateServiceChecker.getInstance().getServiceState();
		// Any state other than error or idle is treated as a download in progress, so progress
		// tracking and the dialog resume.
		if (iState != UpdateServiceChecker.STATE_ERROR && iState != UpdateServiceChecker.STATE_IDLE) {
			// 继续监听下载并显示进度条
			registerListener();
			showProgressDlg();
		}
	}

}
