/*
 * Adapts the game library's plugin calls to this channel's SDK plugin. Each plugin method is
 * resolved by name and parameter types through getDeclaredMethod, and the arguments are forwarded
 * through invoke. initialize gathers nine settings, either from manifest meta-data or from the
 * channel params held by AppContext. It rejects the setup when any of four required values is
 * empty, and only then calls the plugin's init. Login, charge, account switching and exit are thin
 * forwards, logout only logs, and requestIdsOauth turns the SDK's login token into a GET request
 * to sns/tuituiLogin.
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

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiChuangXiang extends ApiBase implements ProguardMethod {

	private final String pluginClassName = "com.chuangxiang.idreamsky.plugin.SdkPluginChuangXiang";
	/**
	 * Holds one entry, "id", which each setSnsLoginInfo call overwrites; getSnsLoginInfo hands out
	 * this same instance, so callers see later updates.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	public ApiChuangXiang() {
		if (GameConfig.DEBUG) {
			Log.d(tag, "ApiChuangXiang");
		}
	}

	@Override
	Class<?> getSonClass() {
		return this.getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		// Checked before any work because every failure path below reports through handler.
		if (handler == null) {
			throw new NullPointerException(
					"initialize error, for  PluginResultHandler is null");
		}
		String appID = "";
		String weiboAppkey = "SampleStudio";
		String qqAppID = "SampleStudio";
		String weixinAppID = "SampleStudio";
		String weixinSecret = "SampleStudio";
		String privateKey = "";
		String appPublicKey = "";
		String orentation = "";
		String exchangeRatio = "";
		try {
			// Only the exact string "true" selects manifest meta-data; null, "false" or "TRUE" all
			// fall through to the channel params.
			String isReadFromManifest = ManifestReader.getMetaData(context,
					"IS_READ_FROM_ANDROIDMANIFEST");
			if (isReadFromManifest != null && isReadFromManifest.equals("true")) {
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启示例模式！");
				}
				Log.i("SampleStudio", "开启示例模式！");
				appID = ManifestReader.getMetaData(context, "CHUANGXIANG_APP_ID");
				weiboAppkey = ManifestReader.getMetaData(context,"CHUANGXIANG_WEIBO_APPKEY");
				qqAppID = ManifestReader.getMetaData(context, "CHUANGXIANG_QQ_APPID");
				weixinAppID = ManifestReader.getMetaData(context,"CHUANGXIANG_WEIXIN_APP_ID");
				weixinSecret = ManifestReader.getMetaData(context,"CHUANGXIANG_WEIXIN_SECRET");
				privateKey = ManifestReader.getMetaData(context,"CHUANGXIANG_PRIVATE_KEY");
				appPublicKey = ManifestReader.getMetaData(context,"CHUANGXIANG_APP_PUBLIC_KEY");
				orentation = ManifestReader.getMetaData(context, "CHUANGXIANG_ORENTATION");
				exchangeRatio = ManifestReader.getMetaData(context, "CHUANGXIANG_EXCHANGE_RATIO");
			} else {
				Log.i("SampleStudio", "不开启示例模式！");
				// Each cast throws ClassCastException if a channel param is not a String; the
				// catch below turns that into an ERROR result.
				appID = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_APP_ID");
				weiboAppkey = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_WEIBO_APPKEY");
				qqAppID = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_QQ_APPID");
				weixinAppID = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_WEIXIN_APP_ID");
				weixinSecret = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_WEIXIN_SECRET");
				privateKey = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_PRIVATE_KEY");
				appPublicKey = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_APP_PUBLIC_KEY");
				orentation = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_ORENTATION");
				exchangeRatio = (String) AppContext.getInstance().getChannelParams().get("CHUANGXIANG_EXCHANGE_RATIO");
			}
			// the secret and the private key are masked in the log
			if (GameConfig.DEBUG) {
				Log.d(tag, "appid/weibo_appkey/qq_appID/weixin_appID/weixin_secret/privateKey/exchangeRatio/orentation="
								+ appID + "/" + weiboAppkey
								+ "/" + qqAppID + "/" + weixinAppID + "/"
								+ "***" + "/" + "***" + "/" + exchangeRatio + "/" + orentation);
			}

			// Only appID, appPublicKey, privateKey and orentation are required, and
			// TextUtils.isEmpty treats null and "" alike. The Weibo, QQ and WeChat values and
			// exchangeRatio may still be null and are passed on as they are.
			if (TextUtils.isEmpty(appID)
					|| TextUtils.isEmpty(appPublicKey)
					|| TextUtils.isEmpty(privateKey)
					|| TextUtils.isEmpty(orentation)) {
				handler.onHandlePluginResult(new PluginResult(
						PluginResult.ResultCode.ERROR));
				Log.e(tag,
						"初始化失败，请检查渠道appid或mIAppPublicKey或privateKey或orentation的设置!");
				makeToast(context,
						"初始化失败，请检查渠道appid或mIAppPublicKey或privateKey或orentation的设置!");
				return;
			}
		} catch (Exception e) {
			// An exception reports ERROR here and stops, so the plugin's init never runs.
			Log.e(tag, "", e);
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(
						PluginResult.ResultCode.ERROR));
			}
			return;
		}

		// The resolved signature is Activity, then nine Strings, then PluginCallback, so context
		// must be an Activity at run time.
		Method method = getDeclaredMethod("init", Activity.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				PluginCallback.class);
		// The argument order differs from the debug log above: the three social app values and the
		// secret come first, then appID, privateKey, appPublicKey, orentation and exchangeRatio.
		// Keep this order in step with the resolved signature.
		invoke(method, context, weiboAppkey, qqAppID, weixinAppID, weixinSecret, appID,
				privateKey, appPublicKey, orentation, exchangeRatio, handler);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("login", Activity.class,
				PluginCallback.class);
		// The cast makes a non-Activity context fail with ClassCastException here, before the
		// plugin is reached.
		invoke(method, (Activity) context, handler);
	}

	@Override
	public void showChargePage(Activity context,
			Map<String, Object> establishParams, PluginCallback handler) {
		// All values come from establishParams by key; gameId is forwarded as the pay mode
		// argument.
		String order_id = (String) establishParams.get("orderId");
		String mgsubject = (String) establishParams.get("productName");
		String pmode_id = (String) establishParams.get("gameId");
		String serverId = (String) establishParams.get("serverId");

		if (mgsubject == null) {
			mgsubject = "";
		}

		// Unboxes wapMoney, which must be a Float; negative prices are clamped, e.g. -1.5f is sent
		// as 0.0f.
		float fprice = (Float) establishParams.get("wapMoney");
		if (fprice <= 0) {
			fprice = 0;
		}
		
		Method method = getDeclaredMethod("pay", Activity.class,
				String.class, float.class, String.class,
				String.class, String.class, PluginCallback.class);
		// The price goes second as a primitive float, followed by the product name, serverId and
		// gameId.
		invoke(method, context, order_id, fprice, mgsubject, serverId,
				pmode_id, handler);
	}

	@Override
	public void changeAccount(Context context, PluginCallback handler) {
		Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
		invoke(method, (Activity) context, handler);
	}

	@Override
	public void exit(Context context, PluginCallback handler) {
		Method method = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
		invoke(method, context, handler);
	}
	
	@Override
	public void setSnsLoginInfo(String value) {
		String id = "";
		try {
			// If value is not JSON or lacks uid, the exception is only logged and "id" is stored
			// as "", replacing any earlier uid.
			JSONObject json = new JSONObject(value);
			id = json.getString("uid");
		} catch (Exception e) {
			Log.d(tag, "Json exception at setSnsLoginInfo:"+e);
		}
		
		snsLoginInfo.put("id", id);
	}
	
	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

	@Override
	public void logout(Context context, PluginCallback handler) {
		// Neither the plugin nor handler is called, so callers get no result.
		Log.d(tag, "logout mehtod is invalid!");
	}
	
	@Override
	public void requestIdsOauth(String authorizationToken, OauthCallback callback) {
		String sessionId = "";
		String usrId = "";
		String usecret = "";
		
		try {
			// getString throws on a missing key, so fields after the first missing one keep "":
			// without uid, sessionId is set but uid and usecret stay empty. Only JSONException is
			// caught, and the request is still sent.
			JSONObject json = new JSONObject(authorizationToken);
			sessionId = json.getString("session_id");
			usrId = json.getString("uid");
			usecret = json.getString("usecret");
			// the session id and the user secret are masked in the log
			if (GameConfig.DEBUG) {
				Log.d(tag, "requestIdsOauth->session_id/usrId/usecret:"+"***"+"/"+usrId+"/"+"***");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The device and channel identifiers come from the application context, not from the
		// token.
		Context ctx = AppContext.getInstance().getContext();
		HashMap<String, String> newInfo = new HashMap<String, String>();
		String udid = DeviceInfo.getUdid(ctx);
		String nudid = NetworkInfo.getNudid(ctx);
		String channelID = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(ctx);

		newInfo.put("udid", udid);
		newInfo.put("nudid", nudid);
		newInfo.put("channel_id", channelID);
		newInfo.put("imei", imei);
		
		newInfo.put("sessionid", sessionId);
		newInfo.put("uid", usrId);
		newInfo.put("usecret", usecret);

		// ChuangXiangCallback receives this instance along with the caller's callback.
		requestOauth("GET", "sns/tuituiLogin", newInfo, new ChuangXiangCallback(this, callback));
	}
	
	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// A fixed payment method code for this adapter; the other adapters here return 121, 119
		// and 39.
		return 137;
	}
}
