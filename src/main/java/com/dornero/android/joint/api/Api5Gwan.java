/*
 * Fills in AppKeyChannelApi for one channel and wraps its login callbacks in Gwan5Callback.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;

/**
 * 5G玩渠道接口.
 */
public class Api5Gwan extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.g5wan.idreamsky.plugin.SdkPlugin5Gwan";
	}

	@Override
	public int getPaymentMethod() {
		return 80;
	}

	@Override
	String keyPrefix() {
		// initialize reads 5GWAN_APP_ID and 5GWAN_APP_KEY from this prefix.
		return "5GWAN";
	}

	@Override
	String loginPath() {
		return "sns/5gwanLogin";
	}

	@Override
	OauthCallback wrap(OauthCallback cb) {
		return new Gwan5Callback(this, cb);
	}
}
