/*
 * Thin wrappers over android.util.Log: info always logs, and debug logs only when
 * TrackSdk.debugEnabled is set.
 */
package com.calbedex.util;

import android.util.Log;

import com.calbedex.track.config.TrackSdk;

public final class LogUtil
{
	private LogUtil()
	{
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	/** Only with the track log on. */
	public static void debug(String tag, String msg)
	{
		if (TrackSdk.debugEnabled)
			Log.d(tag, msg);
	}
}
