/*
 * Receives the outcome of the version check started by UpdateChecker and forwards it to the
 * caller's UpdateCallback. On success it first stores the check time that UpdateChecker reads to
 * space out later checks.
 */
package com.dornero.android.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateCheckCallback implements OauthCallback {
	final UpdateChecker.UpdateCallback callback;
    final UpdateChecker owner;

	UpdateCheckCallback(UpdateChecker owner, UpdateChecker.UpdateCallback callback) {
	    this.owner = owner;
		this.callback = callback;
	}
	@Override
	public final void onSuccess(Object data) {
		// This is the same preferences file and key that UpdateChecker.checkUpdate reads. commit
		// writes synchronously, so the time is stored before the result is delivered.
		SharedPreferences pref = owner.plugin.getApplicationContext()
				.getSharedPreferences("skynet", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_check_update_time", System.currentTimeMillis());
		editor.commit();
		if (this.callback != null) {
			this.callback.onResult((UpdateInfo) data);
		}
	}

	/**
	 * A failure leaves the stored time unchanged, so a failed check does not start a new one-day
	 * wait.
	 */
	@Override
	public final void onFail(ServerError error) {
		if (this.callback != null) {
			this.callback.onError(error);
		}
	}
}
