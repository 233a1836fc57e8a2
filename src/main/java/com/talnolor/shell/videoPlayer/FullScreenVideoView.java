package com.talnolor.shell.videoPlayer;

import android.content.Context;
import android.widget.VideoView;

/**
 * Fills its parent instead of keeping the video's aspect ratio.
 */
public class FullScreenVideoView extends VideoView {

	public FullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a wanted size of 0, an EXACTLY or AT_MOST spec gives the parent's size. An
		// UNSPECIFIED spec gives 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
