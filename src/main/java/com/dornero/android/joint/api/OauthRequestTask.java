package com.dornero.android.joint.api;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.AuthorizationHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.net.ServerResponse;

import java.util.HashMap;

/**
 * Sends one OAuth-signed HTTP request and reports the parsed result to the callback. It runs on
 * whatever thread executes it.
 */
final class OauthRequestTask implements Runnable {
	
	final ApiBase owner;

	final String method;

	final String path;

	final HashMap params;

	final OauthCallback callback;

	OauthRequestTask(ApiBase owner,String method, String path, HashMap params, OauthCallback callback) {
		this.owner = owner;
		this.method = method;
		this.path = path;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		GameServerRequest.RequestBuilder http = new GameServerRequest.RequestBuilder();
		http.setMethod(this.method);

		String url = this.path;
		// Relative paths get GameConfig.SERVER_URL prepended. Any path starting with "http",
		// including "https", is used as is.
		if (!url.startsWith("http"))
			url = GameConfig.SERVER_URL + url;

		http.setUrl(url);
		http.setParams(this.params);

		http.setTimeout(20000L);
		// Signed over the final URL, so the base URL must be joined before signing.
		http.addHeader("Authorization", AuthorizationHelper.build(this.method, url));

		ServerResponse response = http.build().execute(GameServerRequest.getHttpClient());
		ResponseParser result = new ResponseParser(response);
		Object parsed = result.parse(null);
		// A ServerError result goes to onFail; anything else, including null, goes to onSuccess.
		// A null callback discards the result.
		if (parsed instanceof ServerError) {
			ServerError err = (ServerError)parsed;
			if (this.callback != null) this.callback.onFail(err); 
		} else {
			if (this.callback != null) this.callback.onSuccess(parsed); 
		}
	}
}
