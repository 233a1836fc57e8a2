/*
 * Adapts a plugin class, named by className, to the ApiBase interface, forwarding login, payment,
 * logout, exit, dashboard and Activity lifecycle calls by method name and parameter types through
 * getDeclaredMethod and invoke. initialize reads two id/key pairs and a pay rate from manifest
 * meta-data or channel parameters. It passes all five to the plugin's init only when the four
 * credentials are non-empty. requestIdsOauth converts the login result JSON into the parameters of
 * a GET to sns/msdkLogin, which is answered through an MSDKCallback.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class ApiMSDK extends ApiBase implements ProguardMethod {
	/**
	 * The four credentials are static, so they are shared by all instances and overwritten on each
	 * initialize.
	 */
	private static String qqAppId = "";
	private static String qqAppKey = "";
	private static String wechatAppId = "";
	private static String wechatAppKey = "";
	/**
	 * Instance field, unlike the credentials. It is never checked, so a null or empty value still
	 * goes to the plugin as the last init argument.
	 */
	private String payRate;
	private final String className = "com.yyb.idreamsky.plugin.SdkPluginMSDK";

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
		return 64;
	}

	@Override
	public void initialize(Context _context, Map<String, Object> map,
			PluginCallback cb) {
		Log.v(tag, "initialize()");
		try {
			String readFromAndroidmanifest = ManifestReader.getMetaData(_context,"IS_READ_FROM_ANDROIDMANIFEST");
			// Only the exact string "true" selects manifest meta-data; null or any other value
			// reads the AppContext channel parameters instead.
			if (readFromAndroidmanifest != null && readFromAndroidmanifest.equals("true")) {
				Log.i(tag, "开启星游模式！");
				Log.i("GamePlatform", "开启星游模式！");
				qqAppId = ManifestReader.getMetaData(_context, "MSDK_QQ_APP_ID");
				qqAppKey = ManifestReader.getMetaData(_context, "MSDK_QQ_APP_KEY");
				wechatAppId = ManifestReader.getMetaData(_context, "MSDK_WECHAT_APP_ID");
				wechatAppKey = ManifestReader.getMetaData(_context,"MSDK_WECHAT_APP_KEY");
				payRate = ManifestReader.getMetaData(_context,"MSDK_PAY_RATE");
			} else {
				Log.i("GamePlatform", "不开启星游模式！");
				qqAppId = (String)AppContext.getInstance().getChannelParams().get("MSDK_QQ_APP_ID");
				qqAppKey = (String) AppContext.getInstance().getChannelParams().get("MSDK_QQ_APP_KEY");
				wechatAppId = (String)AppContext.getInstance().getChannelParams().get("MSDK_WECHAT_APP_ID");
				wechatAppKey = (String)AppContext.getInstance().getChannelParams().get("MSDK_WECHAT_APP_KEY");
				payRate = (String)AppContext.getInstance().getChannelParams().get("MSDK_PAY_RATE");
			}
			// All four credentials must be non-empty, with null counting as empty; payRate is not
			// part of this check.
			if (TextUtils.isEmpty(qqAppId)
					|| TextUtils.isEmpty(qqAppKey)
					|| TextUtils.isEmpty(wechatAppId)
					|| TextUtils.isEmpty(wechatAppKey)) {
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
		// The plugin's init takes seven arguments in this fixed order: context, callback, the
		// first id and key, the second id and key, then payRate.
		this.invoke(getDeclaredMethod("init", Activity.class,
				PluginCallback.class, String.class, String.class, String.class,
				String.class, String.class), _context, cb, qqAppId, qqAppKey,
				wechatAppId, wechatAppKey, payRate);
	}

	/**
	 * 登录接口
	 */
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
	public void onCreate(Activity _context, Bundle savedInstanceState) {
		// savedInstanceState is not forwarded; the plugin's onCreate is looked up with the
		// Activity parameter alone.
		this.invoke(getDeclaredMethod("onCreate", Activity.class), _context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.invoke(
				getDeclaredMethod("onActivityResult", Integer.class,
						Integer.class, Intent.class), requestCode, resultCode,
				data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		this.invoke(getDeclaredMethod("onNewIntent", Intent.class), intent);
	}

	@Override
	public void onResume(Context _context) {
		this.invoke(
				getDeclaredMethod("onResume", Activity.class), _context );
	}

	@Override
	public void onStart(Activity _context) {
		this.invoke(
				getDeclaredMethod("onStart", Activity.class), _context);
	}

	@Override
	public void onPause(Context _context) {
		this.invoke(
				getDeclaredMethod("onPause", Activity.class), _context );
	}

	@Override
	public void onStop(Context _context) {
		this.invoke(
				getDeclaredMethod("onStop", Activity.class), _context);
	}

	@Override
	public void onDestroy(Context _context) {
		this.invoke(
				getDeclaredMethod("onDestroy", Activity.class),_context);
	}

	/**
	 * 显示控制面板接口
	 */
	@Override
	public void showDashboard(Context _context, Map<String, Object> hm,
			PluginCallback cb) {
		this.invoke(
				getDeclaredMethod("showDashboard", Activity.class,
						PluginCallback.class), _context, cb);
	}

	@Override
	public void requestIdsOauth(String msg, OauthCallback mCallback) {
		// If parsing fails or a key is missing, the values read before that point are kept and the
		// rest stay empty; the request is still sent.
		String pf = "";
		String openid = "";
		String access_token = "";
		String platform = "";
		try {
			JSONObject jo = new JSONObject(msg);
			pf = jo.getString("pf");
			openid = jo.getString("openid");
			// The JSON key openkey is held in access_token and is sent back under the same key,
			// openkey.
			access_token = jo.getString("openkey");
			platform = jo.getString("platform");
			Log.v(tag, "requestIdsOauth()");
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
		params.put("openid", openid);
		params.put("openkey", access_token);
		params.put("platform", platform);
		// pf is only logged; it is not among the request parameters.
		Log.v(tag, "pf/openid/platform/" + pf + "/" + openid + "/"
				+ platform);
		// The caller's callback is wrapped, with this adapter, in an MSDKCallback rather than
		// passed directly.
		requestOauth("GET", "sns/msdkLogin", params, new MSDKCallback(this,
				mCallback));
	}
}
