/*
 * Builds a full-screen video surface in the given activity and plays a local file on it. It
 * notifies IxbetroVideo.onPlay when playback starts and IxbetroVideo.onStop when playback ends or
 * stop is called. The constructor replaces the activity's content view, so one instance owns the
 * whole screen. The activity must call onPause and onResume from its matching lifecycle callbacks
 * so that the position saved in mStopPosition is restored on return.
 */
package com.talnolor.shell.videoPlayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.talnolor.shell.IxbetroVideo;

import java.util.HashMap;

public class VideoPlayer {
	private FullScreenVideoView mVideoView = null;
	private HashMap<String, Integer> mPathVideoIDMap = null;
	private Activity mActivity = null;
	/**
	 * Playback position in milliseconds, saved by onPause and sought to by onResume. It starts at
	 * 0, so the first resume seeks to the beginning.
	 */
	private int mStopPosition = 0;

	private OnCompletionListener mCompletionListener = new OnCompletionListener() {
		// 在播放完毕被回调
		@Override
		public void onCompletion(MediaPlayer mp) {
			IxbetroVideo.onStop();
		}
	};

	public VideoPlayer(Activity activity) {
		mActivity = activity;

		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout relativelayout = new RelativeLayout(activity);
		relativelayout.setLayoutParams(framelayout_params);

		mVideoView = new FullScreenVideoView(activity);
		mVideoView.setOnCompletionListener(mCompletionListener);
		mPathVideoIDMap = new HashMap<String, Integer>();

		RelativeLayout.LayoutParams video_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		video_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVideoView.setLayoutParams(video_params);

		relativelayout.addView(mVideoView);
		// Replaces whatever content the activity had, so the video fills the window.
		activity.setContentView(relativelayout);

	}

	public void onResume() {
		if (mVideoView != null) {
			mVideoView.seekTo(mStopPosition);
			mVideoView.start();
		}

	}

	public void onPause() {
		if (mVideoView != null) {
			mStopPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}

	}

	public void play(String filePath) {
		playVideo(filePath);
	}

	public void stop() {
		mVideoView.stopPlayback();
		IxbetroVideo.onStop();
	}

	private void playVideo(int resId) {
		mVideoView.setVideoURI(Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + resId));
		MediaController mediaController = new MediaController(mActivity);
		// The controller is attached but kept invisible, so no playback controls appear on screen.
		mediaController.setVisibility(View.INVISIBLE);
		mVideoView.setMediaController(mediaController);
		mVideoView.start();
		
		IxbetroVideo.onPlay();
	}

	private void playVideo(String filePath) {
		mVideoView.setVideoURI(Uri.parse("file://" + filePath));
		MediaController mediaController = new MediaController(mActivity);
		mediaController.setVisibility(View.INVISIBLE);
		mVideoView.setMediaController(mediaController);
		mVideoView.start();
		
		IxbetroVideo.onPlay();
	}

	/**
	 * Looks up a raw resource by name. A positive id is cached in mPathVideoIDMap and returned;
	 * otherwise the result is null.
	 */
	@SuppressWarnings("unused")
	private Integer preLoad(String filePath) {
		int resId = mActivity.getResources().getIdentifier(filePath, "raw", mActivity.getPackageName());
		if (resId > 0) {
			mPathVideoIDMap.put(filePath, resId);
			return resId;
		}
		return null;
	}

}
