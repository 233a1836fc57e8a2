/*
 * Bridges the host plugin interface to a channel SDK class. Each call fetches a Method by name and
 * parameter types with the inherited getDeclaredMethod, then passes it and the arguments to
 * invoke. initialize reads the app key, secret and orientation from either manifest meta-data or
 * channel params before running the SDK's init. Login, pay, logout, exit and float-view calls pass
 * straight through. After login, requestIdsOauth turns the SDK's JSON reply into a server login
 * request, and setSnsLoginInfo stores the user id in loginInfo, the map that getSnsLoginInfo hands
 * back.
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

public class ApiAnZhi extends ApiBase implements
        ProguardMethod {

    /**
     * Fully qualified name of the channel SDK plugin class, handed out by getClassName.
     */
    private static final String className =
            "com.anzhi.idreamsky.plugin.SdkPluginAnZhi";

    /**
     * Holds the current user's id under the key "id". setSnsLoginInfo writes it, and
     * getSnsLoginInfo returns this same map rather than a copy, so callers see later writes.
     */
    private HashMap<String, String> loginInfo = new HashMap<>(0);

    @Override
    public int getPaymentMethod() {
        // Fixed payment-method code for this channel.
        return 60;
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
                           Map<String, Object> data, final PluginCallback cb) {

        // Checked before any config is read, so a non-Activity context throws instead of being
        // reported through cb.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    "The args of context is not Activity instance.");
        }

        // 分配渠道的id号
        String channelId = "";
        // appKey，由各个渠道提供，Application key
        String app_key = "";
        // appSecret渠道提供的，Application secret
        String appSecret = "";
        // 游戏方向
        String appOritation = "";
        // Any exception in this block reports ERROR, and init is not run.
        try {
            // The channel id comes from app config in both modes; only the key, secret and
            // orientation depend on the manifest switch.
            channelId = AppContext.getInstance().getConfigValue("channel_id");
            // 从AndroidManifest中获取
            String isReadFormManifest = ManifestReader.getMetaData(context,
                    "IS_READ_FROM_ANDROIDMANIFEST");
            // Only the exact meta-data value "true" selects the manifest as the source; null or
            // any other value uses channel params. In the manifest branch the values reach init
            // without the empty check below.
            if (isReadFormManifest != null
                    && isReadFormManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启乐逗模式！");
                }
                Log.i("IDreamsky", "开启乐逗模式！");
                app_key = ManifestReader.getMetaData(context, "ANZHI_APP_KEY");
                appSecret = ManifestReader.getMetaData(context, "ANZHI_APP_SECRET");
                appOritation = ManifestReader.getMetaData(context,
                        "ANZHI_APP_ORIENTATION");
            } else {
                // 不是乐逗模式,利豆信息从配置文件中读取
                Log.i("IDreamsky", "不开启乐逗模式！");
                app_key = (String) AppContext.getInstance().getChannelParams()
                        .get("ANZHI_APP_KEY");
                appSecret = (String) AppContext.getInstance().getChannelParams()
                        .get("ANZHI_APP_SECRET");
                appOritation = (String) AppContext.getInstance().getChannelParams()
                        .get("ANZHI_APP_ORIENTATION");
                if (GameConfig.DEBUG) {
                    Log.d(tag, "appSecret=*** app_key="
                            + app_key);
                }
                // A null or empty key or secret ends init with ERROR and a toast. The orientation
                // is not checked, so a missing one reaches init as null.
                if (appSecret == null || app_key == null
                        || appSecret.equals("") || app_key.equals("")) {
                    Log.e(tag, "初始化失败，请检查渠道appSecret或appkey的设置!");
                    makeToast(context, "初始化失败，请检查渠道appSecret或appkey的设置!");
                    cb.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                    return;
                }
            }
        } catch (Exception e) {
            // getMessage may be null, so the message is logged only when present.
            String message = e.getMessage();
            if (GameConfig.DEBUG && message != null) {
                Log.e(tag, message);
            }
            cb.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
            return;
        }

        // The argument order at invoke must follow this parameter list: context, key, secret,
        // channel id, orientation, callback.
        Method m = getDeclaredMethod("init", Context.class,
                String.class, String.class, String.class, String.class,
                PluginCallback.class);
        invoke(m, context, app_key, appSecret, channelId, appOritation, cb);

    }

    @Override
    public void showLoginView(Context context, Map<String, Object> data,
                              PluginCallback cb) {
        Method m = getDeclaredMethod("login", Context.class, PluginCallback.class);
        invoke(m, context, cb);
    }

    @Override
    public void showChargePage(final Activity context,
                               Map<String, Object> tpi, final PluginCallback cb) {
        String orderId = (String) tpi
                .get("orderId");
        // Unboxing means a missing wapMoney throws NullPointerException, and a non-Float value
        // throws ClassCastException.
        float w = (Float) tpi
                .get("wapMoney");
        String productName = (String) tpi
                .get("productName");
        Method m = getDeclaredMethod("pay", Context.class, String.class,
                String.class, float.class, PluginCallback.class);
        // The arguments follow the declared order, so productName comes before the float amount.
        invoke(m, context, orderId, productName, w, cb);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        Method m = getDeclaredMethod("logout", Context.class);
        invoke(m, context);
        // OK is reported as soon as invoke returns, and its outcome is not checked; a null
        // callback is skipped.
        if (prh != null)
            prh.onHandlePluginResult(new PluginResult(ResultCode.OK));
    }

    @Override
    public void pause(Context context, PluginCallback cb) {
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        Method m = getDeclaredMethod("exit", Activity.class);
        // The cast throws ClassCastException when context is not an Activity; showFloatView and
        // dismissFloatView below cast the same way.
        invoke(m, (Activity) context);
        if (prh != null)
            prh.onHandlePluginResult(new PluginResult(ResultCode.OK));
    }

    @Override
    public void showFloatView(Context context) {
        Method m = getDeclaredMethod("showFloatView", Activity.class);
        invoke(m, (Activity) context);
    }

    @Override
    public void dismissFloatView(Context context) {
        Method m = getDeclaredMethod("dismissFloatView", Activity.class);
        invoke(m, (Activity) context);
    }

    /**
     * 利用联运平台和渠道提供的userid，和nickname二个参数，一起来请求联运平台的接口身份验证，
     * <p/>
     * 得到联运平台的userid 和 token 等用户身份信息
     * <p/>
     */
    @Override
    public void requestIdsOauth(String data, OauthCallback cb) {
        String userid = "";
        String token = "";
        String nickname = "";

        // Parsing stops at the first missing key but keeps the values read before it. For example,
        // {"sid":"t","login_name":"n"} gives token t and nickname n, userid stays empty, and the
        // request is still sent.
        try {
            JSONObject json = new JSONObject(data);
            token = json.getString("sid");
            nickname = json.getString("login_name");
            userid = json.getString("uid");
        } catch (JSONException e) {
            Log.d("anZhi_sdk", "Json exception at requestIdsOauth:" + e);
        }
        Context context = AppContext.getInstance().getContext();
        HashMap<String, String> p = new HashMap<>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channel_id = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The request carries the device fields plus the SDK's sid, uid and login_name, renamed to
        // access_token, anzhiid and anzhiname.
        p.put("udid", udid);
        p.put("nudid", nudid);
        p.put("channel_id", channel_id);
        p.put("imei", imei);
        p.put("access_token", token);
        p.put("anzhiid", userid);
        p.put("anzhiname", nickname);
        // The caller's callback is wrapped in AnZhiCallback together with this instance before the
        // request goes out.
        requestOauth("GET", "sns/anzhiLogin", p, new AnZhiCallback(this, cb));
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> params,
                              PluginCallback prh) {
        Method m = getDeclaredMethod("viewUserInfo", Context.class);
        invoke(m, context);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return loginInfo;
    }

    @Override
    public void setSnsLoginInfo(String data) {
        String user_id = "";
        // When parsing fails or uid is missing, the id is set to an empty string, replacing any
        // earlier value.
        try {
            JSONObject json2 = new JSONObject(data);
            user_id = json2.getString("uid");
            if (GameConfig.DEBUG) {
                Log.d(tag, "setSnsLoginInfo->user_id:" + user_id);
            }
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
            }
        }
        loginInfo.put("id", user_id);
    }
}
