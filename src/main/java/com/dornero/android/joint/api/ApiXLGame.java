/*
 * Connects the game to one channel SDK's plugin class. initialize gathers six configuration
 * strings, either from the manifest meta-data or from the channel parameters held by AppContext,
 * and only then forwards them to the SDK's init. Login, pay, logout, exit, account switch, float
 * view and dashboard calls are forwarded by reflection with the context and callback unchanged.
 * requestIdsOauth sends the channel's customer id and key, together with device identifiers, to
 * sns/xunleiLogin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiXLGame extends ApiBase implements ProguardMethod {

    /**
     * Package-visible configuration filled by initialize; these stay empty until it runs and keep
     * the last values read.
     */
    String gameId = "";
    String channelId = "";
    String appKey = "";
    String gameName = "";
    String exchangeRate = "";
    String exchangeUnit = "";
    private final String sdkClassName = "com.xunlei.sdk.idreamsky.plugin.SdkPluginXL";

    @Override
    String getClassName() {
        return sdkClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 130;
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
        try {
            // Only the exact meta-data text "true" selects the manifest; a missing value or any
            // other text, such as "TRUE", uses the channel parameter map.
            String isReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
            if (isReadFromManifest == null || !isReadFromManifest.equals("true")) {
                Log.i("JointSdk", "不开启星云模式！");
                // These casts throw if a parameter is not a String, and a missing parameter yields
                // null, which the emptiness check below catches.
                channelId = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_CHANNEL_ID");
                gameId = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_GAME_ID");
                appKey = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_APP_KEY");
                gameName = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_GAME_NAME");
                exchangeRate = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_EXCHANGE_RATE");
                exchangeUnit = (String) AppContext.getInstance().getChannelParams().get("NIUXSDK_EXCHANGE_UNIT");
            } else {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启星云模式！");
                }
                Log.i("JointSdk", "开启星云模式！");
                channelId = ManifestReader.getMetaData(context, "NIUXSDK_CHANNEL_ID");
                gameId = ManifestReader.getMetaData(context, "NIUXSDK_GAME_ID");
                appKey = ManifestReader.getMetaData(context, "NIUXSDK_APP_KEY");
                gameName = ManifestReader.getMetaData(context, "NIUXSDK_GAME_NAME");
                exchangeRate = ManifestReader.getMetaData(context, "NIUXSDK_EXCHANGE_RATE");
                exchangeUnit = ManifestReader.getMetaData(context, "NIUXSDK_EXCHANGE_UNIT");
            }
            // All six values must be non-empty; if any is missing, the SDK init is never called
            // and cb gets ERROR.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(appKey)
                    || TextUtils.isEmpty(gameName) || TextUtils.isEmpty(exchangeRate) || TextUtils.isEmpty(exchangeUnit)) {
                String msg = "初始化失败，请检查渠道gameid或appkey的设置";
                Log.e(tag, msg);
                makeToast(context, msg);
                cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                return;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (GameConfig.DEBUG && message != null) {
                Log.e(tag, message);
            }
            makeToast(context, "初始化失败，请检查渠道gameid或appkey的设置");
            cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }
        // The looked-up init takes an Activity, so context must be one at run time. The strings go
        // as gameId, channelId, appKey, gameName, exchangeRate, exchangeUnit, which is not the
        // field order. All six are String, so a swapped order would still match the lookup and
        // pass unnoticed.
        Method method = getDeclaredMethod("init", Activity.class, PluginCallback.class, String.class, String.class, String.class, String.class, String.class, String.class);
        invoke(method, context, cb, gameId, channelId, appKey, gameName, exchangeRate, exchangeUnit);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback cb) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "showLoginView()");
        }
        Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        // context is passed uncast to a method looked up with an Activity parameter, so it must be
        // an Activity at run time.
        invoke(method, context, cb);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> map, PluginCallback cb) {
        Method method = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
        // The charge map is passed through untouched; the SDK plugin reads its own keys from it.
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
        // Exit is delegated to the SDK, which receives the caller's callback to report the result.
        invoke(method, context, cb);
    }

    @Override
    public void changeAccount(Context context, PluginCallback cb) {
        Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
        invoke(method, context, cb);
    }

    @Override
    public void showFloatView(Context context) {
        Method method = getDeclaredMethod("showFloatView", Activity.class);
        // Float view calls take only the Activity; no result is reported back to the caller.
        invoke(method, context);
    }

    @Override
    public void dismissFloatView(Context context) {
        Method method = getDeclaredMethod("dismissFloatView", Activity.class);
        invoke(method, context);
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> params, PluginCallback cb) {
        Method method = getDeclaredMethod("showDashboard", Activity.class, PluginCallback.class);
        invoke(method, context, cb);
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String customerId = "";
        String customerKey = "";
        try {
            // If parsing fails, both values stay empty, or only customerKey does when "customerid"
            // was read first; the request is sent either way.
            JSONObject js = new JSONObject(msg);
            customerId = js.getString("customerid");
            customerKey = js.getString("customerkey");
            if (GameConfig.DEBUG) {
                Log.d(tag, "requestIdsOauth() msg:/customerid:" + customerId);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at requestIdsOauth:" + e);
        }
        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        // This local channel id comes from AppContext and shadows the field, so the login request
        // does not use the NIUXSDK_CHANNEL_ID value.
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        HashMap params = new HashMap<String, Object>(0);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("imei", imei);
        params.put("channel_id", channelId);
        params.put("customerid", customerId);
        params.put("customerkey", customerKey);
        // The reply is handled by XLGameCallback, which gets this adapter and the caller's
        // OauthCallback.
        requestOauth("GET", "sns/xunleiLogin", params, new XLGameCallback(this, cb));

    }

}
