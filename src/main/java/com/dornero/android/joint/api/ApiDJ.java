/*
 * Adapts the library's plugin calls to the DJ SDK plugin, resolving each plugin method through
 * getDeclaredMethod and calling it with invoke. initialize, exit and pause report OK to a non-null
 * handler themselves, the first two after the plugin call returns. Login, pay and the dashboard
 * pass the handler on to the plugin. requestIdsOauth reads the user's ids from the JSON token and
 * sends them with the device identifiers in a GET query to sns/djLogin.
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
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class ApiDJ extends ApiBase implements ProguardMethod{

	private final String pluginClassName = "com.bodong.idreamsky.plugin.SdkPluginDJ";

	@Override
	Class<?> getSonClass() {
		return this.getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		// The plugin's init takes only a Context; OK follows as soon as invoke returns, whatever
		// the plugin did.
		Method method = getDeclaredMethod("init", Context.class);
		invoke(method, context);
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
                    PluginResult.ResultCode.OK));
		}
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("login", Context.class,  PluginCallback.class);
		invoke(method, context, handler);
	}
	
	@Override
	public void showChargePage(Activity context,
			Map<String, Object> establishParams, PluginCallback handler) {
		String orderId = (String) establishParams.get("orderId");
		// gameId, not serverId, is forwarded as the server argument; wapMoney must be a Float.
		String serverId = (String) establishParams.get("gameId");
		float money = (Float) establishParams.get("wapMoney");
		
		Method method = getDeclaredMethod("pay", Activity.class, String.class, 
				String.class, float.class, PluginCallback.class);
		invoke(method, context, orderId, serverId, money, handler);
	}

	@Override
	public void logout(Context context, PluginCallback handler) {
		// The handler is neither passed on nor called.
		Method method = getDeclaredMethod("logout", Context.class);
		invoke(method, context);
	}

	@Override
	public void exit(Context context, PluginCallback handler) {
		Method method = getDeclaredMethod("exit");
		invoke(method);
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
                    PluginResult.ResultCode.OK));
		}
	}
	
	@Override
	public void showDashboard(Context context, Map<String, Object> establishParams,
			PluginCallback handler) {
		Method method = getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class);
		invoke(method, context, handler);
	}	
	
	@Override
	public void pause(Context context, PluginCallback handler) {
		// Nothing is forwarded to the plugin; a non-null handler gets OK at once.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
                    PluginResult.ResultCode.OK));
		}
	}

	@Override
	public void requestIdsOauth(String authorizationToken, OauthCallback callback) {
		String userId = "";
		String userName = "";
		Context context = AppContext.getInstance().getContext();
		String sessionId = "";
		try {
			// getString throws on a missing key, and keys are read in the order userId, sessionId,
			// userName, so every field after the first missing one stays "". Bad JSON leaves all
			// three empty, and the error is logged only in debug builds.
			JSONObject jsonObject = new JSONObject(authorizationToken);
			userId = jsonObject.getString("userId");
			sessionId = jsonObject.getString("sessionId");
			userName = jsonObject.getString("userName");
		} catch (Exception e) {
			if (GameConfig.DEBUG) Log.e(tag, "", e);
		}

		// The query maps sessionId to access_token, userId to djid and userName to djname. The
		// user's values are URL-encoded.
		String url = "?udid=" + DeviceInfo.getUdid(context) +
				"&nudid=" + NetworkInfo.getNudid(context) +
				"&channel_id=" + AppContext.getInstance().getChannelId() + 
				"&imei=" + DeviceInfo.getImei(context) + 
				"&access_token=" + Uri.encode(sessionId) + 
				"&djid=" + Uri.encode(userId) +
				"&djname="+Uri.encode(userName);
		
		// Uri.encode percent-encodes, e.g. userName "a b" goes out as djname=a%20b. The caller's
		// callback is passed straight through, unlike the wrapped callbacks in the other adapters.
		requestOauth("GET", "sns/djLogin" + url, null, callback);
	}
	
	@Override
	String getClassName() {
		return pluginClassName;
	}

	@Override
	public int getPaymentMethod() {
		// A fixed payment method code for this adapter.
		return 39;
	}
}
