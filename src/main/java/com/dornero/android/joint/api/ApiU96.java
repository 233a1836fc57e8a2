/*
 * Forwards plugin calls to the channel SDK class named by sdkClassName through getDeclaredMethod
 * and invoke, with no configuration read or checked before init. Login tokens arrive as a
 * "uid-sessionid" string: requestIdsOauth splits it to build the server check, and setSnsLoginInfo
 * keeps the uid part in loginInfo for getSnsLoginInfo.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class ApiU96 extends ApiBase implements ProguardMethod {
	private static final String sdkClassName = "com.u96.idreamsky.plugin.u96Sdk";
	
	private HashMap<String, String> loginInfo = new HashMap<String, String>();
	
    @Override
    public int getPaymentMethod() {
        return 116;
    }

	@Override
	Class<?> getSonClass() {
		return getClass();
	}

	@Override
	public void initialize(Context context, Map<String, Object> kwargs, PluginCallback prh) {
        invoke(getDeclaredMethod("init", Context.class, PluginCallback.class), context, prh);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> kwargs, PluginCallback prh) {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before the SDK is reached.
        invoke(getDeclaredMethod("login", Activity.class, PluginCallback.class), (Activity) context, prh);
    }
    
    @Override
    public void changeAccount(Context context, PluginCallback prh) {
    	invoke(getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class), (Activity) context, prh);
    }
    
    @Override
	public void showChargePage(Activity context, Map<String, Object> kwargs, PluginCallback prh) {
    	// The SDK's pay receives the orderId, serverId and productName values from kwargs in that
    	// order, then the amount. The local names do not match the keys, so keep this order when
    	// editing.
    	String subject = (String) kwargs.get("orderId");
		String cpUserInfo = (String)kwargs.get("serverId");
        String serverId = (String)kwargs.get("productName");
		// intValue drops the fraction, e.g. 9.9f becomes 9; a missing wapMoney throws
		// NullPointerException.
		int wapMoney = ((Float) kwargs.get("wapMoney")).intValue();
    	invoke(getDeclaredMethod("pay", Activity.class, String.class, String.class, String.class, int.class, PluginCallback.class), context, subject, cpUserInfo, serverId, wapMoney, prh);
    }
    
    @Override
    public void logout(Context context, PluginCallback prh) {
    	Log.e(tag, "logout is not existed");
    }
    
    @Override
    public void exit(Context context, PluginCallback prh) {
    	invoke(getDeclaredMethod("exit", Context.class, PluginCallback.class), context, prh);
    }

    @Override
    public void requestIdsOauth(String accessToken, final OauthCallback cb) {
		Context context = AppContext.getInstance().getContext();
		
		// uid-sessionid
		String[] accessTokenArray = accessToken.split("-");
		// The token needs at least one "-", or reading index 1 throws
		// ArrayIndexOutOfBoundsException. Parts after the second are dropped, e.g. "42-ab-cd"
		// gives uid "42" and sessionid "ab".
		String uid = accessTokenArray[0];
		String sessionid = accessTokenArray[1];
    	
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        
        // Values are concatenated without URL encoding, and the query travels in the path, so
        // requestOauth gets null parameters and cb directly, with no forwarding wrapper.
        String verify = "/sns/u96Login?udid=" + udid 
						+ "&nudid=" + nudid 
						+ "&channel_id=" + channelId 
						+ "&imei=" + imei 
						+ "&user_id=" + uid 
						+ "&session_id=" + sessionid;
        
		requestOauth("GET", verify, null, cb);
	}
	
	@Override
	public void showFloatView(Context context) {
		invoke(getDeclaredMethod("showFloatView", Context.class), context);
	
	}

	@Override
	public void dismissFloatView(Context context) {
		Log.e(tag, "dismissFloatView is not existed");
	}
	
	
	@Override
	public void setSnsLoginInfo(String userInfo) {
		// Keeps the text before the first "-", e.g. "42-ab" stores "42"; with no "-" the whole
		// string is stored.
		String id = userInfo.split("-")[0];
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

	@Override
	public void onRestart(Context context) {
		invoke(getDeclaredMethod("onRestart", Context.class), context);
	}

	@Override
	public void onPause(Context context) {
		invoke(getDeclaredMethod("onPause", Context.class),context);
	}

	@Override
	String getClassName() {
		return sdkClassName;
	}
}
