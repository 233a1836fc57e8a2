/*
 * Adapts the library's plugin calls to the Coolpad SDK plugin. initialize, login and pay are
 * forwarded through getDeclaredMethod and invoke, while exit and logout do nothing.
 * requestIdsOauth puts the device identifiers and the authorization code into a query string
 * appended to sns/coolpadLogin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ApiCoolpad extends ApiBase implements ProguardMethod{

	private final String pluginClassName = "com.coolpad.idreamsky.plugin.SdkPluginCP";
	/**
	 * A package-visible map whose entries showChargePage copies into each charge request.
	 */
	HashMap<String, Object> extraParams;
	
	@Override
	public void initialize(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("init", Activity.class,  PluginCallback.class);
		invoke(method, (Activity)context, handler);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("login", Activity.class,  PluginCallback.class);
		invoke(method, context, handler);
	}
	

	/**
	 * Empty: neither the plugin nor handler is called, so callers get no result.
	 */
	@Override
	public void exit(Context context, PluginCallback handler) {
		
	}

	@Override
	public void logout(Context context, PluginCallback handler) {
		
	}

	@Override
	public void showChargePage(Activity context,
			Map<String, Object> establishParams, PluginCallback handler) {
		// This mutates the caller's map, and on shared keys the extraParams value replaces the
		// caller's.
		establishParams.putAll(extraParams);
		// The plugin's pay takes the whole merged map rather than single fields.
		Method method = getDeclaredMethod("pay", Activity.class,  Map.class, PluginCallback.class);
		invoke(method, context, establishParams, handler);
	}

	@Override
	Class<?> getSonClass() {
		return this.getClass();
	}

	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		return 119;//酷派支付SDK
	}
	
	@Override
	public void requestIdsOauth(String authorizationToken, OauthCallback callback) {
		Context context = AppContext.getInstance().getContext();
		String udid = DeviceInfo.getUdid(context);
		String nudid = NetworkInfo.getNudid(context);
		String channelID = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);
		
		// Values are joined as they are, e.g. udid "u1" and token "c9" give
		// "?udid=u1&...&auth_code=c9". The params argument below is null because everything
		// travels in the path.
		String url = "?udid=" + udid +
		"&nudid=" + nudid +
		"&channel_id=" + channelID +
		"&imei=" + imei +
		"&auth_code=" + authorizationToken;
		
		requestOauth("GET", "sns/coolpadLogin" + url, null, new CoolpadLoginCallback(this, callback));
	}
}
