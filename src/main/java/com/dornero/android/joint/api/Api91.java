/*
 * Fills in AppKeyChannelApi for one channel and wraps its login callbacks in Api91Callback.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;

/**
 * 91渠道接口.
 */
public class Api91 extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.i91.idreamsky.plugin.SdkPlugin91";
	}

	@Override
	public int getPaymentMethod() {
		return 32;
	}

	@Override
	String keyPrefix() {
		// initialize reads 91_APP_ID and 91_APP_KEY from this prefix.
		return "91";
	}

	@Override
	String loginPath() {
		return "sns/91Login";
	}

	@Override
	OauthCallback wrap(OauthCallback cb) {
		return new Api91Callback(this, cb);
	}
}
