/*
 * Forwards init, login, pay, logout, exit and account switch to one channel SDK's plugin class by
 * reflection, each passing the context and the caller's callback through. requestIdsOauth reads
 * the user name from the channel's login result and sends it with device and channel identifiers
 * to sns/youlonLogin, handing the reply to YLGameCallback.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiYLGame extends ApiBase implements ProguardMethod {

    private final String sdkClassName = "com.ylgame.sdk.idreamsky.plugin.SdkPluginYL";

    @Override
    String getClassName() {
        return sdkClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 124;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback cb) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "initialize()");
        }
        Method method = getDeclaredMethod("init", Activity.class, PluginCallback.class);
        // No configuration is read here; the SDK's init gets only the callback and the context,
        // which must be an Activity at run time.
        invoke(method, context, cb);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback cb) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "showLoginView()");
        }
        Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        invoke(method, context, cb);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> map, PluginCallback cb) {
        Method method = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
        // The charge map is passed on unchanged for the SDK plugin to read.
        invoke(method, context, map, cb);
    }

    @Override
    public void logout(Context context, PluginCallback callback) {
        Method method = getDeclaredMethod("logout", Activity.class, PluginCallback.class);
        invoke(method, context, callback);
    }

    @Override
    public void exit(Context context, PluginCallback cb) {
        Method method = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
        // Exit is delegated to the SDK, which reports through the caller's callback.
        invoke(method, context, cb);
    }

    @Override
    public void changeAccount(Context context, PluginCallback cb) {
        Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
        invoke(method, context, cb);
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String user_name = "";
        try {
            // A msg that is not JSON or lacks "user_name" leaves the name empty, and the request
            // is still sent.
            JSONObject js = new JSONObject(msg);
            user_name = js.getString("user_name");
            if (GameConfig.DEBUG) {
                Log.d(tag, "requestIdsOauth() msg:/user_name:" + user_name);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at requestIdsOauth:" + e);
        }
        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The initial capacity of 0 only sizes the map; it grows as the five entries are added.
        HashMap params = new HashMap<String, Object>(0);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("imei", imei);
        params.put("channel_id", channelId);
        params.put("user_name", user_name);
        // YLGameCallback gets this adapter and the caller's callback to handle the server reply.
        requestOauth("GET", "sns/youlonLogin", params, new YLGameCallback(this, cb));
    }

}
