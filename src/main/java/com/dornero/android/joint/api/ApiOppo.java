/*
 * Bridges a third channel SDK plugin to ApiBase by forwarding calls by method name and parameter
 * types through getDeclaredMethod and invoke. Unlike the sibling adapters, its init and login take
 * a plain Context, and init takes the callback second. initialize picks app id, key, secret and
 * orientation from manifest meta-data or channel parameters. requestIdsOauth combines values
 * stored in AppContext ("oppoId", "oppoName", access token and secret) with the plugin's own app
 * key for a GET on sns/oppoLogin. showChargePage adds session and player fields to the caller's
 * map before handing the whole map to the plugin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.joint.bean.Player;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiOppo extends ApiBase implements ProguardMethod {

    /**
     * Plugin class name, exposed only through getClassName.
     */
    private final String pluginClassName = "com.oppo.idreamsky.plugin.OppoSdk";
    /**
     * Map returned live by getSnsLoginInfo; setSnsLoginInfo rewrites its "id" entry.
     */
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed payment-method code for this adapter, distinct from 141 and 146 in the sibling
        // adapters.
        return 59;
    }

    @Override
    public void initialize(Context context, Map<String, Object> extBundle, PluginCallback resultHandler) {
        String appId = null;
        String appKey = null;
        String appSecret = null;

        String appReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
        // A non-empty "orientation" config value wins. Only when it is null or "" is
        // OPPO_APP_ORITATION read from whichever source is chosen below.
        String oritation = AppContext.getInstance().getConfigValue("orientation");
        // Manifest meta-data is used only when the flag equals "true" exactly; otherwise the
        // AppContext channel parameters are read.
        if (appReadFromManifest!=null && appReadFromManifest.equals("true")) {	//在AndroidManifest中读取
            Log.d("Bluepeak", "开启蓝峰模式！");
            appKey = ManifestReader.getMetaData(context, "OPPO_APP_KEY");
            appSecret = ManifestReader.getMetaData(context, "OPPO_APP_SECRET");
            appId = ManifestReader.getMetaData(context, "OPPO_APP_ID");
            if (oritation == null || "".equals(oritation)) {
                oritation = ManifestReader.getMetaData(context, "OPPO_APP_ORITATION");
            }
        } else {
            Log.d("Bluepeak", "不开启蓝峰模式！");
            appId = (String) AppContext.getInstance().getChannelParams().get("OPPO_APP_ID");
            appKey = (String) AppContext.getInstance().getChannelParams().get("OPPO_APP_KEY");
            appSecret = (String) AppContext.getInstance().getChannelParams().get("OPPO_APP_SECRET");
            if (oritation == null || "".equals(oritation)) {
                oritation = (String) AppContext.getInstance().getChannelParams().get("OPPO_APP_ORITATION");
            }
        }

        if (GameConfig.DEBUG) {
            Log.d(tag, "appid=" + appId + " appKey=" + appKey + " read from manifest=" + appReadFromManifest);
        }
        // Only id and key are checked. The secret and orientation may still be null and are
        // forwarded as is, and nothing here guards against a null resultHandler.
        if ("".equals(appId) || null == appId
                || "".equals(appKey) || null == appKey) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
        } else {
            // Argument order is context, callback, id, key, secret, orientation, matching the
            // declared type list.
            invoke(getDeclaredMethod("init", Context.class,PluginCallback.class,String.class, String.class, String.class, String.class), context,resultHandler, appId, appKey, appSecret, oritation);
        }
    }

    @Override
    Class<?> getSonClass() {
        // getClass is final, so this returns the runtime class, the same as this.getClass() would.
        return super.getClass();
    }


    @Override
    public void showLoginView(Context context, Map<String, Object> loginParams, PluginCallback loginResultHandler) {
        // Context is forwarded without a cast, so any Context type reaches the plugin.
        invoke(getDeclaredMethod("login", Context.class, PluginCallback.class), context, loginResultHandler);
    }

    @Override
    public void showFloatView(Context context) {
        invoke(getDeclaredMethod("showFloatView", Activity.class), (Activity) context);
    }

    @Override
    public void dismissFloatView(Context context) {
        invoke(getDeclaredMethod("dismissFloatView", Activity.class), (Activity) context);
    }

    @Override
    public void setApiCurrentContext(Activity activity) {
        // Forwards the current Activity to the plugin's setmCurrentContext.
        invoke(getDeclaredMethod("setmCurrentContext", Activity.class), activity);
    }

    @Override
    public void logout(Context context, PluginCallback logoutResultHandler) {
        // Does nothing but log; the logout handler is never called.
        Log.d(tag, "changeAccount method is invalid！");
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("exit", Context.class,PluginCallback.class), context, resultHandler);
    }

    String getAppKey(Context context) {
        // String.valueOf turns a null result into the text "null", so the appkey parameter is
        // never a Java null.
        return String.valueOf(invoke(getDeclaredMethod("getAppKey", Context.class), context));
    }

    @Override
    public void requestIdsOauth(String snsResult, OauthCallback callback) {
        Context context = AppContext.getInstance().getContext();
        // Reads a value stored in AppContext under "oppoId"; the cast throws if it is not a
        // String.
        String oppoId = (String) AppContext.getInstance().get("oppoId");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("udid", DeviceInfo.getUdid(context));
        params.put("nudid", AppContext.getInstance().getNudid());
        params.put("channel_id", AppContext.getInstance().getChannelId());
        params.put("imei", DeviceInfo.getImei(context));
        // Access token and secret come from AppContext, not from snsResult, which this method
        // ignores.
        params.put("access_token", AppContext.getInstance().getAccessToken());
        params.put("access_secret", AppContext.getInstance().getAccessSecret());
        params.put("oppoid", oppoId);
        params.put("opponame", (String) AppContext.getInstance().get("oppoName"));
        // This makes a reflective call into the plugin while building the request.
        params.put("appkey", getAppKey(context));

        // 调用API Server
        requestOauth("GET", "sns/oppoLogin", params, new OppoCallback(this, callback));
    }

    @Override
    public void showChargePage(Activity activity, Map<String, Object> chargeParams, PluginCallback resultHandler) {
        // Requires a current session with a player; a null session or player throws
        // NullPointerException.
        Player player = com.dornero.android.joint.account.AccountHelper.getInstance().getSession().player;
        // Writes into the caller's map, so it must be mutable, and the added keys stay visible to
        // the caller afterwards.
        chargeParams.put("accessToken", AppContext.getInstance().getAccessToken());
        chargeParams.put("oppoId", AppContext.getInstance().get("oppoId"));
        // The notify URL is GameConfig.payNotifyBaseUrl with "oppo_callback" appended directly, so payNotifyBaseUrl
        // must end with the path separator the server expects.
        chargeParams.put("notifyUrl", GameConfig.payNotifyBaseUrl + "oppo_callback");
        chargeParams.put("playerId", player.id);
        chargeParams.put("nickName", player.nickname);
        // The whole enriched map is passed as one Map argument rather than as separate values.
        invoke(getDeclaredMethod("pay", Context.class, Map.class,PluginCallback.class), activity, chargeParams, resultHandler);
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> dashboardExtras, PluginCallback resultHandler) {
        // Forwards the caller's Context and callback to the plugin's enterPlatform;
        // dashboardExtras is not used.
        invoke(getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class), context, resultHandler);
    }


    @Override
    public void setSnsLoginInfo(String snsLoginInfo) {
        String userId = "";
        try {
            JSONObject json = new JSONObject(snsLoginInfo);
            // The id is nested: the input must hold a "BriefUser" object with an "id" field, e.g.
            // {"BriefUser":{"id":"42"}} stores "42".
            userId = json.getJSONObject("BriefUser").getString("id");
            if (GameConfig.DEBUG) {
                Log.d(tag, "setSnsLoginInfo->user_id:" + userId);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        // On any parse failure "" is stored, overwriting the previous id.
        this.snsLoginInfo.put("id", userId);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return snsLoginInfo;
    }
}
