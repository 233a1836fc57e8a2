/*
 * Bridges the ApiBase plugin calls to the channel SDK class named by sdkClassName using
 * getDeclaredMethod and invoke. initialize fills the static appId, storeId and storeKey from
 * manifest meta-data or channel parameters. It calls the SDK's init only when appId and storeId
 * are non-empty. requestIdsOauth later sends appId with the login check, and setSnsLoginInfo
 * stores the openid for getSnsLoginInfo.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiVivo extends ApiBase implements ProguardMethod {
	
	private static final String sdkClassName = "com.Vivo.idreamsky.plugin.VivoSdk";
	private HashMap<String, String> loginInfo = new HashMap<String, String>();
	/**
	 * These fields are static, so every ApiVivo instance shares them, and each initialize
	 * overwrites them for all instances.
	 */
	private static String storeId = "";
	private static String appId = "";
	private static String storeKey = "";

	@Override
	String getClassName() {
		return sdkClassName;
	}
	
    @Override
    public int getPaymentMethod() {
        return 61;
    }

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> kwargs, PluginCallback prh) {
		try {
			String isRead = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
			if (isRead != null  && isRead.equals("true")) {
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启星途模式！");
				}
				Log.i("GamePlatform", "开启星途模式！");
				appId = ManifestReader.getMetaData(context, "VIVO_APP_ID");
				storeId = ManifestReader.getMetaData(context, "VIVO_STORE_ID");
				storeKey = ManifestReader.getMetaData(context, "VIVO_STORE_KEY");
			} else {
				Log.i("GamePlatform", "不开启星途模式！");
				appId = (String)AppContext.getInstance().getChannelParams().get("VIVO_APP_ID");
				storeId = (String)AppContext.getInstance().getChannelParams().get("VIVO_STORE_ID");
				storeKey =(String)AppContext.getInstance().getChannelParams().get("VIVO_STORE_KEY");
			}
			// Only storeId and appId are checked; storeKey may be null or "" and is still passed
			// to init.
			if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(appId)) {
				Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
				makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
				prh.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
				return;
			}
		} catch (Exception e) {
			// A failure while reading the settings gives an ERROR result without a toast.
			Log.e(tag, "", e);
			prh.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			return;
		}
		// The SDK's init takes the callback first, then appId, storeId and storeKey in that order.
		invoke(getDeclaredMethod("init", PluginCallback.class, String.class, String.class, String.class), prh, appId, storeId, storeKey);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> kwargs, PluginCallback prh) {
		invoke(getDeclaredMethod("login", Context.class, PluginCallback.class), context, prh);
	}
	
	@Override
	public void changeAccount(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("changeAccount", Context.class, PluginCallback.class), context, prh);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> kwargs, PluginCallback prh) {
		// The whole kwargs map goes to the SDK unchanged, so the needed keys are whatever that pay
		// method reads.
		invoke(getDeclaredMethod("pay", Context.class, Map.class, PluginCallback.class), context, kwargs, prh);
	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("logout", Context.class, PluginCallback.class), context, prh);
	}

	@Override
	public void pause(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("showPausePage", Context.class, PluginCallback.class), context, prh);
	}

	@Override
	public void exit(Context context, PluginCallback prh) {
		// With a null prh nothing happens, and the exit page is not shown.
		if (prh != null) {
			invoke(getDeclaredMethod("showExitPage", Context.class, PluginCallback.class), context, prh);
			invoke(getDeclaredMethod("destroyNdToolBar"));
			// OK is sent from here once both invocations return, separately from anything
			// showExitPage itself does with prh.
			prh.onHandlePluginResult(new PluginResult(ResultCode.OK));
		}
	}

	@Override
	public void requestIdsOauth(String accessToken, final OauthCallback cb) {
		String jsonString = accessToken;
		String userName = "";
		String openId = "";
		String authToken = "";
		try {
			// accessToken must be a JSON object with string fields "name", "openid" and
			// "authtoken", read in that order. On failure, the fields not yet read stay "" and the
			// request still goes out.
			JSONObject jsonobj = new JSONObject(jsonString);
			userName = jsonobj.getString("name");
			openId = jsonobj.getString("openid");
			authToken = jsonobj.getString("authtoken");
		} catch (JSONException e) {
			Log.d("ApiVivo", "Json exception at requestIdsOauth:" + e);
		}
		Context context = AppContext.getInstance().getContext();
		HashMap<String, String> kwargs = new HashMap<String, String>();
		String udid = DeviceInfo.getUdid(context);
		String nudid = NetworkInfo.getNudid(context);
		String channelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);
		kwargs.put("udid", udid);
		kwargs.put("nudid", nudid);
		kwargs.put("channel_id", channelId);
		kwargs.put("imei", imei);
		kwargs.put("access_token", authToken);
		kwargs.put("vivoid", openId);
		kwargs.put("vivoname", userName);
		// This is the static value set by initialize; it is "" until initialize assigns it.
		kwargs.put("appid", appId);
		// The result reaches cb through ForwardingCallbackVivo, which also receives this instance.
		requestOauth("GET", "sns/vivoLogin", kwargs, new ForwardingCallbackVivo(this, cb));
	}
	
	@Override
	public void setSnsLoginInfo(String userInfo) {
		String id = "";
		try {
			JSONObject jsonobj = new JSONObject(userInfo);
			// Stores the "openid" field; any parse failure stores "".
			id = jsonobj.getString("openid");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
		}
		loginInfo.put("id", id);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return loginInfo;
	}

    @Override
    public void setExtraBundle(Bundle data) {
        invoke(getDeclaredMethod("setExtraBundle", Bundle.class), data);
    }

}
