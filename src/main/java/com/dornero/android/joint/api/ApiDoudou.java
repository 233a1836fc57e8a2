/*
 * Connects the game to a channel plugin that is named by class: it checks for an app id and key,
 * then forwards init, login, pay, account change, user center, logout, float views, exit and
 * onDestroy to the plugin by reflection. Credentials come from manifest meta-data when
 * IS_READ_FROM_ANDROIDMANIFEST is "true", and from the channel parameters otherwise. Success of
 * init is left to the plugin, which receives the callback. requestIdsOauth sends the login uid and
 * ticket_id to sns/doudouLogin through a DoudouCallback wrapper. setSnsLoginInfo keeps uid under
 * "id" for getSnsLoginInfo.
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
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiDoudou extends ApiBase implements ProguardMethod {

	private final String pluginClassName = "com.doudou.idreamsky.plugin.SdkPluginDoudou";
	/**
	 * Holds only the key "id", overwritten by each setSnsLoginInfo call. getSnsLoginInfo returns
	 * this same map.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	/**
	 * The constructor adds only a debug-build log line to the base constructor.
	 */
	public ApiDoudou() {
		super();
		if (GameConfig.DEBUG) {
			Log.d(tag, "ApiDoudou");
		}
	}

	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// A fixed payment code for this channel.
		return 146;
	}

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void initialize(Context mContext, Map<String, Object> map, PluginCallback pluginCallback) {
		// Error results are sent through this callback, so null is rejected before any settings
		// are read.
		if (pluginCallback == null) {
			throw new NullPointerException("initialize error, for  PluginResultHandler is null");
		}
		String iskuleMode;
		String doudouAppId = null;
		String doudouAppKey = null;
		try {
			iskuleMode = ManifestReader.getMetaData(mContext, "IS_READ_FROM_ANDROIDMANIFEST");
			// Only the exact string "true" selects manifest meta-data.
			if (iskuleMode != null && iskuleMode.equals("true")) {
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启星河模式！");
				}
				Log.i("StarRiver", "开启星河模式！");
				doudouAppId = ManifestReader.getMetaData(mContext, "DOUDOU_APP_ID");
				doudouAppKey = ManifestReader.getMetaData(mContext, "DOUDOU_APP_KEY");
			} else {
				Log.i("StarRiver", "不开启星河模式！");
				doudouAppId = (String) AppContext.getInstance().getChannelParams().get("DOUDOU_APP_ID");
				doudouAppKey = (String) AppContext.getInstance().getChannelParams().get("DOUDOU_APP_KEY");
			}

			// TextUtils.isEmpty treats null and "" alike, so either missing value ends with ERROR
			// and a toast, and init is never called.
			if (TextUtils.isEmpty(doudouAppId) || TextUtils.isEmpty(doudouAppKey)) {
				pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
				Log.e(tag, "初始化失败，请检查渠道appID或appKey的设置!");
				makeToast(mContext, "初始化失败，请检查渠道appid或appkey的设置!");

				return;
			}

		} catch (Exception e) {
			// A failed lookup, such as a non-String channel parameter, reports ERROR and skips
			// init.
			Log.e(tag, "", e);
			if (pluginCallback != null) {
				pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			}
			return;
		}

		// The callback goes to the plugin's init, so this method never reports OK itself.
		Method m = getDeclaredMethod("init", Activity.class, String.class, String.class, PluginCallback.class);
		invoke(m, mContext, doudouAppId, doudouAppKey, pluginCallback);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> map, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("login", Activity.class, PluginCallback.class);
		invoke(m, (Activity) context, pluginCallback);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> data, PluginCallback pluginCallback) {
		String orderId = (String) data.get("orderId");// 订单号
		String iapId = (String) data.get("productName");// 商品计费点
		String cpCode = (String) data.get("gameId");// 游戏ID
		// serverId and product_id are not defaulted and may reach the plugin as null. Only
		// productName gets an empty-string default.
		String sid = (String) data.get("serverId");
		String productId = (String) data.get("product_id");
		if (iapId == null) {
			iapId = "";
		}

		// The price is passed unclamped, unlike the first adapter in this package.
		float wapMoney = (Float) data.get("wapMoney");// 商品价格

		// The argument order must match the plugin: order id, price, product name, server id, game
		// id, product id, then callback.
		Method m = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class, String.class, String.class, PluginCallback.class);
		invoke(m, context, orderId, wapMoney, iapId, sid, cpCode, productId, pluginCallback);

	}

	@Override
	public void changeAccount(Context context, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
		// Every Activity-typed forward in this class casts explicitly, so a non-Activity context
		// fails here before the plugin runs.
		invoke(m, (Activity) context, pluginCallback);
	}

	@Override
	public void showDashboard(Context context, Map<String, Object> args, PluginCallback pluginCallback) {
		// The dashboard maps to the plugin's enterCenter.
		Method m = getDeclaredMethod("enterCenter", Activity.class, PluginCallback.class);
		invoke(m, (Activity) context, pluginCallback);
	}

	@Override
	public void exit(Context context, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
		invoke(m, context, pluginCallback);
	}

	@Override
	public void requestIdsOauth(String loginData, final OauthCallback cb) {

		// Both fields stay "" if parsing fails. If uid is found but ticket_id is missing, uid is
		// kept and ticket_id is sent empty.
		String uid = "";
		String ticket_id = "";
		try {
			JSONObject json = new JSONObject(loginData);
			uid = json.getString("uid");
			ticket_id = json.getString("ticket_id");
			if (GameConfig.DEBUG) {
				Log.d(tag, "requestIdsOauth->uid/ticket:" + uid + "/" + ticket_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
		optionsMap.put("uid", uid);
		optionsMap.put("ticket_id", ticket_id);
		// The caller's callback goes in wrapped in a DoudouCallback that is built with this
		// adapter.
		requestOauth("GET", "sns/doudouLogin", optionsMap, new DoudouCallback(this, cb));

	}

	@Override
	public void setSnsLoginInfo(String loginInfo) {
		// Unparseable input or a missing uid stores "" under "id".
		String id = "";
		try {
			JSONObject json = new JSONObject(loginInfo);
			id = json.getString("uid");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
		}
		snsLoginInfo.put("id", id);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		Method m = getDeclaredMethod("logout", Activity.class, PluginCallback.class);
		// Logout sends an Activity here, where ApiDL sends a plain Context.
		invoke(m, (Activity) context, prh);
	}

	@Override
	public void showFloatView(Context context) {
		// 显示浮标
		Method m = getDeclaredMethod("showFloatView", Activity.class);
		invoke(m, (Activity) context);
	}

	@Override
	public void dismissFloatView(Context context) {
		// 隐藏浮标
		Method m = getDeclaredMethod("dismissFloatView", Activity.class);
		invoke(m, (Activity) context);
	}

	@Override
	public void onDestroy(Context context) {
		// The lifecycle event is forwarded so the plugin can release what it holds for this
		// Activity.
		Method m = getDeclaredMethod("onDestroy", Activity.class);
		invoke(m, (Activity) context);
	}

}
