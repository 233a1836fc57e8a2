/*
 * Adapts host plugin calls to a channel SDK class through the inherited getDeclaredMethod and
 * invoke, including the onResume, onPause, onStop and onDestroy lifecycle callbacks. initialize
 * requires a non-null callback and reads the app id, app key and exchange ratio from manifest
 * meta-data or channel params. It runs the SDK's init only when all three are non-empty. Payment
 * normalises the product name and amount before calling the SDK's pay. After login,
 * requestIdsOauth sends the SDK's access token and user id to the server, and setSnsLoginInfo
 * records the same userId field in loginInfo.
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
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度接口
 */
public class ApiBD extends ApiBase implements ProguardMethod {

    /**
     * Fully qualified name of the channel SDK plugin class, handed out by getClassName.
     */
    private final String className =
            "com.baidu.idreamsky.plugin.BaiduSdk";

    /**
     * Holds the user id under "id"; getSnsLoginInfo returns this same map.
     */
    private HashMap<String, String> loginInfo = new HashMap<>();

    @Override
    public int getPaymentMethod() {
        // Fixed payment-method code for this channel.
        return 55;
    }

    @Override
    String getClassName() {
        return className;
    }

    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    public void initialize(Context context,
                           Map<String, Object> data, PluginCallback cb) {
        // A null callback throws at once, since every failure below is reported through cb.
        if (cb == null) {
            throw new NullPointerException(
                    "initialize error, for "
                            + " PluginResultHandler is null");
        }
        String appid = null;
        String appKey = null;
        String percent = null;
        try {
            // 从AndroidManifest中获取
            String isReadFormManifest = ManifestReader.getMetaData(context,
                    "IS_READ_FROM_ANDROIDMANIFEST");
            String isOrit = AppContext.getInstance().getConfigValue("baidu_orient_landscape");
            // Only "true" selects the manifest; null or anything else uses channel params.
            if (isReadFormManifest != null
                    && isReadFormManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启乐逗模式！");
                }
                Log.i("IDreamsky", "开启乐逗模式！");
                appKey = ManifestReader.getMetaData(context, "BAIDU_APP_KEY");
                appid = ManifestReader.getMetaData(context, "BAIDU_APP_ID");
                percent = ManifestReader
                        .getMetaData(context, "BAIDU_EXCHANGE_RATIO");
                if (isOrit == null || "".equals(isOrit)) {
                    ManifestReader.getMetaData(context, "BAIDU_APP_ORITATION");
                }
            } else {
                // 不是乐逗模式,利豆信息从配置文件中读取
                Log.i("IDreamsky", "不开启乐逗模式！");
                appid = (String) AppContext.getInstance().getChannelParams().get(
                        "BAIDU_APP_ID");
                appKey = (String) AppContext.getInstance().getChannelParams().get(
                        "BAIDU_APP_KEY");
                percent = (String) AppContext.getInstance().getChannelParams().get(
                        "BAIDU_EXCHANGE_RATIO");
                if (isOrit == null || "".equals(isOrit)) {
                    AppContext.getInstance().getChannelParams().get("BAIDU_APP_ORITATION");
                }
            }
            if (GameConfig.DEBUG) {
                Log.d(tag, "appid=" + appid + " appKey=" + appKey
                        + "read from manifest=" + isReadFormManifest);
            }
            // TextUtils.isEmpty covers both null and "", so a missing or blank app id, key or
            // exchange ratio fails init. All three values are required.
            if (TextUtils.isEmpty(appid)
                    || TextUtils.isEmpty(appKey)
                    || TextUtils.isEmpty(percent)) {
                cb.onHandlePluginResult(new PluginResult(
                        ResultCode.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                return;
            }
        } catch (Exception e) {
            // A value that cannot be read fails init as a missing one does.
            Log.e(tag, "", e);
            cb.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
            return;
        }
        // Arguments follow the declared order: context, app id, app key, exchange ratio, callback.
        invoke(getDeclaredMethod(
                "init", Activity.class,
                String.class, String.class, String.class, PluginCallback.class),
                context, appid, appKey, percent, cb);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> data,
                              PluginCallback cb) {
        invoke(getDeclaredMethod(
                "login", Activity.class, PluginCallback.class),
                (Activity) context, cb);
    }

    @Override
    public void showChargePage(final Activity context,
                               Map<String, Object> tpi, final PluginCallback cb) {
        final String orderId = (String) tpi
                .get("orderId");
        String productName = (String) tpi
                .get("productName");
        // The product description sent to the SDK is taken from the gameId entry.
        String productDescription = (String) tpi
                .get("gameId");
        // A missing product name becomes an empty string, while a missing orderId or gameId is
        // passed on as null.
        if (productName == null) {
            productName = "";
        }

        // Unboxing means a missing wapMoney throws NullPointerException.
        float wapMoney = (Float) tpi
                .get("wapMoney");
        // Non-positive amounts are clamped to 0: -5.0 becomes 0, while 0.01 is kept.
        if (wapMoney <= 0) {
            wapMoney = 0;
        }
        // Argument order: activity, order id, amount, name, description, callback.
        invoke(getDeclaredMethod("pay",
                Activity.class, String.class, float.class,
                String.class, String.class, PluginCallback.class),
                context, orderId, wapMoney,
                productName, productDescription, cb);

    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // Only the callback is passed, because the SDK's logout is looked up with no context
        // parameter. This method does not answer prh itself.
        invoke(getDeclaredMethod("logout", PluginCallback.class), prh);
    }

    @Override
    public void pause(Context context, PluginCallback cb) {
        // The callback goes to the SDK's pause; a context that is not an Activity makes the cast
        // throw.
        invoke(getDeclaredMethod("pause", Activity.class, PluginCallback.class),
                (Activity) context, cb);
    }

    /*
     * 生命周期函数
     */

    @Override
    public void onResume(Context context) {
        // Each lifecycle method casts context to Activity and forwards it to the SDK method of the
        // same name.
        Method m = getDeclaredMethod("onResume", Activity.class);
        invoke(m, (Activity) context);
    }

    @Override
    public void onPause(Context context) {
        Method m = getDeclaredMethod("onPause", Activity.class);
        invoke(m, (Activity) context);
    }

    @Override
    public void onStop(Context context) {
        Method m = getDeclaredMethod("onStop", Activity.class);
        invoke(m, (Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        Method m = getDeclaredMethod("onDestroy", Activity.class);
        invoke(m, (Activity) context);
    }

    /*
     * 退出接口
     */

    @Override
    public void exit(Context context, PluginCallback cb) {
        // The callback goes to the SDK's exit, and this method reports nothing itself.
        invoke(getDeclaredMethod(
                "exit", Activity.class, PluginCallback.class), context, cb);
    }

    /**
     * 利用联运平台和渠道提供的userid，和nickname二个参数，一起来请求联运平台的接口身份验证，
     * <p/>
     * 得到联运平台的用户ID 和 token 等用户身份信息
     */
    @Override
    public void requestIdsOauth(String data, OauthCallback cb) {
        String userid = "";
        String token = "";
        // Keys are read in order, and a failure is printed while the request still goes out. For
        // example, {"access_token":"t"} keeps token t but leaves userid empty, so uid is sent as
        // "".
        try {
            JSONObject json = new JSONObject(data);
            token = json.getString("access_token");
            userid = json.getString("userId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = AppContext.getInstance().getContext();
        HashMap<String, String> p = new HashMap<>();
        String udid = DeviceInfo
                .getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channel_id = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo
                .getImei(context);
        // The request carries the device ids plus access_token and uid from the SDK reply.
        p.put("udid", udid);
        p.put("nudid", nudid);
        p.put("channel_id", channel_id);
        p.put("imei", imei);
        p.put("access_token", token);
        p.put("uid", userid);
        // cb is wrapped in BDCallback together with this instance.
        requestOauth("GET", "sns/baiduLogin", p, new BDCallback(this, cb));
    }

    @Override
    public void setSnsLoginInfo(String data) {
        String user_id = "";
        // Reads the same userId key as requestIdsOauth; on failure the id is overwritten with an
        // empty string.
        try {
            JSONObject json = new JSONObject(data);
            user_id = json.getString("userId");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        loginInfo.put("id", user_id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return loginInfo;
    }
}
