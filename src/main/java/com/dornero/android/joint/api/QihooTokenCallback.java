/*
 * Wraps an OauthCallback to unpack a 360 login response. It reads the "result" object, stores the
 * token in AppContext under "channel_info" and the nickname in ApiQihoo's static field, then
 * forwards the original response. Any parse failure becomes a 401 ServerError.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONObject;

final class QihooTokenCallback implements OauthCallback {
	final ApiQihoo qihooApi;
	final OauthCallback callback;

	QihooTokenCallback(ApiQihoo qihooApi, OauthCallback callback) {
		this.qihooApi = qihooApi;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(Object response) {
		// An error returns early, so onSuccess is never called after onFail.
		try {
			// A null response throws NullPointerException here and is reported as a parse failure,
			// like malformed JSON.
			JSONObject json = new JSONObject(response.toString());
			JSONObject channelInfo = json.getJSONObject("result");
			// required key; fails the parse when missing
			channelInfo.getString("360_id");
			String channelUserToken = channelInfo.getString("360_token");
			// Reached only after all three keys are read, so a missing key writes neither nickName
			// nor channel_info.
			ApiQihoo.nickName = channelInfo.getString("nickname");

			AppContext.getInstance().put("channel_info", channelUserToken);
		} catch (Exception e) {
			if (this.callback != null) {
				ServerError err = new ServerError();
				err.err_code = 401;
				err.err_detail = "parse response json happen exception.";
				this.callback.onFail(err);
			}
			return;
		}

		if (this.callback != null)
			this.callback.onSuccess(response);
	}
	
	@Override
	public final void onFail(ServerError err) {
		if (this.callback != null)
			this.callback.onFail(err);
	}
}
