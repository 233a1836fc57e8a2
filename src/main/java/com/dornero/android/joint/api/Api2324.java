/*
 * Bridges the same ApiBase adapter contract to another channel plugin, forwarding init, login,
 * payment, logout and float-view calls to plugin methods by name and parameter types through
 * getDeclaredMethod and invoke. This adapter reads no app id or key, and it hands the whole
 * payment map to the plugin. pause and exit do nothing. requestIdsOauth sends the SDK's sid and
 * access token to the login endpoint with the caller's callback unwrapped.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api2324 extends ApiBase implements ProguardMethod {

    private static final String className = "com.game2324.idreamsky.plugin.SdkPlugin2324";

    @Override
    String getClassName() {
        return className;
    }

    @Override
    public int getPaymentMethod() {
        // Constant payment-method code for this adapter.
        return 76;
    }

    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> exParam,
            PluginCallback prh) {

        // init is looked up with a plain Context parameter, so no Activity cast is needed.
        Method m = getDeclaredMethod("init", new Class<?>[] {
                Context.class, PluginCallback.class
        });
        invoke(m, context, prh);
    }

    @Override
    public void showLoginView(Context activity,
            Map<String, Object> exParam, PluginCallback prh) {
        Method m = getDeclaredMethod(
                "login", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        invoke(m, (Activity) activity, prh);
    }

    @Override
    public void showChargePage(Activity activity,
            Map<String, Object> data, PluginCallback prh) {
        // The caller's data map goes to the plugin unchanged; this adapter does no key extraction
        // or defaulting.
        Method m = getDeclaredMethod(
                "pay", new Class<?>[] {
                        Activity.class, Map.class, PluginCallback.class
                });
        invoke(m, activity, data, prh);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // The plugin's logout takes no arguments, so the context is not used.
        Method m = getDeclaredMethod(
                "logout", new Class<?>[] {});
        invoke(m);
        // OK is reported as soon as invoke returns, without using its return value; a null
        // callback is simply skipped.
        if (prh != null) {
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    /**
     * Neither pause nor exit calls the plugin or the callback, so a caller waiting on prh gets no
     * result.
     */
    @Override
    public void pause(Context context, PluginCallback prh) {
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
    }

    @Override
    public void showFloatView(Context context) {
        Method m = getDeclaredMethod(
                "showFloatView", new Class<?>[] {
                        Activity.class
                });
        invoke(m, context);
    }

    @Override
    public void dismissFloatView(Context context) {
        Method m = getDeclaredMethod(
                "dismissFloatView", new Class<?>[] {
                        Activity.class
                });
        invoke(m, context);
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String token = "";
        String sid = "";

        // If sid is missing, getString throws before access_token is read, leaving both empty; a
        // parse error is only logged and the request is still sent.
        try {
            JSONObject jo = new JSONObject(msg);
            sid = jo.getString("sid");
            token = jo.getString("access_token");
        } catch (JSONException e) {
            Log.d("2324sdk", "Json exception at requestIdsOauth:" + e);
        }
        Context context = AppContext.getInstance().getContext();

        HashMap<String, String> reqParams = new HashMap<String, String>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);

        reqParams.put("udid", udid);
        reqParams.put("nudid", nudid);
        reqParams.put("channel_id", channelId);
        reqParams.put("imei", imei);
        reqParams.put("sid", sid);// 游戏登录授权码
        reqParams.put("access_token", token);
        // The OauthCallback is passed straight through, with no wrapping callback.
        requestOauth("GET", "sns/tgpLogin", reqParams, cb);

    }

}
