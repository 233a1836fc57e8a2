/*
 * Adapts a channel SDK plugin to the ApiBase contract. Each lifecycle call (init, login, pay,
 * account change, user center, exit, logout, float view) is forwarded by method name and
 * parameter-type list through getDeclaredMethod and invoke. initialize reads an app id, key and
 * game name from either manifest meta-data or the AppContext channel parameters. When any of them
 * is missing it reports ERROR through the callback instead of forwarding. requestIdsOauth turns
 * the SDK's JSON login result plus device identifiers into a GET on sns/mumayiLogin.
 * setSnsLoginInfo keeps the uid in a map that getSnsLoginInfo hands back.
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

public class ApiMuMaYi extends ApiBase implements ProguardMethod {
	/**
	 * Fixed plugin class name, exposed only through getClassName.
	 */
	private final String	pluginClassName	= "com.mumayi.idreamsky.plugin.SdkPluginMMY";
	/**
	 * Holds the channel user id under the key "id". setSnsLoginInfo writes it and getSnsLoginInfo
	 * returns this same instance, so callers see later updates.
	 */
	private HashMap<String, String>	snsLoginInfo = new HashMap<String, String>();

	/**
	 * Does no plugin work; it only logs when GameConfig.DEBUG is set.
	 */
	public ApiMuMaYi() {
		if (GameConfig.DEBUG) {
			Log.d(tag, "ApiMuMaYi");
		}
	}

	@Override
	Class<?> getSonClass() {
		// Returns the runtime class, which is ApiMuMaYi unless subclassed.
		return this.getClass();
	}

	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// Fixed payment-method code for this adapter; the three adapters here return 141, 146 and
		// 59.
		return 141;
	}

	@Override
	public void initialize(Context context, Map<String, Object> extBundle, PluginCallback resultHandler) {
		// A null handler fails fast before any configuration is read, so every later error path
		// can report through it.
		if (resultHandler == null) {
			throw new NullPointerException("initialize error, for  PluginResultHandler is null");
		}
		String appId = null;
		String appKey = null;
        String gameName = null;
		try {
			// Only the exact string "true" switches to manifest meta-data. Null, an absent key or
			// any other value, including "TRUE", falls back to the AppContext channel parameters.
			String readFromApp = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
	        if (readFromApp!=null && readFromApp.equals("true")) {	//在AndroidManifest中读取
	            if (GameConfig.DEBUG) {
	                Log.i(tag, "开启蓝峰模式！");
	            }
	            Log.i("Bluepeak", "开启蓝峰模式！");
	            appId = ManifestReader.getMetaData(context, "MUMAYI_APP_ID");
	            appKey = ManifestReader.getMetaData(context, "MUMAYI_APP_KEY");
	            gameName = ManifestReader.getMetaData(context, "MUMAYI_GAME_NAME");
	        } else {
	        	Log.i("Bluepeak", "不开启蓝峰模式！");
	        	appId = (String) AppContext.getInstance().getChannelParams().get("MUMAYI_APP_ID");
            	appKey = (String) AppContext.getInstance().getChannelParams().get("MUMAYI_APP_KEY");
            	gameName = (String) AppContext.getInstance().getChannelParams().get("MUMAYI_GAME_NAME");
	        }
			// All three values must be non-empty. For example, appId and appKey set but gameName
			// "" yields an ERROR result, an error log and a toast, and init is never reached.
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(gameName)) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.ResultCode.ERROR));
				Log.e(tag, "初始化失败，请检查渠道appID或appKey或gameName的设置!");
				makeToast(context,"初始化失败，请检查渠道appid或appkey或gameName的设置!");
				return;
			}
		} catch (Exception e) {
			Log.e(tag, "", e);

            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            }
            return;
		}

		// The type list and the argument list must stay in the same order; context is passed where
		// Activity is declared.
		invoke(getDeclaredMethod("init", Activity.class, String.class, String.class, String.class, PluginCallback.class), context, appId, appKey, gameName, resultHandler);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> loginParams, PluginCallback loginResultHandler) {
		// The cast needs an Activity; any other Context throws ClassCastException before the
		// lookup.
		invoke(getDeclaredMethod("login", Activity.class,PluginCallback.class), (Activity) context, loginResultHandler);
    }

	@Override
	public void showChargePage(Activity activity, Map<String, Object> chargeParams, PluginCallback resultHandler) {
		// orderId, gameId and serverId go through as given, possibly null; only productName gets a
		// default of "".
		String orderNo = (String) chargeParams.get("orderId");
		String productName = (String) chargeParams.get("productName");
		String gameId = (String) chargeParams.get("gameId");
		String serverNo = (String) chargeParams.get("serverId");
		if (productName == null) {
			productName = "";
		}
		// wapMoney must be present as a Float or the cast and unboxing throw. Prices below 1 are
		// raised to 1: 0.5 becomes 1.0, while 6.0 passes unchanged.
		float price = (Float) chargeParams.get("wapMoney");
		if (price < 1) {
			price = 1;
		}
		// The argument order differs from the map reads: price comes before productName, and
		// serverNo before gameId.
		invoke(getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class, String.class,PluginCallback.class),
				activity, orderNo, price, productName, serverNo, gameId, resultHandler);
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
		// Unlike the other forwards, context is passed here without a cast.
		invoke(getDeclaredMethod("exit", Activity.class,PluginCallback.class), context, resultHandler);
	}

	@Override
	public void requestIdsOauth(String snsResult, OauthCallback callback) {
        // Defaults stay empty strings. getString throws on the first missing key, so if uid is
        // absent, token keeps its parsed value, uid and username stay "", and the request is still
        // sent.
        String token = "",usrId = "",username = "";
        try {
			JSONObject json = new JSONObject(snsResult);
			token = json.getString("token");
			usrId = json.getString("uid");
            username = json.getString("username");
			if (GameConfig.DEBUG) {
				Log.d(tag, "requestIdsOauth->token/usrId/username:"+token+"/"+usrId+"/"+username);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Device and channel identifiers come from AppContext and the device helpers, not from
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

        params.put("token",token);
        params.put("uid",usrId);
        params.put("username",username);
        // 调用API Server
        String method = "GET";
        String path = "sns/mumayiLogin";
        // The server reply goes to MuMaYiCallback, which receives this adapter and the caller's
        // OauthCallback.
        requestOauth(method, path, params, new MuMaYiCallback(this, callback));
	}

	@Override
	public void setSnsLoginInfo(String snsLoginInfo) {
		String userId = "";
		try {
			JSONObject json = new JSONObject(snsLoginInfo);
			// Any failure, including a missing uid, stores "" under "id", replacing an earlier id.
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
		// No callback is passed, so the caller gets no result from this call.
		invoke(getDeclaredMethod("showFloatView", Activity.class), (Activity) context);
	}
}
