/*
 * Copies one asset file to a filesystem path on a background thread, then reports success or
 * failure through a CallbackListener. The static copy helper builds an instance, attaches the
 * listener and calls exec. exec starts a new thread that runs the private copy, so the listener is
 * called on that worker thread and not on the caller's.
 */
package com.talnolor.shell.utils;

import android.content.res.AssetManager;

import com.talnolor.shell.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCopyUtils {
	/**
	 * Chunk size for each read, 1 MiB. A 2.5 MiB asset is written in three passes of 1 MiB, 1 MiB
	 * and 0.5 MiB.
	 */
	private static final int MaxFileBuffSize = 1024 * 1024;
	private String mStrPath;
	private String mDestPath;
	private CallbackListener mListener;

	public static void copy(String src, String dest, CallbackListener listener) {
		FileCopyUtils copyUtils = new FileCopyUtils(src, dest);
		copyUtils.setListener(listener);
		copyUtils.exec();
	}

	public FileCopyUtils(String src, String dest) {
		mStrPath = src;
		mDestPath = dest;
	}

	public void setListener(CallbackListener listener) {
		mListener = listener;
	}

	public void exec() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				copy();
			}
		});
		t.start();
	}

	private void copy() {
		try {
			File fileDestPath = new File(mDestPath);
			String destFileName = fileDestPath.getName();
			String destDir = mDestPath;
			// Only a last path segment containing a dot is treated as a file name whose parent
			// directories are created first. For "/data/x/game.dat", destDir becomes "/data/x/".
			if (destFileName.contains(".")) {
				int endPos = destDir.lastIndexOf(destFileName);
				destDir = mDestPath.substring(0, endPos);
				File fileDestDir = new File(destDir);
				if (!fileDestDir.exists())
					fileDestDir.mkdirs();
				if (!fileDestPath.exists())
					fileDestPath.createNewFile();
			}

			// 读取assets单文件并写到目标路径，实现复制功能
			AssetManager assetManager = GameApplication.getContext().getResources().getAssets();
			try (InputStream in = assetManager.open(mStrPath);
					FileOutputStream fout = new FileOutputStream(mDestPath)) {
				int length = in.available();
				int offset = 0;
				byte[] buffer = new byte[MaxFileBuffSize];
				// Loops until offset reaches the byte count that available() reported right after
				// the asset was opened.
				while (offset < length) {
					int readLength = length - offset;
					if (readLength > MaxFileBuffSize)
						readLength = MaxFileBuffSize;
					readLength = in.read(buffer, 0, readLength);
					fout.write(buffer, 0, readLength);
					offset += readLength;
				}
				fout.flush();
			}

			if (mListener != null)
				mListener.callBack(true);

		} catch (IOException e) {
			e.printStackTrace();
			// An IOException from file creation, opening the asset, reading or writing ends the
			// copy and reports false.
			if (mListener != null)
				mListener.callBack(false);
		}

	}

	public interface CallbackListener {
		public void callBack(boolean ret);
	}

}
