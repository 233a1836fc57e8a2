package com.ixbetro.components.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package in the background and reports its state and progress. Listeners
 * are called on the main thread.
 */
public class UpdateServiceChecker {
	public static final int STATE_IDLE = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_FINISHED = 4;

	private static final UpdateServiceChecker INSTANCE = new UpdateServiceChecker();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until connect, so beginDownload before connect throws at getFilesDir.
	 */
	private Context context;
	/**
	 * Written only on the main thread, through setState.
	 */
	private int state = STATE_IDLE;
	/**
	 * Volatile because the download thread writes it and getDownloadProgress may read it from any
	 * thread.
	 */
	private volatile int progress = 0;
	private Listenner stateListener;
	private Listenner progressListener;
	private Listenner finishListener;

	public interface Listenner {
		void onReply();
	}

	public static UpdateServiceChecker getInstance() {
		return INSTANCE;
	}

	public void connect(Context context, Listenner onConnected) {
		// The application context is kept, so this singleton holds no Activity.
		this.context = context.getApplicationContext();
		Log.i("UpdateServiceChecker", "connected");
		reply(onConnected);
	}

	public void disconnect() {
		// Only silences the listeners; a running download continues.
		stateListener = null;
		progressListener = null;
		finishListener = null;
	}

	/**
	 * The listener hears the current state at once and then every change; null stops it.
	 */
	public void checkServiceState(Listenner listener) {
		stateListener = listener;
		reply(listener);
	}

	public int getServiceState() {
		return state;
	}

	public void checkDownloadProgress(Listenner progress, Listenner finished) {
		progressListener = progress;
		finishListener = finished;
	}

	public int getDownloadProgress() {
		return progress;
	}

	/**
	 * Saves the file under fileName in the app's files directory, where no other app can replace
	 * it, readable by the package installer.
	 */
	public void beginDownload(final String url, String title, String activityClassName, final String fileName,
			Listenner onAccepted) {
		final File target = new File(context.getFilesDir(), fileName);
		progress = 0;
		// The new state applies later on the main thread, so getServiceState may briefly still
		// return the old one.
		setState(STATE_DOWNLOADING);
		reply(onAccepted);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, target);
			}
		}, "update-download").start();
	}

	private void download(String url, File target) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// Is -1 when the length is unknown. Progress then stays 0 until the final 100.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				// Computed as a long so done * 100 can't overflow, e.g. 512 of 2048 bytes gives
				// 25.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Only changes are reported, and 100 is held back until the file is closed.
				if (percent != progress && percent < 100) {
					progress = percent;
					reply(progressListener);
				}
			}
			out.close();
			in.close();
			// Readable by all, so the package installer can open it.
			target.setReadable(true, false);
			progress = 100;
			reply(progressListener);
			setState(STATE_FINISHED);
			// Both posts go through the main handler in order, so the finish listener runs after
			// state is FINISHED.
			reply(finishListener);
		} catch (Exception e) {
			// Any failure, including a non-200 reply, ends in STATE_ERROR, and the finish listener
			// is not called.
			Log.e("UpdateServiceChecker", "download " + url, e);
			setState(STATE_ERROR);
		}
	}

	/**
	 * The new state is taken on the main thread, just before the state listener of that moment
	 * hears it, so each change is heard once.
	 */
	private void setState(final int newState) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				state = newState;
				if (stateListener != null) {
					stateListener.onReply();
				}
			}
		});
	}

	private void reply(final Listenner listener) {
		if (listener != null) {
			// The listener is captured when posted, so one cleared by disconnect afterwards still
			// hears this reply.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onReply();
				}
			});
		}
	}
}
