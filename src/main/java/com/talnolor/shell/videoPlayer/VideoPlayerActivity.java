/*
 * Full-screen activity that hosts a VideoPlayer and starts it with the path from the "file" intent
 * extra. It forwards pause and resume to the player and closes when touched. The most recently
 * created instance is kept in a static field.
 */
package com.talnolor.shell.videoPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class VideoPlayerActivity extends Activity {

	private VideoPlayer mVideoPlayer = null;

	public VideoPlayer getPlayer() {
		return mVideoPlayer;
	}

	private static VideoPlayerActivity mInst;

	public static VideoPlayerActivity getInst() {
		return mInst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so getInst returns this activity; nothing here clears it.
		mInst = this;

		// Must come before setContentView, which the VideoPlayer constructor calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mVideoPlayer = new VideoPlayer(this);
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			String filePath = data.getString("file");
			if (filePath != null)
				mVideoPlayer.play(filePath);
		}
	}

	@Override
	public void onPause() {
		if (mVideoPlayer != null)
			mVideoPlayer.onPause();

		super.onPause();
	}

	@Override
	public void onResume() {
		if (mVideoPlayer != null)
			mVideoPlayer.onResume();

		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch stops playback, which also calls IxbetroVideo.onStop, and then closes the
		// activity.
		mVideoPlayer.stop();
		this.finish();
		return super.onTouchEvent(event);
	} 

}
