/*
 * Fills in AppKeyChannelApi for one channel and wraps its login callbacks in LewanCallback.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;

/**
 * 乐玩渠道接口.
 */
public class ApiLewan extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.lewan.idreamsky.plugin.SdkPluginLewan";
	}

	@Override
	public int getPaymentMethod() {
		return 77;
	}

	@Override
	String keyPrefix() {
		// initialize reads LEWAN_APP_ID and LEWAN_APP_KEY from this prefix.
		return "LEWAN";
	}

	@Override
	String loginPath() {
		return "sns/lewanLogin";
	}

	@Override
	OauthCallback wrap(OauthCallback cb) {
		return new LewanCallback(this, cb);
	}
}
