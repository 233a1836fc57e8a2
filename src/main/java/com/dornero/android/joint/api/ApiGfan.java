/*
 * Fills in AppKeyChannelApi for one channel; its login callbacks pass through unwrapped.
 */
package com.dornero.android.joint.api;

/**
 * 机锋渠道接口.
 */
public class ApiGfan extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.gfan.idreamsky.plugin.SdkPluginGfan";
	}

	@Override
	public int getPaymentMethod() {
		return 65;
	}

	@Override
	String keyPrefix() {
		// initialize reads GFAN_APP_ID and GFAN_APP_KEY.
		return "GFAN";
	}

	@Override
	String loginPath() {
		return "sns/gfanLogin";
	}
}
