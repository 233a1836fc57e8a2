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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapters of the channels whose plugin is set up with an app id and key (<PREFIX>_APP_ID and
 * <PREFIX>_APP_KEY) and signs in with JSON {uid, token}, which the platform server checks at the
 * channel's login path.
 */
abstract class AppKeyChannelApi extends ApiBase implements ProguardMethod {

	/**
	 * One map per adapter. Each login overwrites "id", and getSnsLoginInfo hands out this same
	 * map.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	/** The prefix of the channel's config keys. */
	abstract String keyPrefix();

	abstract String loginPath();

	/** The channel's own login callback around the caller's, where it has one. */
	OauthCallback wrap(OauthCallback cb) {
		return cb;
	}

	/** The public methods are declared here, not on each channel's class. */
	@Override
	Class<?> getSonClass() {
		return AppKeyChannelApi.class;
	}

	@Override
	public void initialize(Context context, Map<String, Object> map, PluginCallback cb) {
		// Checked first because the error path below reports through cb.
		if (cb == null) {
			throw new NullPointerException("initialize error, for  PluginResultHandler is null");
		}
		String appId;
		String appKey;
		// The manifest flag IS_READ_FROM_ANDROIDMANIFEST "true" reads the id and key from the
		// meta-data; otherwise they come from the channel params.
		String readManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
		// Only the exact text "true" selects the manifest; "TRUE" or a missing flag uses the
		// channel params.
		if ("true".equals(readManifest)) {
			appId = ManifestReader.getMetaData(context, keyPrefix() + "_APP_ID");
			appKey = ManifestReader.getMetaData(context, keyPrefix() + "_APP_KEY");
		} else {
			// A channel param that isn't a String throws ClassCastException here.
			appId = (String) AppContext.getInstance().getChannelParams().get(keyPrefix() + "_APP_ID");
			appKey = (String) AppContext.getInstance().getChannelParams().get(keyPrefix() + "_APP_KEY");
		}
		if (GameConfig.DEBUG) {
			Log.d(tag, "appid=" + appId + " read from manifest=" + readManifest);
		}
		// Both id and key must be non-empty. Otherwise ERROR is reported and initPlugin never
		// runs.
		if (appId == null || "".equals(appId) || appKey == null || "".equals(appKey)) {
			cb.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
			makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
			return;
		}
		initPlugin(context, appId, appKey, cb);
	}

	/**
	 * Passed as an Activity though context is a Context; a non-Activity fails inside invoke.
	 */
	void initPlugin(Context context, String appId, String appKey, PluginCallback cb) {
		invoke(getDeclaredMethod("init", Activity.class, String.class, String.class, PluginCallback.class),
				context, appId, appKey, cb);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> map, PluginCallback cb) {
		// A context that isn't an Activity throws ClassCastException here.
		invoke(getDeclaredMethod("login", Activity.class, PluginCallback.class), (Activity) context, cb);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> data, PluginCallback cb) {
		// A missing orderId is passed on as null.
		String orderId = (String) data.get("orderId");
		String productName = (String) data.get("productName");
		if (productName == null) {
			productName = "";
		}
		// A missing wapMoney throws on unboxing; an amount of zero or below is sent as 0.
		Float money = (Float) data.get("wapMoney");
		// NaN also becomes 0, since NaN > 0 is false. E.g. 6.5 stays 6.5 and -5 becomes 0.
		float wapMoney = money > 0 ? money : 0f;
		invoke(getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, PluginCallback.class),
				context, orderId, wapMoney, productName, cb);
	}

	@Override
	public void logout(Context context, PluginCallback cb) {
		invoke(getDeclaredMethod("logout", PluginCallback.class), cb);
	}

	@Override
	public void exit(Context context, PluginCallback cb) {
		invoke(getDeclaredMethod("exit", Activity.class, PluginCallback.class), context, cb);
	}

	@Override
	public void requestIdsOauth(String loginData, OauthCallback cb) {
		// Start as "" so bad login data still sends a request. E.g. {"uid":"7"} fails at token and
		// sends uid "7" with token "".
		String uid = "";
		String token = "";
		try {
			JSONObject json = new JSONObject(loginData);
			uid = json.getString("uid");
			token = json.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Context context = AppContext.getInstance().getContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("udid", DeviceInfo.getUdid(context));
		params.put("nudid", NetworkInfo.getNudid(context));
		params.put("channel_id", AppContext.getInstance().getChannelId());
		params.put("imei", DeviceInfo.getImei(context));
		params.put("token", token);
		params.put("uid", uid);
		// A GET to the channel's path, e.g. "sns/91Login" for Api91, with cb wrapped by the
		// channel.
		requestOauth("GET", loginPath(), params, wrap(cb));
	}

	@Override
	public void setSnsLoginInfo(String loginData) {
		// Bad login data stores "" as the id, so "id" is always present after a call.
		String uid = "";
		try {
			uid = new JSONObject(loginData).getString("uid");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
		}
		snsLoginInfo.put("id", uid);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}
}
