/*
 * Forwards a second channel SDK plugin's lifecycle calls by method name and parameter types
 * through getDeclaredMethod and invoke. These cover init, login, pay, account change, user center,
 * exit, logout, float view show and hide, and destroy. initialize needs only an app id and key,
 * taken from manifest meta-data or the AppContext channel parameters, and reports ERROR instead of
 * forwarding when either is missing. requestIdsOauth sends the SDK's uid and ticket_id with device
 * identifiers as a GET on sns/doudouLogin. The uid from setSnsLoginInfo is kept under "id" for
 * getSnsLoginInfo.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.GameConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ApiNDuo extends ApiBase implements ProguardMethod {
	/**
	 * Plugin class name, exposed only through getClassName.
	 */
	private final String	pluginClassName	= "com.nduo.idreamsky.plugin.SdkPluginNduo";
	/**
	 * Live map returned by getSnsLoginInfo; its only key, "id", is rewritten on each
	 * setSnsLoginInfo call.
	 */
	private HashMap<String, String>	snsLoginInfo = new HashMap<String, String>();

	/**
	 * Only logs in debug builds; no plugin call happens here.
	 */
	public ApiNDuo() {
		if (GameConfig.DEBUG) {
			Log.d(tag, "ApiNDuo");
		}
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
		// Fixed payment-method code; differs from the 141 and 59 used by the sibling adapters.
		return 146;
	}

	@Override
	public void initialize(Context context, Map<String, Object> extBundle, PluginCallback resultHandler) {
		// Throwing here keeps the callback non-null for every error path below.
		if (resultHandler == null) {
			throw new NullPointerException("initialize error, for  PluginResultHandler is null");
		}
		String appId = null;
		String appKey = null;
		try {
			String readFromApp = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
	        // Manifest mode needs the exact value "true"; anything else, or a missing entry, reads
	        // the channel parameters.
	        if (readFromApp!=null && readFromApp.equals("true")) {	//在AndroidManifest中读取
	            if (GameConfig.DEBUG) {
	                Log.i(tag, "开启蓝峰模式！");
	            }
	            Log.i("Bluepeak", "开启蓝峰模式！");
	            appId = ManifestReader.getMetaData(context, "NDUO_APP_ID");
	            appKey = ManifestReader.getMetaData(context, "NDUO_APP_KEY");
	        } else {
	        	Log.i("Bluepeak", "不开启蓝峰模式！");
	        	appId = (String) AppContext.getInstance().getChannelParams().get("NDUO_APP_ID");
            	appKey = (String) AppContext.getInstance().getChannelParams().get("NDUO_APP_KEY");
	        }
			// Either id or key being null or "" produces an ERROR result, a log and a toast, then
			// returns without calling init.
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.ResultCode.ERROR));
				Log.e(tag, "初始化失败，请检查渠道appID或appKey的设置!");
				makeToast(context,"初始化失败，请检查渠道appid或appkey的设置!");
				return;
			}
		} catch (Exception e) {
			Log.e(tag, "", e);

            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            }
            return;
		}

		// Parameter types and arguments must line up one to one: Activity, id, key, callback.
		invoke(getDeclaredMethod("init", Activity.class, String.class, String.class, PluginCallback.class), context, appId, appKey, resultHandler);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> loginParams, PluginCallback loginResultHandler) {
		// Casting to Activity throws ClassCastException for any other Context.
		invoke(getDeclaredMethod("login", Activity.class,PluginCallback.class), (Activity) context, loginResultHandler);
    }

	@Override
	public void showChargePage(Activity activity, Map<String, Object> chargeParams, PluginCallback resultHandler) {
		String orderNo = (String) chargeParams.get("orderId");
		String productName = (String) chargeParams.get("productName");
		String gameId = (String) chargeParams.get("gameId");
		String serverNo = (String) chargeParams.get("serverId");
		// product_id is passed through as read, possibly null; productName alone gets a default of
		// "".
		String product_id = (String) chargeParams.get("product_id");
		if (productName == null) {
			productName = "";
		}
		// wapMoney must be a Float in the map or the cast and unboxing throw. There is no lower
		// bound here, so 0.5 is passed as 0.5.
		float price = (Float) chargeParams.get("wapMoney");
		// Seven values plus callback; serverNo comes before gameId, then product_id last, matching
		// the declared String slots.
		invoke(getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class, String.class,
                String.class,PluginCallback.class), activity, orderNo, price, productName, serverNo, gameId, product_id, resultHandler);
	}

	@Override
    public void changeAccount(Context context, PluginCallback logoutResultHandler) {	//换账号
		invoke(getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class), (Activity) context, logoutResultHandler);
    }

    @Override
	public void showDashboard(Context context, Map<String, Object> dashboardExtras, PluginCallback resultHandler) {	// 渠道个人中心
		invoke(getDeclaredMethod("enterCenter", Activity.class, PluginCallback.class), (Activity) context, resultHandler);
	}

	@Override
	public void exit(Context context, PluginCallback resultHandler) {	// 退出游戏
		// Context is handed over uncast, unlike the login and logout forwards.
		invoke(getDeclaredMethod("exit", Activity.class,PluginCallback.class), context, resultHandler);
	}

	@Override
	public void requestIdsOauth(String snsResult, OauthCallback callback) {
        // On a parse failure or missing key both stay "", or uid keeps its value if only ticket_id
        // is absent, and the GET still goes out.
        String uid = "",ticket = "";
        try {
			JSONObject json = new JSONObject(snsResult);
			uid = json.getString("uid");
			ticket = json.getString("ticket_id");
			if (GameConfig.DEBUG) {
				Log.d(tag, "requestIdsOauth->uid/ticket:"+uid+"/"+ticket);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Identifiers are gathered from AppContext and the device helpers rather than from
        // snsResult.
        Context context = AppContext.getInstance().getContext();
    	HashMap<String, String> params = new HashMap<String, String>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channel_id = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);

        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channel_id);
        params.put("imei", imei);
        
        params.put("uid",uid);
        params.put("ticket_id",ticket);
        // 调用API Server
        String method = "GET";
        String path = "sns/doudouLogin";
        // NDuoCallback receives this adapter and the caller's callback to handle the server reply.
        requestOauth(method, path, params, new NDuoCallback(this, callback));
	}

	@Override
	public void setSnsLoginInfo(String snsLoginInfo) {
		String userId = "";
		try {
			JSONObject json = new JSONObject(snsLoginInfo);
			// Any exception leaves userId "" and that empty value still replaces the stored id.
			userId = json.getString("uid");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
		}
		this.snsLoginInfo.put("id", userId);
	}
	
	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

	@Override
	public void logout(Context context, PluginCallback logoutResultHandler) {
		invoke(getDeclaredMethod("logout", Activity.class,PluginCallback.class), (Activity) context, logoutResultHandler);
	}

	@Override
	public void showFloatView(Context context) {
		// Both float-view methods and onDestroy forward an Activity with no callback, so the
		// caller gets no result.
		invoke(getDeclaredMethod("showFloatView", Activity.class), (Activity) context);
	}
	
	@Override
	public void dismissFloatView(Context context) {
		invoke(getDeclaredMethod("dismissFloatView", Activity.class), (Activity) context);
	}
	
	@Override
	public void onDestroy(Context context) {
		invoke(getDeclaredMethod("onDestroy", Activity.class), (Activity) context);
	}
}
