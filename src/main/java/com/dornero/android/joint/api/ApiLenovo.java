/*
 * Fills in AppKeyChannelApi for one channel and replaces its plugin start-up: rather than invoking
 * the plugin's init through reflection, it hands the app id and key to a LenovoInitTask.
 */
package com.dornero.android.joint.api;

import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.HashMap;

/**
 * 联想渠道接口.
 */
public class ApiLenovo extends AppKeyChannelApi {

	@Override
	String getClassName() {
		return "com.lenovo.idreamsky.plugin.SdkPluginLenovo";
	}

	@Override
	public int getPaymentMethod() {
		return 58;
	}

	@Override
	String keyPrefix() {
		// initialize reads LENOVO_APP_ID and LENOVO_APP_KEY, and it reaches initPlugin only when
		// both are non-empty.
		return "LENOVO";
	}

	@Override
	String loginPath() {
		return "sns/lenovoLogin";
	}

	/**
	 * The plugin's init runs on the main thread; LenovoInitTask then reports OK.
	 */
	@Override
	void initPlugin(Context context, String appId, String appKey, PluginCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", appId);
		params.put("app_key", appKey);
		post(new LenovoInitTask(this, context, params, cb));
	}
}
