/*
 * Connects the game to a channel SDK plugin through the ApiBase contract. initialize reads an app
 * id and key and passes them to the plugin's init. The values come from manifest meta-data when
 * the IS_READ_FROM_ANDROIDMANIFEST flag is "true", and from the AppContext channel params
 * otherwise. Login, pay, logout and exit go to plugin methods that getDeclaredMethod finds by name
 * and parameter types and invoke then calls. After login, requestIdsOauth parses the SDK's JSON,
 * adds device and channel identifiers and the stored appId, and sends a GET to the server.
 * initialize must run first, because requestIdsOauth reads the static appId that it sets.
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

import org.json.JSONObject;

/**
 * 功能描写叙述：应用宝
 */
public class ApiYYB extends ApiBase implements ProguardMethod {

    // Shared across instances, set in initialize() and sent along with the login request.
    private static String appId = "";
    /**
     * Used only as an argument to the plugin's init. No request built in this class sends it to
     * the server.
     */
    private static String appKey = "";

    private final String pluginClassName = "com.yyb.idreamsky.plugin.SdkPluginYYB";

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // A fixed code for this channel's payment method. Nothing here derives the value.
        return 64;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "initialize()");
        }
        try {
            // Only the exact string "true" selects manifest values. A null flag or any other text
            // falls back to the channel params.
            String isReadFromAndroidManifest = ManifestReader.getMetaData(context,
                    "IS_READ_FROM_ANDROIDMANIFEST");
            if (isReadFromAndroidManifest != null
                    && isReadFromAndroidManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启Acme模式！");
                }
                Log.i("Acme", "开启Acme模式！");
                appId = ManifestReader.getMetaData(context,
                        "YYB_APP_ID");
                appKey = ManifestReader.getMetaData(context,
                        "YYB_APP_KEY");
            } else {
                Log.i("Acme", "不开启Acme模式！");
                // The cast expects Strings in the channel params. Any other type throws
                // ClassCastException, which the catch below turns into an init failure.
                appId = (String) AppContext.getInstance()
                        .getChannelParams().get("YYB_APP_ID");
                appKey = (String) AppContext.getInstance()
                        .getChannelParams().get("YYB_APP_KEY");
            }

            // A null or empty id or key ends init with ERROR and a toast, so the plugin's init is
            // never called.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {

                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置");
                prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                return;
            }
        } catch (Exception e) {
            // Any exception while reading the config gets the same toast and ERROR result as a
            // missing value.
            String message = e.getMessage();
            if (GameConfig.DEBUG && message != null) {
                Log.e(tag, message);
            }
            makeToast(context, "初始化失败，请检查渠道appid或appkey的设置");
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }
        // Reached only with a non-empty id and key. The plugin's init is declared with an Activity
        // parameter, so the context passed in should be an Activity.
        invoke(getDeclaredMethod("init", Activity.class,
                PluginCallback.class, String.class, String.class), context,
                prh, appId, appKey);

    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params,
            PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "showLoginView()");
        }

        invoke(getDeclaredMethod("login", Activity.class,
                PluginCallback.class), context, prh);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params,
            PluginCallback prh) {
        // params is forwarded unchanged. This method checks no keys.
        invoke(getDeclaredMethod("pay", Activity.class, Map.class,
                PluginCallback.class), context, params, prh);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        invoke(getDeclaredMethod("logout", Activity.class,
                PluginCallback.class), context, prh);
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        invoke(getDeclaredMethod("exit", Activity.class,
                PluginCallback.class), context, prh);
    }

    @Override
    public void requestIdsOauth(final String json, final OauthCallback callback) {
        // The fields start as empty strings, so bad or partial JSON still produces a request. For
        // example, if "pf" is missing, getString throws after access_token is set, and pf and
        // openid are sent blank.
        String accessToken = "";
        String pf = "";
        String user_id = "";
        try {
            JSONObject object = new JSONObject(json);
            accessToken = object.getString("access_token");
            pf = object.getString("pf");
            user_id = object.getString("openid");
            if (GameConfig.DEBUG) {
                Log.d(tag, "requestIdsOauth() user_id:" + user_id);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at requestIdsOauth:" + e);
        }

        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The openid from the SDK is sent under the key txopenid.
        HashMap<String, String> requestParams = new HashMap<String, String>(0);
        requestParams.put("udid", udid);
        requestParams.put("nudid", nudid);
        requestParams.put("imei", imei);
        requestParams.put("appid", appId);
        requestParams.put("channel_id", channelId);
        requestParams.put("access_token", accessToken);
        requestParams.put("pf", pf);
        requestParams.put("txopenid", user_id);
        requestParams.put("appid", appId);
        if (GameConfig.DEBUG) {
            Log.d(tag, "requestIdsOauth()->appid:" + appId);
        }
        // The caller's callback is not passed directly. It is wrapped in a YYBCallback together
        // with this adapter.
        requestOauth("GET", "sns/qqapptreasureLogin", requestParams,
                new YYBCallback(this, callback));

    }

}
