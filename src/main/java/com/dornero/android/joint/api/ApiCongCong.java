/*
 * Adapts the library's plugin calls to the CongCong SDK plugin, resolving each plugin method with
 * getDeclaredMethod and calling it through invoke. Initialization and logout answer the handler
 * directly without touching the plugin. Login, payment, account switching, exit, the float view,
 * the dashboard and pause/resume are forwarded. requestIdsOauth builds its login request from the
 * stored user id and device identifiers rather than from the token it receives.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ApiCongCong extends ApiBase implements ProguardMethod{

	private final String pluginClassName = "com.congcong.idreamsky.plugin.CongCongSdk";

	@Override
	Class<?> getSonClass() {
		return this.getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		// Reports OK at once; no plugin init is resolved or called, and the handler must not be
		// null.
		handler.onHandlePluginResult(new PluginResult(
                PluginResult.ResultCode.OK));
	}
	
	@Override
	public void showLoginView(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		if (GameConfig.DEBUG) {
			Log.d(tag, "showLoginView()");
		}
		Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
		invoke(method, context, handler);
	}

	@Override
	public void showChargePage(Activity context,
			Map<String, Object> establishParams, PluginCallback handler) {
		if (GameConfig.DEBUG) {
			Log.d(tag, "showChargePage()");
		}
		
		// wapMoney must be a Float. Its Float.toString form is parsed by BigDecimal and turned
		// back into a float, e.g. 6.0f becomes "6.0" and then 6.0f again.
		String price = ((Float)establishParams.get("wapMoney")).toString();
		String serverId = (String) establishParams.get("serverId");
		float fprice = new BigDecimal(price).floatValue();
		String order_id = (String) establishParams.get("orderId");
		String subject = (String)establishParams.get("productName");
		float totalPriceCent = ((Float)establishParams.get("wapMoney")).floatValue();
		
		// The plugin's pay takes the order id, price, serverId and handler, in that order.
		Method method = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, PluginCallback.class);
		
		invoke(method, context, order_id, fprice, serverId, handler);
	}

	@Override
	public void changeAccount(Context context, PluginCallback handler) {
		Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
		invoke(method, context, handler);
	}
	
	@Override
	public void logout(Context context, PluginCallback handler) {
		// Reports CANCEL without calling the plugin.
		handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.CANCEL));
	}

	@Override
	public void exit(Context context, PluginCallback handler) {
		if (GameConfig.DEBUG) {
			Log.d(tag, "exit()");
		}
		// Unlike the other forwards, exitGame takes only the callback and no Activity.
		Method method = getDeclaredMethod("exitGame", PluginCallback.class);
		invoke(method, handler);
	}
	
	@Override
	public void showFloatView(Context context) {
		Method method = getDeclaredMethod("showFloatView");
		invoke(method);
	}
	
	@Override
	public void onPause(Context context) {
		Method method = getDeclaredMethod("congCongOnPause", Activity.class);
		// The cast makes a non-Activity context fail with ClassCastException before the plugin is
		// reached; onResume passes context uncast.
		invoke(method, (Activity)context);
	}
	
	@Override
	public void onResume(Context context) {
		Method method = getDeclaredMethod("congCongOnResume", Activity.class);
		invoke(method, context);
	}
	@Override
	public void setExtraBundle(Bundle extraBundle) {
		Method method = getDeclaredMethod("setExtraBundle", Bundle.class);
		invoke(method, extraBundle);
	}

	@Override
	public void showDashboard(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("enterPlatform");
		invoke(method);
	}

	@Override
	public void requestIdsOauth(String authorizationToken, OauthCallback callback) {
		if (GameConfig.DEBUG) {
			// The token is only logged; nothing below reads it.
			Log.d(tag, "requestIdsOauth()->msg:/"+authorizationToken);
		}
		// user_id comes from the value stored under "userId" in AppContext; the cast fails if that
		// value is not a String, and a missing value puts null under user_id.
		String uuid = (String)AppContext.getInstance().get("userId");
		Context context = AppContext.getInstance().getContext();
		
		String udId = DeviceInfo.getUdid(context);
		String chanelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);
		
		// A capacity of 0 only sets the starting table size; the map grows as the four entries are
		// added.
		HashMap<String, String> info = new HashMap<String, String>(0);
		info.put("udid", udId);
		info.put("imei", imei);
		info.put("channel_id", chanelId);
		info.put("user_id", uuid);

		// Sent as a GET to sns/edgLogin, with CongCongCallback receiving this instance and the
		// caller's callback.
		requestOauth("GET", "sns/edgLogin", info, new CongCongCallback(this, callback));
	}
	
	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// A fixed payment method code for this adapter.
		return 121;
	}
}
