/*
 * Connects the game to a plugin loaded by class name. Init, login, pay, exit and setExtraObject
 * are forwarded to reflected plugin methods with the caller's arguments. For login verification,
 * requestIdsOauth parses sessionId and uid from the plugin's JSON result. It sends them with
 * device and channel identifiers as a GET to sns/zhidianLogin, and the reply is answered through
 * ZDGameCallback.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支点游戏平台
 *
 */
public class ApiZDGame extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.zhidian.sdk.idreamsky.plugin.SdkPluginZD";
    
    @Override
 	String getClassName() {
 		return pluginClassName;
 	}
 	    
 	@Override
 	public int getPaymentMethod() {
 		return 131;
 	 }
    
     @Override
     Class<?> getSonClass() {
         return this.getClass();
     }
     
     
 	@Override
 	public void initialize(Context context, Map<String, Object> data, 
 	        PluginCallback prh) {
 		if (GameConfig.DEBUG) Log.d(tag, "initialize()");
 		Method method = getDeclaredMethod("init", Activity.class, PluginCallback.class);
 		// init is declared with Activity, so context must be an Activity at runtime even though
 		// the parameter type is Context.
 		invoke(method, context, prh);
 	}
 	
 	@Override
 	public void showLoginView(Context context, Map<String, Object> data, PluginCallback prh) {
 		if (GameConfig.DEBUG) Log.d(tag, "showLoginView()");
 		Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
 		invoke(method, context, prh);
 	}

 	@Override
 	public void showChargePage(Activity context, Map<String, Object> data, PluginCallback prh) {
 		Method method = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
 		// The data map is forwarded whole, leaving field extraction to the plugin's pay.
 		invoke(method, context, data, prh);
 	}
 	 
    @Override
    public void exit(Context context, PluginCallback prh) {
        Method m_exit = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
        invoke(m_exit, context, prh);
    }
    
    @Override
	public void logout(Context context, PluginCallback prh) {
    	// logout only writes a log line; the plugin is not called.
    	Log.d(tag, "showFloatView method is invalid！");
	}

 	@Override
 	public void setExtraObject(Object object) {
 	    if (GameConfig.DEBUG) Log.d(tag, "setExtraObject");
 		Method method = getDeclaredMethod("setExtraObject", Object.class);
 		// The object reaches the plugin untouched; its expected type is whatever the plugin's
 		// setExtraObject accepts.
 		invoke(method, object);
 	}
    
    String placeholderD = "", placeholderE = "", 
            placeholderF = "", placeholderG = "", placeholderH = "", placeholderI = "";
    @Override
    public void requestIdsOauth(String data, OauthCallback callback) {

        String sessionid = "", uid ="";
        try {
            // If sessionId parses but uid is missing, sessionid keeps its value and uid stays
            // empty, and the request still goes out.
            JSONObject json = new JSONObject(data);
            sessionid = json.getString("sessionId");
            uid = json.getString("uid");
            if (GameConfig.DEBUG) Log.d(tag, "requestIdsOauth() msg:/uid:" + uid);
        } catch (Exception e) {
            Log.d(tag, "Json exception at requestIdsOauth:" + e);
        }
        
        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
         
        // Capacity 0 is only a starting size; the six entries still fit.
        HashMap<String, String> params = new HashMap<String, String>(0);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("imei", imei);
        params.put("channel_id", channelId);
        params.put("sessionid", sessionid);
        params.put("uid", uid);
        
        String path = "sns/zhidianLogin";
        // The request is sent whether or not parsing succeeded, so empty strings reach the server
        // when the JSON is unusable.
        requestOauth("GET", path, params, new ZDGameCallback(this, callback));
    }
	
}
