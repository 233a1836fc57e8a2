/*
 * Connects a third channel plugin to the ApiBase contract by looking up plugin methods by name and
 * parameter types and calling them through invoke. initialize gathers an app id, an app key, an
 * orientation setting and a game name. It prefers the sj_ config values and falls back to manifest
 * meta-data or channel parameters. It also stores the game name, which later payment calls use, so
 * showChargePage depends on initialize having run. Login results flow through requestIdsOauth to
 * the server and through setSnsLoginInfo into the inherited extParams map, while logout is not
 * forwarded to the plugin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Api49Game extends ApiBase implements ProguardMethod {

    private final String className = "com.sj.idreamsky.plugin.SjSdk";

    /**
     * Set by initialize even when initialization then fails; in this class only initialize reads
     * it.
     */
    private String appId = null;
    /**
     * Written only by initialize and read by showChargePage; it stays null if initialize never
     * ran.
     */
    private String gameName = null;

    public Api49Game() {
    }

    @Override
    String getClassName() {
        return className;
    }

    @Override
    public int getPaymentMethod() {
        return 115;
    }

    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> exParam,
            PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "initialize()");
        }

        String appkey = null;
        String debugMode = null;
        // This local shadows the field; its final value is copied to the field after the fallbacks
        // below.
        String gameName = null;
        String isReadFromAndroidManifest = ManifestReader.getMetaData(context,
                "IS_READ_FROM_ANDROIDMANIFEST");
        // Config values take precedence: the manifest or channel fallbacks below are used only
        // when a config value is null or empty.
        debugMode = AppContext.getInstance().getConfigValue("sj_oritation");
        gameName = AppContext.getInstance().getConfigValue("sj_gameName");
        if (isReadFromAndroidManifest != null
                && isReadFromAndroidManifest.equals("true")) {
            Log.d("IDreamsky", "开启乐逗模式!");
            appkey = ManifestReader.getMetaData(context, "49Y_APP_KEY");
            appId = ManifestReader.getMetaData(context, "49Y_APP_ID");
            if (debugMode == null || "".equals(debugMode)) {
                debugMode = ManifestReader.getMetaData(context, "49Y_APP_ORITATION");
            }
            if (gameName == null || "".equals(gameName)) {
                gameName = ManifestReader.getMetaData(context, "49Y_APP_GAMENAME");
            }
        } else {
            Log.d("IDreamsky", "不开启乐逗模式！");
            // A non-String channel parameter throws ClassCastException out of initialize, since
            // nothing here catches it.
            appId = (String) AppContext.getInstance().getChannelParams().get("49Y_APP_ID");
            appkey = (String) AppContext.getInstance().getChannelParams().get("49Y_APP_KEY");
            if (debugMode == null || "".equals(debugMode)) {
                debugMode = (String) AppContext.getInstance().getChannelParams().get("49Y_APP_ORITATION");
            }
            if (gameName == null || "".equals(gameName)) {
                gameName = (String) AppContext.getInstance().getChannelParams().get("49Y_APP_GAMENAME");
            }
        }
        this.gameName = gameName;
        if (GameConfig.DEBUG) {
            Log.d(tag, "appid=" + appId + " read from manifest="
                    + isReadFromAndroidManifest);
        }

        // Both id and key must be non-null and non-empty, while an empty orientation or game name
        // does not block init; "".equals(null) is false, so the test order is harmless.
        if (!"".equals(appId) && appId != null && !"".equals(appkey)
                && appkey != null) {

            Method m = getDeclaredMethod(
                    "init", new Class<?>[] {
                            Context.class, PluginCallback.class,
                            String.class, String.class, String.class, String.class
                    });
            invoke(m, context, prh, appId, appkey, debugMode, gameName);
        } else {
            // With a null callback this line throws NullPointerException.
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
        }
    }

    @Override
    public void showLoginView(Context activity,
            Map<String, Object> exParam, PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "showLoginView()");
        }
        Method m = getDeclaredMethod(
                "login", new Class<?>[] {
                        Activity.class, PluginCallback.class
                });
        invoke(m, activity, prh);
    }

    @Override
    public void showChargePage(Activity activity,
            Map<String, Object> data, PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "showChargePage()");
        }
        // The Float goes through its decimal string, so the float passed on equals the original:
        // 6.5f gives "6.5", BigDecimal 6.5, then 6.5f again. A missing wapMoney throws
        // NullPointerException here.
        String wapMoneyS = ((Float) data.get("wapMoney")).toString();
        BigDecimal wapMoneyB = new BigDecimal(wapMoneyS);
        float wapMoney = wapMoneyB.floatValue();

        String orderId = (String) data.get("orderId");
        String productName = (String) data.get("productName");
        if (productName == null) {
            productName = "";
        }
        Float wapMoneyF = (Float) data.get("wapMoney");
        String serverId = (String) data.get("serverId");

        // The pay signature declares a boxed Float, so wapMoney is autoboxed; gameName comes from
        // initialize rather than from the payment map.
        Method m = getDeclaredMethod(
                "pay",
                new Class<?>[] {
                        Activity.class, String.class,
                        String.class, String.class,
                        Float.class, String.class, PluginCallback.class
                });
        invoke(m, activity, orderId, gameName, productName, wapMoney,
                serverId, prh);

    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        if (GameConfig.DEBUG) {
            Log.d(tag, "exit()");
        }
        // exit is looked up with a Context parameter, so no Activity cast is done.
        Method m = getDeclaredMethod(
                "exit", new Class<?>[] {
                        Context.class, PluginCallback.class
                });
        invoke(m, context, prh);
    }

    @Override
    public void requestIdsOauth(String msg, OauthCallback cb) {
        String userId = "";
        String username = "";
        String sign = "";
        // Keys are read in the order userName, uid, sign; getString throws at the first missing
        // one, so the later values stay empty, and the request is sent regardless.
        try {
            JSONObject jo = new JSONObject(msg);
            username = jo.getString("userName");
            userId = jo.getString("uid");
            sign = jo.getString("sign");

            if (GameConfig.DEBUG) {
                Log.d(tag, "requestIdsOauth() username:/uid:" + username
                        + "/" + userId);
            }

        } catch (Exception e) {
            Log.d(tag, "Json exception at requestIdsOauth:" + e);
        }

        if (GameConfig.DEBUG) {
            Log.d(tag, "requestIdsOauth()");
        }

        Context context = AppContext.getInstance().getContext();

        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The zero initial capacity only sets the starting table size; the map grows as the seven
        // entries are added.
        HashMap<String, String> reqParams = new HashMap<String, String>(0);
        reqParams.put("udid", udid);
        reqParams.put("nudid", nudid);
        reqParams.put("imei", imei);
        reqParams.put("channel_id", channelId);
        reqParams.put("username", username);
        reqParams.put("uid", userId);
        reqParams.put("sign", sign);

        // The callback is wrapped in a Game49Callback that also receives this adapter.
        requestOauth("GET", "sns/49appLogin", reqParams,
                new Game49Callback(this, cb));
    }

    @Override
    public void setSnsLoginInfo(String msg) {

        String id = "";// 存放id
        JSONObject jo;
        try {
            jo = new JSONObject(msg);
            id = jo.getString("uid");
            if (GameConfig.DEBUG) {
                Log.d(tag, "setSnsLoginInfo->user_id:" + id);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        // extParams is inherited from ApiBase; a parse failure stores "" under "id", replacing any
        // earlier value.
        this.extParams.put("id", id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        // Returns the inherited map itself, so callers share its contents with setSnsLoginInfo.
        return extParams;
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // Only logs an error; the plugin is not called and prh never receives a result.
        Log.e(tag, "logout->该渠道还未实现此方法！");
    }

    @Override
    public void setExtraBundle(Bundle bundle) {
        // Forwards the bundle to the plugin's setExtraBundle unchanged.
        Method m = getDeclaredMethod(
                "setExtraBundle", new Class<?>[] {
                        Bundle.class
                });
        invoke(m, bundle);
    }

}
