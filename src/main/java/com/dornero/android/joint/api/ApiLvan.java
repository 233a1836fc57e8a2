/*
 * Adapts a plugin class, named by className, to the ApiBase plugin interface. Lifecycle, login,
 * payment, logout, exit and dashboard calls are each forwarded by passing a method name and
 * parameter types to getDeclaredMethod, then handing that result and the arguments to invoke.
 * initialize reads two credentials, from either manifest meta-data or the AppContext channel
 * parameters, and reaches the plugin's init only when both are non-empty. requestIdsOauth turns
 * the token and uid from the login result into the parameters of a GET to sns/lvanLogin, which is
 * answered through an LvanCallback.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * Title       : 内嵌渠道插件
 */
public class ApiLvan extends ApiBase implements ProguardMethod {
	/**
	 * Static, so the values from the latest initialize call are shared by every instance of this
	 * class; both start as empty strings and are overwritten on each initialize.
	 */
	private static String appId = "";
	private static String appKey = "";
	/**
	 * Plugin class name handed back to ApiBase through getClassName.
	 */
	private final String className = "com.lvan.idreamsky.plugin.LvanSdk";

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
		
		return 134;
	}

	@Override
	public void initialize(Context _context, Map<String, Object> map,
			PluginCallback cb) {
		Log.v(tag, "initialize()");
		try {
			// Only the exact string "true" selects manifest meta-data; a missing key (null) or any
			// other value falls back to the channel parameters.
			String readFromAndroidmanifest = ManifestReader.getMetaData(_context,"IS_READ_FROM_ANDROIDMANIFEST");
			if (readFromAndroidmanifest != null
					&& readFromAndroidmanifest.equals("true")) {
				Log.i(tag, "开启星游模式！");
				Log.i("GamePlatform", "开启星游模式！");
				appId = ManifestReader.getMetaData(_context, "LA_APP_ID");
				appKey = ManifestReader.getMetaData(_context, "LA_APP_KEY");
			} else {
				Log.i("GamePlatform", "不开启星游模式！");
				appId = (String) AppContext.getInstance().getChannelParams().get("LA_APP_ID");
				appKey = (String)AppContext.getInstance().getChannelParams().get("LA_APP_KEY");
			}
			// TextUtils.isEmpty treats null and "" alike, so both a missing key and an empty value
			// end here with a toast and an ERROR result, and the plugin's init is never called.
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
				Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置");
				makeToast(_context, "初始化失败，请检查渠道appid或appkey的设置");
				cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
				return;
			}
		} catch (Exception e) {
			Log.e(tag, "", e);
			makeToast(_context, "初始化失败，请检查渠道appid或appkey的设置");
			cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
			return;
		}
		// Reached only with both credentials non-empty; the arguments follow the declared types in
		// order: context, callback, appId, appKey.
		this.invoke(
				getDeclaredMethod("init", Activity.class, PluginCallback.class,
						String.class, String.class), _context, cb, appId,
				appKey);
	}

	@Override
	public void onCreate(Activity _context, Bundle savedInstanceState) {
		this.invoke(
				getDeclaredMethod("onCreate", Activity.class, Bundle.class),
				_context, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Activity _context, Bundle bundle) {
		this.invoke(
				getDeclaredMethod("onSaveInstanceState", Activity.class,
						Bundle.class), _context, bundle);
	}

	@Override
	public void showLoginView(Context _context, Map<String, Object> extra,
			PluginCallback cb) {
		Log.v(tag, "showLoginView()");
		this.invoke(
				getDeclaredMethod("login", Activity.class, PluginCallback.class),
				_context, cb);
	}

	@Override
	public void showChargePage(Activity _context,
			Map<String, Object> chargeInfo, PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("pay", Activity.class, Map.class,
						PluginCallback.class), _context, chargeInfo, cb);
	}

	@Override
	public void logout(Context _context, PluginCallback prh) {
		this.invoke(
				getDeclaredMethod("logout", Activity.class, PluginCallback.class),
				_context, prh);
	}

	@Override
	public void exit(Context _context, PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("exit", Activity.class, PluginCallback.class),
				_context, cb);
	}

	@Override
	public void pause(Context _context, PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("pause", Activity.class, PluginCallback.class),
				_context, cb);
	}

	@Override
	public void showDashboard(Context _context, Map<String, Object> hm,
			PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("showDashboard", Activity.class,
						PluginCallback.class), _context, cb);
	}

	@Override
	public void onResume(Context _context) {
		this.invoke(
				getDeclaredMethod("onResume", Activity.class), _context );
	}

	@Override
	public void requestIdsOauth(String msg, OauthCallback clientCallback) {
		// getString throws on a missing key, so a value read before the failure keeps it and the
		// rest stay empty; the request below is sent either way, e.g. with an empty uid.
		String token = "";
		String uid = "";
		
		try {
			JSONObject jo = new JSONObject(msg);
			token = jo.getString("token");
			uid = jo.getString("uid");
			Log.v(tag, "requestIdsOauth() uid:" + uid);
		} catch (Exception e) {
			Log.d(tag, "Json exception at requestIdsOauth:" + e);
		}
		Context c = AppContext.getInstance().getContext();
		String udid = DeviceInfo.getUdid(c);
		String nudid =  NetworkInfo.getNudid(c);
		String channelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(c);
		HashMap<String, String> params = new HashMap<String, String>(0);
		params.put("udid", udid);
		params.put("nudid", nudid);
		params.put("imei", imei);
		params.put("channel_id", channelId);
		params.put("token", token);
		params.put("uid", uid);
		// The caller's callback is not passed directly but wrapped, together with this adapter, in
		// an LvanCallback.
		requestOauth("GET", "sns/lvanLogin", params, new LvanCallback(this,
				clientCallback));
	}
}
