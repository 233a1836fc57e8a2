/*
 * Fills in AppKeyChannelApi for one channel; its login callbacks pass through unwrapped.
 */
package com.dornero.android.joint.api;

/**
 * 华为渠道接口.
 */
public class ApiHuawei extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.huawei.idreamsky.plugin.SdkPluginHuawei";
	}

	@Override
	public int getPaymentMethod() {
		return 69;
	}

	@Override
	String keyPrefix() {
		// initialize reads HUAWEI_APP_ID and HUAWEI_APP_KEY.
		return "HUAWEI";
	}

	@Override
	String loginPath() {
		return "sns/huaweiLogin";
	}
}
