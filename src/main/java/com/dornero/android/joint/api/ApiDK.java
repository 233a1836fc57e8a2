/*
 * Connects the game to a channel plugin that is named by class: it reads the app id, app key and
 * screen orientation, then forwards init, login, pay, logout and exit to the plugin's methods
 * through getDeclaredMethod and invoke. getClassName and getSonClass give the base class the
 * plugin class name and this class. Credentials come from manifest meta-data when
 * IS_READ_FROM_ANDROIDMANIFEST is "true", and from the channel parameters otherwise.
 * requestIdsOauth turns the JSON login result into options for the sns/duokuLogin request.
 * setSnsLoginInfo keeps the user id in snsLoginInfo, which getSnsLoginInfo hands back.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiDK extends ApiBase implements ProguardMethod {

	private final String pluginClassName = "com.duoku.idreamsky.plugin.DuokuSdk";
	/**
	 * Holds only the key "id". Each setSnsLoginInfo call overwrites it, and getSnsLoginInfo
	 * returns this same map instance.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// A fixed payment code for this channel. The other adapters here return 40 and 146.
		return 55;
	}

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void initialize(Context mContext, Map<String, Object> map, PluginCallback pluginCallback) {
		// Every failure path below reports through this callback, so a null callback is rejected
		// before any config is read.
		if (pluginCallback == null) {
			throw new NullPointerException("initialize error, for  PluginResultHandler is null");
		}

		String iskuleMode;
		String dkAppId = null;
		String dkAppKey = null;
		String dkOrientation = null;

		try {
			iskuleMode = ManifestReader.getMetaData(mContext, "IS_READ_FROM_ANDROIDMANIFEST");
			// A config value for orientation takes precedence. The mode-specific source is read
			// only when it is null or empty.
			dkOrientation = AppContext.getInstance().getConfigValue("dk_orient_landscape");
			// Only the exact string "true" selects manifest reading. A null or any other value
			// reads the channel parameters.
			if (iskuleMode != null && iskuleMode.equals("true")) {
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启星河模式！");
				}
				Log.i("StarRiver", "开启星河模式！");
				dkAppKey = ManifestReader.getMetaData(mContext, "DK_APP_KEY");
				dkAppId = ManifestReader.getMetaData(mContext, "DK_APP_ID");

				if (dkOrientation == null || "".equals(dkOrientation)) {
					dkOrientation = ManifestReader.getMetaData(mContext, "DK_APP_ORITATION");
				}
			} else {
				Log.i("StarRiver", "不开启星河模式！");
				// These are casts to String. A value of another type throws ClassCastException,
				// which the catch below turns into an ERROR result.
				dkAppId = (String) AppContext.getInstance().getChannelParams().get("DK_APP_ID");
				dkAppKey = (String) AppContext.getInstance().getChannelParams().get("DK_APP_KEY");

				if (dkOrientation == null || "".equals(dkOrientation)) {
					dkOrientation = (String) AppContext.getInstance().getChannelParams().get("DK_APP_ORITATION");
				}
			}

			if (GameConfig.DEBUG) {
				Log.d(tag, "appid=" + dkAppId + " appKey=" + dkAppKey + "read from manifest=" + iskuleMode);
			}
			// A null or empty id or key ends initialization: it reports ERROR, logs, shows a toast
			// and never calls the plugin. Orientation is not checked, so it may reach init as
			// null.
			if ("".equals(dkAppId) || dkAppId == null || "".equals(dkAppKey) || dkAppKey == null) {
				pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
				Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
				makeToast(mContext, "初始化失败，请检查渠道appid或appkey的设置!");
				return;
			}

		} catch (Exception e) {
			// Any exception while reading the settings reports ERROR and returns before the plugin
			// is touched.
			Log.e(tag, "", e);
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			return;
		}

		// Success is not reported here. The callback is handed to the plugin's init, which is then
		// responsible for answering.
		Method m = getDeclaredMethod("init", Activity.class, String.class, String.class, String.class, PluginCallback.class);
		invoke(m, mContext, dkAppId, dkAppKey, dkOrientation, pluginCallback);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> map, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("login", Activity.class, PluginCallback.class);
		// The cast needs an Activity. Any other Context throws ClassCastException before the
		// plugin is called.
		invoke(m, (Activity) context, pluginCallback);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> data, PluginCallback pluginCallback) {
		String orderId = (String) data.get("orderId");// 订单号
		String iapId = (String) data.get("productName");// 商品计费点
		String cpCode = (String) data.get("gameId");// 游戏ID
		// A missing product name is sent as an empty string rather than null.
		if (iapId == null) {
			iapId = "";
		}

		Float temp = (Float) data.get("wapMoney");// 商品价格
		float wapMoney = 0f;
		// Non-positive prices are clamped. For example, -5.0f is sent as 0f and 12.5f is sent
		// unchanged.
		if (temp > 0) {
			wapMoney = temp;
		}

		// The argument order must match the plugin: order id, price, product name, then game id.
		Method m = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class, PluginCallback.class);
		invoke(m, context, orderId, wapMoney, iapId, cpCode, pluginCallback);

	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		Method m = getDeclaredMethod("logout", PluginCallback.class);
		// The plugin's logout takes only the callback, so the context goes unused.
		invoke(m, prh);
	}

	@Override
	public void exit(Context context, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
		invoke(m, context, pluginCallback);
	}

	@Override
	public void requestIdsOauth(String loginData, final OauthCallback cb) {

		// These defaults stay when parsing fails. getString throws at the first missing key, so if
		// nickName is absent, sessionId is kept while nickName and userId are sent as "".
		String sessionId = "";
		String nickName = "";
		String userId = "";
		try {
			JSONObject json = new JSONObject(loginData);
			sessionId = json.getString("sessionId");
			nickName = json.getString("nickName");
			userId = json.getString("userId");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The device and channel values use the context from the AppContext singleton, because no
		// context is passed in.
		Context context = AppContext.getInstance().getContext();

		HashMap<String, String> optionsMap = new HashMap<String, String>();
		String udid = DeviceInfo.getUdid(context);
		String nudid = NetworkInfo.getNudid(context);
		String channelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);
		optionsMap.put("udid", udid);
		optionsMap.put("nudid", nudid);
		optionsMap.put("channel_id", channelId);
		optionsMap.put("imei", imei);
		optionsMap.put("session_id", sessionId);
		optionsMap.put("nick_name", nickName);
		optionsMap.put("user_id", userId);

		// The caller's callback goes in wrapped in a DKCallback that is built with this adapter.
		requestOauth("GET", "sns/duokuLogin", optionsMap, new DKCallback(this, cb));

	}

	@Override
	public void setSnsLoginInfo(String loginInfo) {
		// Unparseable input or a missing userId stores "" under "id".
		String user_id = "";
		try {
			JSONObject json = new JSONObject(loginInfo);
			user_id = json.getString("userId");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
		}
		snsLoginInfo.put("id", user_id);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

}
