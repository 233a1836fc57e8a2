/*
 * Adapts a channel SDK's plugin class to the ApiBase plugin contract. initialize reads an app id,
 * key and secret from either the manifest or the AppContext channel parameters, checks them, calls
 * the SDK's initSDK and then reports OK itself. Login, dashboard, pay, logout and extra-bundle
 * calls go through reflection, while exit just reports OK. requestIdsOauth builds the login query
 * string by hand for /sns/xiaomiLogin. setSnsLoginInfo stores the channel user id that
 * getSnsLoginInfo returns.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiXiaoMi extends ApiBase implements ProguardMethod {

    private static final String sdkClassName = "com.xiaomi.idreamsky.plugin.XiaoMiSdk";
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

    @Override
    String getClassName() {
        return sdkClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 50;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback cb) {
        String appId = "";
        String appKey = "";
        String appSecret = "";
        try {
            String isReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
            // Only the exact meta-data text "true" selects the manifest values; otherwise all
            // three come from the channel parameter map.
            if (isReadFromManifest == null || !isReadFromManifest.equals("true")) {
                Log.i("JointSdk", "不开启星云模式！");
                appId = (String) AppContext.getInstance().getChannelParams().get("Mi_APP_ID");
                appKey = (String) AppContext.getInstance().getChannelParams().get("Mi_APP_KEY");
                appSecret = (String) AppContext.getInstance().getChannelParams().get("Mi_APP_SECRET");
            } else {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启星云模式！");
                }
                Log.i("JointSdk", "开启星云模式！");
                appId = ManifestReader.getMetaData(context, "Mi_APP_ID");
                appKey = ManifestReader.getMetaData(context, "Mi_APP_KEY");
                appSecret = ManifestReader.getMetaData(context, "Mi_APP_SECRET");
            }
        } catch (Exception e) {
            Log.e(tag, "", e);
            // After a failed read the secret is cleared, but the id and key keep whatever was read
            // before the exception, so they can still pass the check below.
            appSecret = "";
        }
        // Only id and key are required; an empty or null secret still reaches initSDK.
        if (appId == null || appKey == null || appId.equals("") || appKey.equals("")) {
            String msg = "初始化失败，请检查渠道appid或appkey的设置!";
            Log.e(tag, msg);
            makeToast(context, msg);
            cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }
        Method method = getDeclaredMethod("initSDK", Context.class, String.class, String.class, String.class);
        // initSDK is looked up with a Context parameter, not an Activity, and is given no
        // callback.
        invoke(method, context, appId, appKey, appSecret);
        if (cb != null) {
            // OK is reported here once invoke returns, not by the SDK, so it does not show that
            // the SDK itself finished initializing.
            cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback cb) {
        Method method = getDeclaredMethod("login", Context.class, PluginCallback.class);
        // Login and dashboard are looked up with Context parameters, so any Context works here,
        // whereas pay needs an Activity.
        invoke(method, context, cb);
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> params, PluginCallback cb) {
        Method method = getDeclaredMethod("showDashboard", Context.class, PluginCallback.class);
        invoke(method, context, cb);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> map, PluginCallback cb) {
        Method method = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
        // The charge map is handed over unchanged for the SDK plugin to read.
        invoke(method, context, map, cb);
    }

    @Override
    public void logout(Context context, PluginCallback callback) {
        Method method = getDeclaredMethod("logout", Context.class, PluginCallback.class);
        invoke(method, context, callback);
    }

    @Override
    public void exit(Context context, PluginCallback cb) {
        if (cb != null) {
            // Exit makes no SDK call; a null callback is tolerated.
            cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        Context context = AppContext.getInstance().getContext();
        String sessionId = "";
        String userId = null;
        String nikeName = "";
        try {
            // Keys are read in the order userId, nikeName, sessionId, so a msg missing "nikeName"
            // keeps userId but leaves sessionId empty.
            JSONObject json = new JSONObject(msg);
            userId = json.getString("userId");
            nikeName = json.getString("nikeName");
            sessionId = json.getString("sessionId");
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                Log.e("xiaomisdk", "", e);
            }
        }
        String udid = DeviceInfo.getUdid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The user's values are URL-encoded, so characters like '&' or spaces in a nickname or token
        // stay in it.
        String newUrl = "/sns/xiaomiLogin" + "?udid=" + udid + "&channel_id=" + channelId + "&imei=" + imei + "&access_token="
                + Uri.encode(sessionId) + "&xm_id=" + Uri.encode(userId) + "&xm_name=" + Uri.encode(nikeName);
        // The whole query is in the path, so no parameter map is passed. The caller's
        // OauthCallback gets the reply directly, with no adapter-specific wrapper.
        requestOauth("GET", newUrl, null, cb);
    }

    @Override
    public void setSnsLoginInfo(String msg) {
        String userid = "";
        try {
            JSONObject js = new JSONObject(msg);
            userid = js.getString("userId");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        // A msg that fails to parse stores an empty id, replacing any earlier one.
        snsLoginInfo.put("id", userid);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        // Returns the field, not a copy.
        return snsLoginInfo;
    }

    @Override
    public void setExtraBundle(Bundle b) {
        Method m = getDeclaredMethod("setExtraBundle", Bundle.class);
        // The Bundle is forwarded to the SDK's setExtraBundle.
        invoke(m, b);
    }

}
