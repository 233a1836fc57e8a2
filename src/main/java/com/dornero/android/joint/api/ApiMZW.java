/*
 * Adapts a plugin class, named by className, to the ApiBase interface. init, login, logout, exit
 * and pay are forwarded through getDeclaredMethod and invoke, while showDashboard and
 * showFloatView do nothing and pause only reports OK. exit and logout call the plugin without a
 * callback and then report OK themselves. No credentials are read here.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.util.Map;

public class ApiMZW extends ApiBase implements ProguardMethod {
	private final String className = "com.muzhiwan.sdk.idreamsky.plugin.SdkPluginMZW";

	@Override
	public void initialize(Context _context, Map<String, Object> map,
			PluginCallback cb) {
		// The context is cast to Activity, so a plain Context throws ClassCastException before the
		// plugin is reached.
		this.invoke(
				getDeclaredMethod("init", Activity.class, PluginCallback.class),
				(Activity) _context, cb);
	}

	@Override
	public void exit(Context _context, PluginCallback cb) {
		this.invoke(getDeclaredMethod("exit", Activity.class),
				(Activity) _context);
		// OK is reported as soon as invoke returns, with no result taken from the plugin; a null
		// callback is skipped.
		if (cb != null) {
			cb.onHandlePluginResult(new PluginResult(
					PluginResult.ResultCode.OK));
		}
	}

	/**
	 * 登入
	 */
	@Override
	public void showLoginView(Context _context, Map<String, Object> extra,
			PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("login", Activity.class, PluginCallback.class),
				(Activity) _context, cb);
	}

	@Override
	public void logout(Context _context, PluginCallback prh) {
		this.invoke(getDeclaredMethod("logout", Activity.class),
				(Activity) _context);
		if (prh != null) {
			prh.onHandlePluginResult(new PluginResult(
					PluginResult.ResultCode.OK));
		}
	}

	@Override
	public void showDashboard(Context _context, Map<String, Object> hm,
			PluginCallback cb) {
	}

	@Override
	public void pause(Context _context, PluginCallback cb) {
		if (cb != null) {
			cb.onHandlePluginResult(new PluginResult(
					PluginResult.ResultCode.OK));
		}
	}

	/**
	 * 支付
	 */
	@Override
	public void showChargePage(Activity _context,
			Map<String, Object> chargeInfo, PluginCallback cb) {
		// Adds an extra entry joining orderId and gameId with an underscore: orderId A1 and gameId
		// 7 give A1_7, and a missing value appears as the text null. chargeInfo must be mutable,
		// since it is changed in place.
		chargeInfo.put("extra",
				(String) chargeInfo.get("orderId") + "_"
						+ (String) chargeInfo.get("gameId"));
		this.invoke(
				getDeclaredMethod("pay", Activity.class, Map.class,
						PluginCallback.class), _context, chargeInfo, cb);
	}

	@Override
	public void requestIdsOauth(String msg, OauthCallback clientCallback) {
		Context c = AppContext.getInstance().getContext();
		// The parameters are built into the path as a query string and the params argument is
		// null; msg is used whole as access_token, and clientCallback is passed through unwrapped.
		requestOauth("GET", "sns/mzwLogin?udid=" + DeviceInfo.getUdid(c) + "&nudid="
				+ NetworkInfo.getNudid(c) + "&access_token=" + msg + "&channel_id="
				+ AppContext.getInstance().getChannelId() + "&imei=" + DeviceInfo.getImei(c), null,
				clientCallback);
	}

	@Override
	Class<?> getSonClass() {
		return this.getClass();
	}

	@Override
	String getClassName() {
		return className;
	}

	@Override
	public int getPaymentMethod() {
		return 68;
	}

	@Override
	public void showFloatView(Context context) {
		// 可不必实现该接口
	}
}
