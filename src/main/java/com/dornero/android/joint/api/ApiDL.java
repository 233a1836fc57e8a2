/*
 * Connects the game to a channel plugin that is named by class, setting it up with a merchant id,
 * app id, app key and server sequence number. It then forwards login, pay, logout, exit, the
 * platform center and float-view calls to the plugin by reflection. initialize reports OK itself
 * right after invoking the plugin's init, and exit and pause also answer OK without waiting.
 * showChargePage packs orderId and gameId into a JSON string that the plugin gets as order
 * callback info. requestIdsOauth builds the sns/dlLogin query string directly and passes the
 * caller's callback unwrapped. setSnsLoginInfo keeps memberId under "id".
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import org.json.JSONObject;
import org.json.JSONStringer;

public class ApiDL extends ApiBase implements ProguardMethod {
	private final String pluginClassName = "com.downjoy.hj.idreamsky.plugin.SdkPluginDL";
	/**
	 * Holds only the key "id", which setSnsLoginInfo replaces on each call. getSnsLoginInfo
	 * returns this same instance.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	@Override
	public void initialize(Context context, Map<String, Object> data, PluginCallback pluginCallback) {

		// These start as "", but the lookups below can replace them with null, so the checks after
		// the try test for both.
		String dlAppId = "";
		String dlAppKey = "";
		String dlMerchantId = "";
		String dlServerSeqNum = "";

		try {
			String iskuleMode = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");

			// Only the exact string "true" reads from the manifest. Anything else, null included,
			// uses the channel parameters.
			if (iskuleMode != null && iskuleMode.equals("true")) {
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启星河模式！");
				}
				Log.i("StarRiver", "开启星河模式！");
				dlAppId = ManifestReader.getMetaData(context, "DL_APP_ID");
				dlAppKey = ManifestReader.getMetaData(context, "DL_APP_KEY");
				dlMerchantId = ManifestReader.getMetaData(context, "DL_MERCHANT_ID");
				// the payment key is looked up but not passed on
				ManifestReader.getMetaData(context, "DL_PAYMENT_KEY");
				// In both modes a non-null config dl_serverSeqNum wins. An empty config value
				// therefore still beats the other source and then fails the sequence check below.
				if (AppContext.getInstance().getConfigValue("dl_serverSeqNum") != null) {
					dlServerSeqNum = AppContext.getInstance().getConfigValue("dl_serverSeqNum");
				} else {
					dlServerSeqNum = ManifestReader.getMetaData(context, "DL_SERVERSEQNUM");
				}

			} else {
				Log.i("StarRiver", "不开启星河模式！");
				dlAppId = (String) AppContext.getInstance().getChannelParams().get("DL_APP_ID");
				dlAppKey = (String) AppContext.getInstance().getChannelParams().get("DL_APP_KEY");
				dlMerchantId = (String) AppContext.getInstance().getChannelParams().get("DL_MERCHANT_ID");
				// the payment key is looked up but not passed on
				AppContext.getInstance().getChannelParams().get("DL_PAYMENT_KEY");
				if (AppContext.getInstance().getConfigValue("dl_serverSeqNum") != null) {
					dlServerSeqNum = AppContext.getInstance().getConfigValue("dl_serverSeqNum");
				} else {
					dlServerSeqNum = (String) AppContext.getInstance().getChannelParams().get("DL_SERVERSEQNUM");
				}
			}
		} catch (Exception e) {
			// An exception is only logged here. Values read before it are kept and the checks
			// below decide. For example, if the merchant-id cast throws, dlMerchantId stays "" and
			// init is refused.
			Log.e(tag, "", e);
		}

		// These failure returns log, show a toast and report ERROR.
		if (dlAppId == null || dlAppKey == null || dlMerchantId == null || dlAppId.equals("") || dlAppKey.equals("") || dlMerchantId.equals("")) {
			Log.e(tag, "初始化失败，请检查渠道appid或appkey或merchantId的设置!");
			makeToast(context, "初始化失败，请检查渠道appid或appkey或merchantId的设置!");
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			return;
		}

		// The sequence number is checked on its own, with its own message, after the id, key and
		// merchant checks have passed.
		if (dlServerSeqNum == null || dlServerSeqNum.equals("")) {
			Log.e(tag, "初始化失败，请检查serverSeqNum的设置!");
			makeToast(context, "初始化失败，请检查serverSeqNum的设置!");
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
			return;
		}

		// The parameter order differs from the order the values were read in: merchant id, app id,
		// sequence number, then app key. No callback is passed to the plugin here.
		Method m = getDeclaredMethod("init", Context.class, String.class, String.class, String.class, String.class);
		invoke(m, context, dlMerchantId, dlAppId, dlServerSeqNum, dlAppKey);
		if (pluginCallback != null) {
			// OK is reported as soon as the reflective init call returns.
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.OK));
		}
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> map, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("login", Activity.class, PluginCallback.class);
		invoke(m, context, pluginCallback);
	}

	@Override
	public void exit(Context context, PluginCallback pluginCallback) {
		Method m = getDeclaredMethod("exit");
		// The plugin's exit takes no arguments, and OK follows immediately.
		invoke(m);

		if (pluginCallback != null) {
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.OK));
		}
	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		Method m = getDeclaredMethod("logout", Context.class, PluginCallback.class);
		invoke(m, context, prh);
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> data, PluginCallback pluginCallback) {
		float wapMoney = 0f;
		String productName = "";

		// The amount is sent as given, with no clamping of zero or negative values.
		wapMoney = (Float) data.get("wapMoney");// 金额
		productName = (String) data.get("productName");// 计费点名

		String orderId = (String) data.get("orderId");
		String gameId = (String) data.get("gameId");
		String orderCallBackInfo = "";
		try {
			// For orderId "A1" and gameId "g", this builds {"orderId":"A1","gameId":"g"}. If
			// building fails, the empty string is sent instead.
			orderCallBackInfo = new JSONStringer().object().key("orderId").value(orderId).key("gameId").value(gameId).endObject().toString();
		} catch (Exception e) {

		}

		// The plugin receives the amount, product name and callback info string, but not orderId
		// or gameId as separate arguments.
		Method m = getDeclaredMethod("pay", Context.class, float.class, String.class, String.class, PluginCallback.class);
		invoke(m, context, wapMoney, productName, orderCallBackInfo, pluginCallback);

	}

	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		return 40;
	}

	@Override
	public void showDashboard(Context context, Map<String, Object> args, PluginCallback pluginCallback) {

		// The dashboard maps to the plugin's enterPlatform.
		Method m = getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class);
		invoke(m, context, pluginCallback);

	}

	@Override
	public void pause(Context context, PluginCallback pluginCallback) {
		// No plugin call is made. The callback is just told OK.
		if (pluginCallback != null) {
			pluginCallback.onHandlePluginResult(new PluginResult(ResultCode.OK));
		}
	}

	@Override
	public void requestIdsOauth(String msg, final OauthCallback cb) {
		String dlname = "";
		String dlid = "";
		String accessToken = "";
		// getString stops at the first missing key, and the remaining fields keep "". The
		// exception is logged only in debug builds.
		try {
			JSONObject json = new JSONObject(msg);
			dlid = json.getString("memberId");
			dlname = json.getString("nickname");
			accessToken = json.getString("token");
		} catch (Exception e) {
			if (GameConfig.DEBUG) {
				Log.e("ApiDL", "", e);
			}

		}

		Context mContext = AppContext.getInstance().getContext();
		// The user's values are URL-encoded, so characters such as & or = in a nickname stay in it.
		StringBuilder url = new StringBuilder();
		url.append("sns/dlLogin?");
		url.append("udid=" + DeviceInfo.getUdid(mContext));
		url.append("&nudid=" + NetworkInfo.getNudid(mContext));
		url.append("&access_token=" + Uri.encode(accessToken));
		url.append("&channel_id=" + AppContext.getInstance().getChannelId());
		url.append("&imei=" + DeviceInfo.getImei(mContext));
		url.append("&dlname=" + Uri.encode(dlname));
		url.append("&dlid=" + Uri.encode(dlid));
		// The options map is null because all parameters are already in the path string. The
		// callback is passed straight through, not wrapped.
		requestOauth("GET", url.toString(), null, cb);

	}

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void showFloatView(Context context) {
		// The context goes to a parameter typed Activity without a cast here.
		Method m = getDeclaredMethod("showFloatView", Activity.class);
		invoke(m, context);
	}

	@Override
	public void dismissFloatView(Context context) {
		Method m = getDeclaredMethod("dismissFloatView", Activity.class);
		invoke(m, context);
	}

	@Override
	public void setSnsLoginInfo(String loginInfo) {
		// If parsing fails or memberId is missing, "" is stored under "id".
		String member_id = "";
		try {
			JSONObject json = new JSONObject(loginInfo);
			member_id = json.getString("memberId");
		} catch (Exception e) {
			Log.d("ApiDL", "Json exception at setSnsLoginInfo:" + e);
		}
		snsLoginInfo.put("id", member_id);
	}

	@Override
	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

}
