/*
 * Forwards host plugin calls to a channel SDK class through the inherited getDeclaredMethod and
 * invoke, like the other channel adapters. initialize stores the cp id, api id and api key in
 * fields, read from manifest meta-data or channel params, and runs the SDK's init only when all
 * three are non-empty. showChargePage later adds those fields to each payment, so it relies on
 * initialize having run first. Login data arrives as an underscore-separated string, which is
 * split into a user id and name for the server request and for loginInfo.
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
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;

import java.util.HashMap;
import java.util.Map;

public class ApiAter extends ApiBase implements ProguardMethod {
    private final String className = "com.ater.idreamsky.plugin.SdkPluginAter";
    /**
     * These three fields are set by initialize and read by showChargePage; they stay null until
     * initialize runs.
     */
    private String cpId;
    private String apiId;
    private String apiKey;
    private HashMap<String, String> loginInfo = new HashMap<>();

    @Override
    public int getPaymentMethod() {
        // Fixed payment-method code for this channel.
        return 136;
    }

    @Override
    String getClassName() {
        return className;
    }

    @Override
    Class<?> getSonClass() {
        // super.getClass() still yields the runtime class, the same as getClass().
        return super.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params,
                           PluginCallback resultHandler) {
        String iread = ManifestReader.getMetaData(context,
                "IS_READ_FROM_ANDROIDMANIFEST");
        String appOritation = null;
        // Only the exact value "true" selects the manifest as the source.
        if (iread != null && iread.equals("true")) {
            Log.d("Idreamsky", "开启乐逗模式！");
            this.cpId = ManifestReader.getMetaData(context, "ATER_CP_ID");
            appOritation = ManifestReader.getMetaData(context, "ATER_APP_ORITATION");
            this.apiId = ManifestReader.getMetaData(context, "ATER_API_ID");
            this.apiKey = ManifestReader.getMetaData(context, "ATER_API_KEY");
        } else {
            Log.d("Idreamsky", "不开启乐逗模式！");
            this.apiId = ((String) AppContext.getInstance().getChannelParams().get(
                    "ATER_API_ID"));
            this.apiKey = ((String) AppContext.getInstance().getChannelParams().get(
                    "ATER_API_KEY"));
            this.cpId = ((String) AppContext.getInstance().getChannelParams().get(
                    "ATER_CP_ID"));
            appOritation = (String) AppContext.getInstance().getChannelParams().get(
                    "ATER_APP_ORITATION");
        }
        if (GameConfig.DEBUG) {
            Log.d(tag, "appid=" + this.apiId + " appKey=" + this.apiKey
                    + " cpId=" + this.cpId + "  appOritation="
                    + appOritation + " read from manifest=" + iread);
        }
        // If any of the three ids is null or empty, ERROR is reported and init is skipped; the
        // orientation may be missing. Only apiId goes to init, while apiKey and cpId are used at
        // payment time.
        if (("".equals(this.apiId)) || (this.apiId == null)
                || ("".equals(this.apiKey)) || (this.apiKey == null)
                || ("".equals(this.cpId)) || (this.cpId == null)) {
            resultHandler
                    .onHandlePluginResult(new PluginResult(
                            PluginResult.ResultCode.ERROR));
        } else {
            // Casts context to Activity, so a non-Activity context throws ClassCastException here.
            invoke(getDeclaredMethod("init", Activity.class, String.class, String.class,
                    PluginCallback.class), (Activity) context, appOritation, this.apiId,
                    resultHandler);
        }
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params,
                              PluginCallback resultHandler) {
        invoke(getDeclaredMethod("login", Activity.class,
                PluginCallback.class), (Activity) context, resultHandler);
    }

    /**
     * 利用联运平台和渠道提供的userid，和nickname二个参数，一起来请求联运平台的接口身份验证，
     * <p/>
     * 得到联运平台的用户ID 和 token 等用户身份信息
     */
    @Override
    public void requestIdsOauth(String data, OauthCallback cb) {
        Context context = AppContext.getInstance().getContext();
        // Expects "userId_userName": "123_bob" gives user_id 123 and user_name bob. "123_bo_b"
        // keeps only "bo" as the name, and a string without "_" throws
        // ArrayIndexOutOfBoundsException at splits[1].
        String[] splits = data.split("_");
        HashMap<String, String> p = new HashMap<>();
        String udid = DeviceInfo.getUdid(context);
        // Here nudid comes from AppContext, not from NetworkInfo as in the other adapters.
        String nudid = AppContext.getInstance().getNudid();
        String channel_id = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        p.put("udid", udid);
        p.put("nudid", nudid);
        p.put("channel_id", channel_id);
        p.put("imei", imei);
        p.put("user_id", splits[0]);
        p.put("user_name", splits[1]);
        // cb goes to requestOauth without a wrapping callback.
        requestOauth("GET", "sns/atetLogin", p, cb);
    }

    @Override
    public void showChargePage(Activity activity, Map<String, Object> params,
                               PluginCallback resultHandler) {
        // Writes into the caller's params map before the map is handed to the SDK's pay,
        // overwriting any existing appkey, appid or cpid entries.
        params.put("appkey", this.apiKey);
        params.put("appid", this.apiId);
        params.put("cpid", this.cpId);
        invoke(getDeclaredMethod("pay", Activity.class, Map.class,
                PluginCallback.class), activity, params,
                resultHandler);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // 该功能无效
        Log.d(tag, "logout method is invalid！");
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        // Only the callback is passed, because the SDK's exit is looked up with no Activity
        // parameter.
        invoke(getDeclaredMethod("exit", PluginCallback.class),
                resultHandler);
    }

    @Override
    public void setSnsLoginInfo(String data) {
        // Keeps the text before the first "_": "123_bob" stores id 123, and an empty string stores
        // an empty id.
        String[] userData = data.split("_");
        String user_id = userData[0];
        loginInfo.put("id", user_id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return loginInfo;
    }
}
