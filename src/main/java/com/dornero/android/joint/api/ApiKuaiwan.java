/*
 * Fills in AppKeyChannelApi for one channel; its login callbacks pass through unwrapped.
 */
package com.dornero.android.joint.api;

/**
 * 快玩渠道接口.
 */
public class ApiKuaiwan extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.kuaiwan.idreamsky.plugin.SdkPluginKuaiwan";
	}

	@Override
	public int getPaymentMethod() {
		return 79;
	}

	@Override
	String keyPrefix() {
		// initialize reads KUAIWAN_APP_ID and KUAIWAN_APP_KEY.
		return "KUAIWAN";
	}

	@Override
	String loginPath() {
		return "sns/kuaiwanLogin";
	}
}
