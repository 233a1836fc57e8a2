/*
 * Adapts the ApiBase plugin calls to the channel SDK class whose name sdkClassName holds,
 * forwarding each call by method name and parameter types through getDeclaredMethod and invoke.
 * initialize must run first: it loads gid and apiKey from manifest meta-data or from the app's
 * channel parameters, and it calls the SDK's init only when both are non-empty. requestIdsOauth
 * later reuses gid when it sends the login check to the server. setSnsLoginInfo fills the
 * loginInfo map that getSnsLoginInfo hands out.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSogou extends ApiBase implements ProguardMethod {
	private String tag2 = getClass().getCanonicalName();
	private final String sdkClassName = "com.sougou.idreamsky.plugin.SogouSdk";
	/**
	 * Written by initialize and read by requestIdsOauth; it stays null there if initialize
	 * returned before assigning it.
	 */
	private volatile String gid = null;
	private volatile String apiKey = null;
	/**
	 * Holds a single entry under "id"; getSnsLoginInfo returns this same map, so callers see later
	 * updates from setSnsLoginInfo.
	 */
	private HashMap<String, String> loginInfo = new HashMap<String, String>(0);

	public ApiSogou() {
		if (GameConfig.DEBUG) {
			Log.d(tag2, "ApiSogou()");
		}
	}
	
	@Override
	String getClassName() {
		return sdkClassName;
	}

	@Override
	public int getPaymentMethod() {
		return 78;
	}

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> kwargs,
			PluginCallback prh) {
		if (GameConfig.DEBUG) {
			Log.d(tag2, "initialize()");
		}
		try {
			// The meta-data value "true" selects the manifest as the source of gid and apiKey; any
			// other value, or none, selects AppContext's channel parameters.
			String isRead = ManifestReader.getMetaData(context,
					"IS_READ_FROM_ANDROIDMANIFEST");
			if ((isRead != null) && (isRead.equals("true"))) {
				if (GameConfig.DEBUG) {
					Log.i(tag2, "开启星途模式！");
				}
				Log.i("GamePlatform", "开启星途模式！");
				gid = ManifestReader.getMetaData(context, "SOUGOU_GID");
				apiKey = ManifestReader.getMetaData(context, "SOUGOU_API_KEY");
			} else {
				Log.i("GamePlatform", "不开启星途模式！");
				gid = (String) AppContext.getInstance().getChannelParams()
						.get("SOUGOU_GID");
				apiKey = (String) AppContext.getInstance().getChannelParams()
						.get("SOUGOU_API_KEY");
			}
			// isEmpty covers both null and "", so a missing key or a blank value ends here with an
			// ERROR result, and the SDK's init is not called.
			if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(apiKey)) {
				Log.e(tag2, "初始化失败，请检查渠道gid或apikey的设置");
				makeToast(context, "初始化失败，请检查渠道gid或apikey的设置");
				prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
				return;
			}
		} catch (Exception e) {
			String message = e.getMessage();
			if (GameConfig.DEBUG && message != null) {
				Log.e(tag2, message);
			}
			makeToast(context, "初始化失败，请检查渠道gid或apikey的设置");
			prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
			return;
		}
		// The listed parameter types must match the SDK's init signature, and the arguments follow
		// in that same order.
		invoke(getDeclaredMethod("init", Context.class, PluginCallback.class,
				String.class, String.class), context, prh, gid, apiKey);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> kwargs,
			PluginCallback prh) {
		if (GameConfig.DEBUG) {
			Log.d(tag2, "showLoginView()");
		}
		invoke(getDeclaredMethod("login", Context.class, PluginCallback.class),
				context, prh);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> kwargs,
			PluginCallback prh) {
		kwargs.get("gameName");
		// wapMoney must be a Float; a missing value or another type throws here. Going through
		// toString into BigDecimal and then intValue drops the fraction, e.g. 6.5f gives "6.5" and
		// then 6.
		String wapMoney = ((Float) kwargs.get("wapMoney")).toString();
		BigDecimal fees = new BigDecimal(wapMoney);
		int payFee = fees.intValue();
		String cpOrderId = (String) kwargs.get("orderId");
		kwargs.get("submitTime");
		String serverName = (String) kwargs.get("productName");
		invoke(getDeclaredMethod("pay", Activity.class, String.class,
				String.class, Integer.class, PluginCallback.class), context,
				cpOrderId, serverName, Integer.valueOf(payFee), prh);
	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		// Only logs; the SDK is not called and prh receives no result.
		Log.d(tag2, "logout method is invalid");
	}

	@Override
	public void exit(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("exit", Context.class, PluginCallback.class),
				context, prh);
	}

	@Override
	public void changeAccount(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("changeAccount", Context.class,
				PluginCallback.class), context, prh);
	}

	@Override
	public void showFloatView(Context context) {
		// The SDK's showFloatView is looked up with no parameters, so context is not passed on.
		invoke(getDeclaredMethod("showFloatView"));
	}

	@Override
	public void dismissFloatView(Context context) {
		invoke(getDeclaredMethod("dismissFloatView"));
	}

	@Override
	public void requestIdsOauth(String accessToken, final OauthCallback cb) {
		if (GameConfig.DEBUG) {
			Log.d(tag2, "requestIdsOauth()");
		}
		String token = "";
		String sogou_user_id = "";

		try {
			// accessToken is expected to be a JSON object with string fields "token" and
			// "user_id". If parsing fails, any field not yet read stays "", and the request below
			// is still sent.
			JSONObject obj = new JSONObject(accessToken);
			token = obj.getString("token");
			sogou_user_id = obj.getString("user_id");
			if (GameConfig.DEBUG) {
				Log.d(tag2, "requestIdsOauth() accessToken received");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 以上获取搜狗游戏参数

		Context context = AppContext.getInstance().getContext();
		HashMap<String, String> kwargs = new HashMap<String, String>();
		String udid = DeviceInfo.getUdid(context);
		String nudid = NetworkInfo.getNudid(context);
		String channelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);
		String sogou_gid = null;

		// This is the gid loaded by initialize, so it is null here if initialize returned before
		// assigning it.
		sogou_gid = gid;
		if (GameConfig.DEBUG) {
			Log.d(tag2, "sogou_gid:" + sogou_gid);
		}

		kwargs.put("user_id", sogou_user_id);
		kwargs.put("udid", udid);
		kwargs.put("nudid", nudid);
		kwargs.put("channel_id", channelId);
		kwargs.put("imei", imei);
		kwargs.put("access_token", token);
		kwargs.put("gid", sogou_gid);

		// The check goes to the relative path sns/sogouLogin with these parameters, and the result
		// reaches cb through ForwardingCallbackSogou, which also receives this instance.
		requestOauth("GET", "sns/sogouLogin", kwargs, new ForwardingCallbackSogou(
				this, cb));


	}

	@Override
	public void setSnsLoginInfo(String userInfo) {
		String id = "";
		try {
			// Reads "user_id"; on any failure the stored id is "".
			JSONObject obj = new JSONObject(userInfo);
			id = obj.getString("user_id");
		} catch (Exception e) {
			Log.d(tag2, "Json exception at setSnsLoginInfo:" + e);
		}

		loginInfo.put("id", id);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return loginInfo;
	}

}
