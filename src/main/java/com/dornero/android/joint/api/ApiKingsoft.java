/*
 * Fills in AppKeyChannelApi for one channel and wraps its login callbacks in KingsoftCallback.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;

/**
 * 金山渠道接口.
 */
public class ApiKingsoft extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.kingsoft.idreamsky.plugin.SdkPluginKingsoft";
	}

	@Override
	public int getPaymentMethod() {
		return 44;
	}

	@Override
	String keyPrefix() {
		// initialize reads KINGSOFT_APP_ID and KINGSOFT_APP_KEY from this prefix.
		return "KINGSOFT";
	}

	@Override
	String loginPath() {
		return "sns/kingsoftLogin";
	}

	@Override
	OauthCallback wrap(OauthCallback cb) {
		return new KingsoftCallback(this, cb);
	}
}
