/*
 * Adapts a server OauthCallback to a PluginCallback. Success data becomes the message of an OK
 * PluginResult, and a ServerError is serialized with Gson into the message of an ERROR result.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class PluginResultCallback implements OauthCallback {
	final SkynetPlugin plugin;
	final PluginCallback listener;

	PluginResultCallback(SkynetPlugin plugin, PluginCallback listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object data) {
		// A null listener turns both outcomes into no-ops. The success data must be a String or
		// null, or the cast throws.
		if (this.listener != null) {
			PluginResult pr = new PluginResult(PluginResult.ResultCode.OK,
					(String) data);
			this.listener.onHandlePluginResult(pr);
		}
	}

	@Override
	public final void onFail(ServerError error) {
		if (this.listener != null) {
			PluginResult pr = new PluginResult(PluginResult.ResultCode.ERROR,
					new Gson().toJson(error));
			this.listener.onHandlePluginResult(pr);
		}
	}
}
