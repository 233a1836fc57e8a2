/*
 * Connects a fourth channel SDK plugin. initialize reads an app id, sign key, packet id and debug
 * mode from manifest meta-data or the channel params. It rejects missing values and passes all
 * four, with the callback, to the plugin's init. Most other calls forward to plugin methods by
 * reflection; logout only logs and pause does nothing. Login results arrive as one "openid-token"
 * string. requestIdsOauth splits it into GET parameters, and setSnsLoginInfo keeps only the
 * openid, per instance, in snsInfo.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class ApiYiwan extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.yiwan.idreamsky.plugin.SdkPluginYiwan";
    /**
     * Holds only "id", which setSnsLoginInfo fills. getSnsLoginInfo returns this map itself, not a
     * copy.
     */
    private HashMap<String, String> snsInfo = new HashMap<String, String>();

    @Override
    public void initialize(Context context, Map<String, Object> map,
            PluginCallback prh) {

        // The "" defaults matter when an exception occurs. A field not yet read stays "" rather
        // than null, so it passes the null check below.
        String appId = "", signKey = "", packetId = "";
        int debugMode;
        try {
            String isReadFromAndroidManifest = ManifestReader.getMetaData(
                    context, "IS_READ_FROM_ANDROIDMANIFEST");
            if (isReadFromAndroidManifest != null
                    && isReadFromAndroidManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启Acme模式！");
                }
                Log.i("Acme", "开启Acme模式！");
                appId = ManifestReader.getMetaData(context,
                        "YIWAN_APP_ID");
                signKey = ManifestReader.getMetaData(context,
                        "YIWAN_SIGN_KEY");
                packetId = ManifestReader.getMetaData(context,
                        "YIWAN_PACKET_ID");

                // parseInt throws on a missing or non-numeric value, and the catch then sets
                // debugMode to 1.
                debugMode = Integer
                        .parseInt(ManifestReader.getMetaData(context,
                                "YIWAN_DEBUG_MODE"));
            } else {
                Log.i("Acme", "不开启Acme模式！");
                appId = (String) AppContext.getInstance().getChannelParams()
                        .get("YIWAN_APP_ID");
                signKey = (String) AppContext.getInstance().getChannelParams()
                        .get("YIWAN_SIGN_KEY");
                packetId = (String) AppContext.getInstance().getChannelParams()
                        .get("YIWAN_PACKET_ID");

                // The channel params must hold an Integer here. A missing value fails unboxing and
                // another type fails the cast, and both end in the catch.
                debugMode = (Integer) AppContext.getInstance().getChannelParams()
                        .get("YIWAN_DEBUG_MODE");
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (GameConfig.DEBUG && message != null) {
                Log.e(tag, message);
            }
            // Example: in manifest mode with YIWAN_DEBUG_MODE absent, the id, key and packet id
            // are already read when parseInt(null) throws. debugMode becomes 1 and init goes ahead
            // with those values.
            debugMode = 1;
        }

        // null means the key was absent from its source. A configured debug mode of -1 also
        // aborts, and prh gets ERROR.
        if (appId == null || signKey == null || packetId == null
                || debugMode == -1) {
            Log.e(tag, "初始化失败，请检查渠道参数的设置!");
            makeToast(context, "初始化失败，请检查渠道参数的设置!");
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }
        if (GameConfig.DEBUG) {
            Log.i(tag, "appid=" + appId + ",packetId="
                    + packetId + ",debugMode=" + debugMode);
        }

        invoke(getDeclaredMethod("init", Context.class, String.class, String.class,
                String.class, int.class, PluginCallback.class), context, appId,
                signKey, packetId, debugMode, prh);
    }

    @Override
    public void exit(Context activity, PluginCallback callBack) {
        invoke(getDeclaredMethod("exit", Context.class,
                PluginCallback.class), activity, callBack);
    }

    @Override
    public void showLoginView(Context activity, Map<String, Object> map,
            PluginCallback callBack) {
        invoke(getDeclaredMethod("login", Context.class, PluginCallback.class),
                activity, callBack);
    }

    @Override
    public void logout(Context activity, PluginCallback callBack) {
        // Only logs; callBack is never called.
        Log.e(tag, "logout method is invalid!");
    }

    @Override
    public void showChargePage(Activity activity,
            Map<String, Object> parameters, PluginCallback callBack) {
        invoke(getDeclaredMethod("pay", Activity.class, Map.class,
                PluginCallback.class), activity, parameters, callBack);
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 75;
    }


    @Override
    public void showDashboard(Context context, Map<String, Object> map,
            PluginCallback prh) {
        // OK is reported as soon as invoke returns, whatever the plugin's showDashboard does.
        invoke(getDeclaredMethod("showDashboard",
                Context.class), context);
        if (prh != null) {
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }
    
    @Override
    public void pause(Context context, PluginCallback prh) {

    }

    @Override
    public void requestIdsOauth(String json, final OauthCallback callback) {
        HashMap<String, String> requestParams = new HashMap<String, String>(0);

        String openId = "";
        String token = "";

        // json has the form "openid-token"
        String[] openToken = json.split("-");
        // The string needs at least one "-". Without one, openToken has one element and the next
        // line throws ArrayIndexOutOfBoundsException. Extra parts are ignored: "a-b-c" sends
        // openid "a" and token "b".
        openId = openToken[0];
        token = openToken[1];

        Context context = AppContext.getInstance().getContext();

        requestParams.put("udid", DeviceInfo.getUdid(context));
        requestParams.put("nudid", NetworkInfo.getNudid(context));
        requestParams.put("channel_id", AppContext.getInstance().getChannelId());
        requestParams.put("imei", DeviceInfo.getImei(context));
        requestParams.put("openid", openId);
        requestParams.put("token", token);

        // Unlike the other adapters' calls, this one passes the caller's callback directly.
        requestOauth("GET", "sns/changwanLogin", requestParams, callback);
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }



    @Override
    public void setSnsLoginInfo(String json) {

        // Uses the same split as requestIdsOauth, so the stored id matches the openid sent there.
        // A string without "-" is stored whole.
        String userId = json.split("-")[0];

        snsInfo.put("id", userId);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return snsInfo;
    }

    @Override
    public void showFloatView(Context context) {
        invoke(getDeclaredMethod("showFloatView", Context.class),
               context);
    }

    @Override
    public void dismissFloatView(Context context) {
        invoke(getDeclaredMethod("dismissFloatView", Context.class),
               context);
    }
    
    @Override
    public void onResume(Context context) {
        // Only the context is passed. onPause and onDestroy below are looked up with no parameters
        // and get no context.
        invoke(getDeclaredMethod("onResume",
                Context.class), context);
    }
    
    @Override
    public void onPause(Context context) {
        invoke(getDeclaredMethod("onPause"));
    }
    
    @Override
    public void onDestroy(Context context) {
        invoke(getDeclaredMethod("onDestroy"));
    }
}
