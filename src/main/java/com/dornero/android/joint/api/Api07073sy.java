/*
 * Adapts a channel SDK plugin to the ApiBase adapter contract. Each lifecycle, login, payment,
 * account and float-view call looks up a plugin method by name and parameter types through
 * getDeclaredMethod and hands the arguments to invoke. initialize must run first. It takes the app
 * id and key either from manifest meta-data or from the channel parameters, and it reports ERROR
 * without calling the plugin when either is missing. After an SDK login, requestIdsOauth turns the
 * returned JSON into a server request, and setSnsLoginInfo keeps the session id in a map that
 * getSnsLoginInfo exposes.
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
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api07073sy extends ApiBase implements ProguardMethod {

    private final String className = "com.i07073sy.idreamsky.plugin.SdkPlugin07073sy";

    /**
     * Holds a single key, "id", written by setSnsLoginInfo; getSnsLoginInfo returns this same map,
     * so callers see later updates and can modify it.
     */
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

    public Api07073sy() {
        // 记录渠道信息
        if (GameConfig.DEBUG) {
            Log.d(this.tag, "Api07073sy");
        }
    }

    @Override
    String getClassName() {
        return className;
    }

    @Override
    public int getPaymentMethod() {
        // Constant payment-method code for this adapter; the other adapters return their own
        // values.
        return 146;
    }

    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> exParam,
            PluginCallback prh) {
        // A null callback is rejected up front, because every failure path below reports through
        // it.
        if (prh == null) {
            throw new NullPointerException(
                    "initialize error, for  PluginResultHandler is null");
        }

        String appid = null;
        String appkey = null;

        try {
            // Only the exact string "true" selects manifest meta-data; a missing flag or any other
            // value, including "TRUE", falls through to the channel parameter map.
            String isReadFromAndroidManifest = ManifestReader.getMetaData(context,
                    "IS_READ_FROM_ANDROIDMANIFEST");
            if (isReadFromAndroidManifest != null
                    && isReadFromAndroidManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启乐逗模式！");
                }
                Log.i("IDreamsky", "开启乐逗模式！");
                appid = ManifestReader.getMetaData(context, "NDUO_APP_ID");
                appkey = ManifestReader.getMetaData(context, "NDUO_APP_KEY");
            } else {
                Log.i("IDreamsky", "不开启乐逗模式！");
                // The casts throw ClassCastException if a channel parameter is not a String; that,
                // like a null channel map, lands in the catch below and is reported as ERROR.
                appid = (String) AppContext.getInstance().getChannelParams().get("NDUO_APP_ID");
                appkey = (String) AppContext.getInstance().getChannelParams().get("NDUO_APP_KEY");
            }

            // 如果appid 或者 appkey 为空，则直接回调错误
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                prh.onHandlePluginResult(new PluginResult(
                        PluginResult.ResultCode.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appID或appKey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                return;
            }
        } catch (Exception e) {
            Log.e(tag, "", e);
            if (prh != null) {
                prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            }
            return;
        }

        // The plugin's init is looked up with an Activity parameter, so the context given to
        // initialize is expected to be an Activity; the id is passed before the key.
        Method m = getDeclaredMethod("init", new Class<?>[] {
                Activity.class, String.class, String.class, PluginCallback.class
        });
        invoke(m, context, appid, appkey, prh);
    }

    @Override
    public void showLoginView(Context activity,
            Map<String, Object> exParam, PluginCallback prh) {
        Method m = getDeclaredMethod(
                "login", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        // The cast throws ClassCastException when the context is not an Activity, before the
        // plugin method is invoked.
        invoke(m, (Activity) activity, prh);
    }

    @Override
    public void showChargePage(Activity activity,
            Map<String, Object> data, PluginCallback prh) {

        // All fields come from the caller's map; only productName gets a default, so any other
        // missing key is passed to the plugin as null.
        String orderId = (String) data.get("orderId");
        String productName = (String) data.get("productName");
        String gameId = (String) data.get("gameId");
        String serverId = (String) data.get("serverId");
        String product_id = (String) data.get("product_id");
        if (productName == null) {
            productName = "";
        }
        // wapMoney must be present as a Float: a null value throws NullPointerException at
        // floatValue below, and any other type throws ClassCastException here.
        Float wapMoneyF = (Float) data.get("wapMoney");

        Method m = getDeclaredMethod(
                "pay",
                new Class<?>[] {
                        Activity.class, String.class, float.class,
                        String.class, String.class, String.class,
                        String.class, PluginCallback.class
                });
        // The amount is unboxed to match the primitive float parameter, e.g. Float 6.0 becomes
        // 6.0f; the arguments follow the declared order, with serverId before gameId.
        invoke(m, activity, orderId, wapMoneyF.floatValue(), productName,
                serverId, gameId, product_id, prh);
    }

    @Override
    public void changeAccount(Context activity,
            PluginCallback prh) {
        Method m = getDeclaredMethod(
                "changeAccount", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        invoke(m, (Activity) activity, prh);
    }

    @Override
    public void showDashboard(Context activity,
            Map<String, Object> data, PluginCallback prh) {
        Method m = getDeclaredMethod(
                "enterCenter", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        invoke(m, (Activity) activity, prh);
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        Method m = getDeclaredMethod(
                "exit", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        // Unlike the other wrappers, the context is passed here without an Activity cast.
        invoke(m, context, prh);
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String sid = "";
        String username = "";
        // getString throws at the first missing key, so if sessionid is present but username is
        // not, sid keeps its value and username stays empty; on any parse failure the request is
        // still sent.
        try {
            JSONObject jo = new JSONObject(msg);
            sid = jo.getString("sessionid");
            username = jo.getString("username");
            if (GameConfig.DEBUG) {
                Log.d(tag, "requestIdsOauth->username:" + username);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = AppContext.getInstance().getContext();

        // Device and channel identifiers from AppContext and the device utilities are sent
        // alongside the two login values.
        HashMap<String, String> reqParams = new HashMap<String, String>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);

        reqParams.put("udid", udid);
        reqParams.put("nudid", nudid);
        reqParams.put("channel_id", channelId);
        reqParams.put("imei", imei);
        reqParams.put("username", username);
        reqParams.put("sessionid", sid);// 游戏登录授权码
        // The result callback is wrapped in a ForwardingCallback that also receives this adapter.
        requestOauth("GET", "sns/sy07073Login", reqParams,
                new ForwardingCallback(this, cb));

    }

    @Override
    public void setSnsLoginInfo(String msg) {
        String id = "";// 存放id
        JSONObject jo;
        try {
            jo = new JSONObject(msg);
            // A failed parse leaves id as "", which still overwrites any earlier value in the map.
            id = jo.getString("sessionid");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        this.snsLoginInfo.put("id", id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return this.snsLoginInfo;
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // The cast requires an Activity context, as in the float-view wrappers below.
        invoke(getDeclaredMethod("logout", new Class<?>[] { Activity.class, PluginCallback.class }), (Activity) context, prh);
    }

    @Override
    public void showFloatView(Context context) {
        invoke(getDeclaredMethod("showFloatView", new Class<?>[] { Activity.class }), (Activity) context);
    }

    @Override
    public void dismissFloatView(Context context) {
        invoke(getDeclaredMethod("dismissFloatView", new Class<?>[] { Activity.class }), (Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        Method m = getDeclaredMethod(
                "onDestroy", new Class<?>[] {
                        Activity.class
                });
        invoke(m, new Object[] {
                (Activity) context
        });
    }
}
