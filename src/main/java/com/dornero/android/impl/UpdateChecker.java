/*
 * Asks the server whether a newer version exists and reports the answer through UpdateCallback.
 * checkUpdate checks connectivity, then uses a stored timestamp and the game_type config to decide
 * whether a check is due. If one is due, it sends an asynchronous GET whose UpdateCheckCallback
 * stores the new timestamp and delivers the UpdateInfo.
 */
package com.dornero.android.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.DeviceInfo;
import com.dornero.android.impl.bean.UpdateInfo;

import java.util.HashMap;

/**
 * 版本检测，从服务器获取版本数据
 * 本地保存检测时间，超过一天的时间间隔才检测
 */
public final class UpdateChecker {
	private static final String TAG = "UpdateChecker";

	SkynetPlugin plugin;

	public UpdateChecker(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	public final void checkUpdate(UpdateCallback listener) {
		// Without network the method returns without calling the listener, so the caller gets no
		// callback at all.
		if (!DeviceInfo.isNetworkAvailable(plugin.getApplicationContext())) {
			if (GameConfig.DEBUG) {
				Log.d(TAG, "network no available, checking is aborted");
			}
			return;
		}

		SharedPreferences pref = plugin.getApplicationContext()
				.getSharedPreferences("skynet",
						Context.MODE_PRIVATE);
		// A value of -1 means no check has succeeded yet.
		long lastCheckTime = pref.getLong("last_check_update_time", -1L);
		long diff = System.currentTimeMillis() - lastCheckTime;

		boolean checkSign = true;
		// A game_type of "1" bypasses the time check, so every call with network sends a request.
		if (!(AppContext.getInstance().getConfigValue("game_type").trim().equals("1"))) {
			// 不是第一次启动，并且距上次检测不到一天，则不检测版本更新
			if (lastCheckTime != -1 && diff < 24 * 60 * 60 * 1000) {
				// 24*60*60*1000 is 86,400,000 ms. For example, a last check at 08:00 and a call at
				// 20:00 the same day give a diff of 43,200,000, so the check is skipped. A clock
				// set back makes diff negative, which also skips.
				checkSign = false;
			}
		}

		// A skipped check also leaves the listener uncalled.
		if (!checkSign) {
			if (GameConfig.DEBUG) {
				Log.d(TAG, "update checked in less than a day");
			}
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("game_uri", plugin.getApplicationContext()
					.getPackageName());
			params.put("internal_version",
					AppContext.getInstance().getConfigValue("game_version"));
			params.put("channel_id", AppContext.getInstance().getChannelId());
			// The response is parsed into UpdateInfo and passed to UpdateCheckCallback, which
			// records the time only on success.
			GameServerRequest.requestOauth("GET", "version/checkupdate",
					params, 256, UpdateInfo.class, new UpdateCheckCallback(
							this, listener));
		}

	}

	/**
	 * Receives either the parsed UpdateInfo or the ServerError of a check that was actually sent.
	 */
	interface UpdateCallback {
		void onResult(UpdateInfo info);
		void onError(ServerError error);
	}
}
