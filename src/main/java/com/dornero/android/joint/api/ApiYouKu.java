/*
 * Adapts a plugin class, named by pluginClassName, to the ApiBase operations. Each lifecycle,
 * login, payment and float-view call names a plugin method and its parameter types, then passes
 * the caller's arguments to it unchanged. Login verification works differently. requestIdsOauth
 * gathers device and channel identifiers from the shared AppContext and sends them, with the
 * session id, as a GET to /sns/youkuLogin. The caller's OauthCallback is wrapped in YouKuCallback
 * to receive the reply.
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

public class ApiYouKu extends ApiBase implements ProguardMethod {
    
    private final String pluginClassName = "com.youku.idreamsky.plugin.SdkPluginYK";
    @Override
    String getClassName() {
        return pluginClassName;
    }
    
    @Override
    public int getPaymentMethod() {
        return 123;
    }
    
    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }
    
    @Override
    public void initialize(Context context, Map<String, Object> data, PluginCallback handler) {
        // The data map is ignored here; the plugin's init receives only the context and the
        // handler.
        Method method = getDeclaredMethod("init", Context.class, PluginCallback.class);
        invoke(method, context, handler);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> data, PluginCallback handler) {
        Method method = getDeclaredMethod("login", Context.class, PluginCallback.class);
        invoke(method, context, handler);
    }
    
    @Override
    public void showChargePage(Activity context, Map<String, Object> data, PluginCallback handler) {
        // Unlike the other calls, pay receives the whole data map, so the plugin reads the order
        // fields from it directly.
        Method method = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
        invoke(method, context, data, handler);
    }
    
    @Override
    public void logout(Context context, PluginCallback prh) {
        Method logout = getDeclaredMethod("logout", Context.class, PluginCallback.class);
        invoke(logout, context, prh);
    }
    
    @Override
    public void exit(Context context, PluginCallback handler) {
        Method m_exit = getDeclaredMethod("exit", Context.class, PluginCallback.class);
        invoke(m_exit, context, handler);
    }
    
    @Override
    public void showFloatView(Context context) {
        Method method = getDeclaredMethod("showFloatView", Context.class);
        invoke(method, context);
    }

    @Override
    public void dismissFloatView(Context context) {
        Method method = getDeclaredMethod("dismissFloatView", Context.class);
        invoke(method, context);
    }
    
    /**
     * 优酷自己的登录验证方式
     */
    @Override
    public void requestIdsOauth(String sessionid, OauthCallback callback) {
        // Only the device and channel values come from AppContext; sessionid is the sole parameter
        // supplied by the caller.
        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        
        if (GameConfig.DEBUG) Log.d(tag, "requestIdsOauth()->sessionid received");
        
        // An initial capacity of 0 is only a sizing hint; the map still grows to hold all five
        // parameters.
        HashMap<String, String> params = new HashMap<String, String>(0);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("imei", imei);
        params.put("channel_id", channelId);
        // The session id from the plugin login is sent as is, with no parsing, unlike the adapters
        // that read JSON.
        params.put("sessionid", sessionid);
        requestOauth("GET", "/sns/youkuLogin", params, new YouKuCallback(this, callback));
    }
    
}
