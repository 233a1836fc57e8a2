/*
 * Adapts one channel SDK's plugin class to the ApiBase plugin contract. Lifecycle, init, login,
 * pay, logout and extra-object calls are forwarded by reflection: each looks up a method by name
 * and parameter types and passes the arguments through. exit is answered locally with OK instead.
 * requestIdsOauth turns the channel's login result into a GET to sns/wdjLogin with device and
 * channel identifiers. setSnsLoginInfo keeps the channel user id in a map that getSnsLoginInfo
 * hands out.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiWanDouJia extends ApiBase implements ProguardMethod {

    private final String sdkClassName = "com.wandoujia.idreamsky.plugin.WanDouJiaSdk";
    /**
     * Holds only the "id" key, written by setSnsLoginInfo; each call replaces the previous value.
     */
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>(0);

    @Override
    String getClassName() {
        return sdkClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 57;
    }

    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only the Activity is forwarded; savedInstanceState is not passed on.
        Method method = getDeclaredMethod("onCreate", Activity.class);
        invoke(method, activity);
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback cb) {
        Method method = getDeclaredMethod("init", Activity.class, PluginCallback.class);
        // The cast means context must be an Activity, or a ClassCastException is thrown before any
        // SDK call.
        invoke(method, (Activity) context, cb);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback cb) {
        Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, cb);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> map, PluginCallback cb) {
        map.get("gameName");
        // Throws if "wapMoney" is absent or not a Float. Going through Float.toString keeps the
        // short decimal text, so BigDecimal works on exactly the digits that were printed.
        String wapMoney = ((Float) map.get("wapMoney")).toString();
        BigDecimal bd = new BigDecimal(wapMoney);
        // Yuan to fen: "6.0" times 100 gives 600.0 and so 600, while longValue truncates any
        // remainder, so "0.295" gives 29.5 and then 29.
        Long amountFen = bd.multiply(new BigDecimal("100")).longValue();// 提交的原始人民币（分）
        String orderId = (String) map.get("orderId");
        String productName = (String) map.get("productName");
        // A missing product name is sent as empty text, so the pay call always gets a non-null
        // String.
        if (productName == null) {
            productName = "";
        }
        float wapMoneyF = (Float) map.get("wapMoney");
        Method method = getDeclaredMethod("pay", Activity.class, String.class, String.class, Long.class, PluginCallback.class);
        // Arguments go in the order the looked-up pay signature expects: Activity, order id,
        // product name, amount in fen as Long, callback.
        invoke(method, context, orderId, productName, amountFen, cb);
    }

    @Override
    public void logout(Context context, PluginCallback callback) {
        Method method = getDeclaredMethod("logout", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, callback);

    }

    @Override
    public void exit(Context context, PluginCallback cb) {
        if (cb != null) {
            // No SDK call is made on exit; the caller simply gets OK, and a null callback is
            // tolerated.
            cb.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String token = "";
        String uid = "";
        try {
            // If msg is not JSON or lacks a key, values read so far are kept and the rest stay
            // empty; for example, a missing "uid" still sends the token with an empty wdjid.
            JSONObject json = new JSONObject(msg);
            token = json.getString("token");
            uid = json.getString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = AppContext.getInstance().getContext();
        HashMap params = new HashMap<String, Object>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channelId);
        params.put("imei", imei);
        params.put("access_token", token);
        params.put("wdjid", uid);
        params.put("wdjname", "");
        // The server reply goes through WanDouJiaCallback, which gets this adapter and the
        // caller's callback; wdjname is always sent empty.
        requestOauth("GET", "sns/wdjLogin", params, new WanDouJiaCallback(this, cb));
    }

    @Override
    public void setSnsLoginInfo(String msg) {
        String userid = "";
        try {
            JSONObject js = new JSONObject(msg);
            userid = js.getString("uid");
            if (GameConfig.DEBUG) {
                Log.d(tag, "setSnsLoginInfo->userid:" + userid);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        // Runs even when parsing fails, so a bad msg stores an empty id.
        snsLoginInfo.put("id", userid);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        // Returns the field itself, not a copy, so callers see later updates and can change it.
        return snsLoginInfo;
    }

    @Override
    public void setExtraObject(Object obj) {
        Method m = getDeclaredMethod("setExtraObject", Object.class);
        invoke(m, obj);

    }

    @Override
    public void onResume(Context context) {
        Method m = getDeclaredMethod("onResume", Activity.class);
        invoke(m, (Activity) context);
    }

    @Override
    public void onPause(Context context) {
        Method m = getDeclaredMethod("onPause", Activity.class);
        invoke(m, (Activity) context);

    }

}
