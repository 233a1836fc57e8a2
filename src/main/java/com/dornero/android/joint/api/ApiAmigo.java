/*
 * Fills in AppKeyChannelApi for one channel and wraps its login callbacks in AmigoCallback.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;

/**
 * 金立渠道接口.
 */
public class ApiAmigo extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.amigo.idreamsky.plugin.SdkPluginAmigo";
	}

	@Override
	public int getPaymentMethod() {
		return 62;
	}

	@Override
	String keyPrefix() {
		// initialize reads AMIGO_APP_ID and AMIGO_APP_KEY from this prefix.
		return "AMIGO";
	}

	@Override
	String loginPath() {
		return "sns/amigoLogin";
	}

	@Override
	OauthCallback wrap(OauthCallback cb) {
		return new AmigoCallback(this, cb);
	}
}
