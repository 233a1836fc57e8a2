/*
 * Starts and stops a full-screen video through VideoPlayerActivity, passing the file name as the
 * "file" extra, and forwards play and stop events to native code.
 */
package com.talnolor.shell;

import android.content.Intent;

import com.talnolor.shell.videoPlayer.VideoPlayerActivity;

public class IxbetroVideo {
	public static void play(String filename){
		Intent intent = new Intent(IxbetroHelper.getActivity(), VideoPlayerActivity.class);
		intent.putExtra("file", filename);
		IxbetroHelper.getActivity().startActivity(intent);
	}
	
	public static void stop(){
		
		// stop does nothing when no player activity instance exists.
		if(VideoPlayerActivity.getInst()!=null)
		{
			VideoPlayerActivity.getInst().getPlayer().stop();
			VideoPlayerActivity.getInst().finish();
		}
	}
	
	public static void onPlay(){
		native_onPlay();
	}
	
	public static void onStop(){
		native_onStop();
	}
	
	private static native void native_onPlay();
	private static native void native_onStop();
}
