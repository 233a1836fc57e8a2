/*
 * Connects another channel SDK plugin, using two sets of credentials. The payment app id, key and
 * ware id come from manifest meta-data or the channel params. The account app id, key and ware id
 * always come from manifest meta-data. initialize stores all six in a static params map and then
 * posts a YYHInitTask with the account app id. showChargePage merges that map into each payment
 * request, and requestIdsOauth reads the account id and key from it, so initialize must succeed
 * first. logout only logs, and exit reports OK without calling the plugin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

public class ApiYYH extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.appchina.pay360.idreamsky.plugin.SdkPluginYYH";
    /**
     * Static, so all instances share it and it keeps the previous values until the next initialize
     * overwrites them. Keys use an account_ or p_ prefix.
     */
    private static Map<String, Object> params = new HashMap<String, Object>();

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 43;
    }

    @Override
    public void initialize(Context context, Map<String, Object> map,
            PluginCallback prh) {
        try {
            // Same source switch as the other adapters: only the exact string "true" reads from
            // the manifest.
            String isReadFromAndroidManifest = ManifestReader.getMetaData(
                    context, "IS_READ_FROM_ANDROIDMANIFEST");
            String appId;
            String appKey;
            int waresid;
            if (isReadFromAndroidManifest != null
                    && isReadFromAndroidManifest.equals("true")) {
                if (GameConfig.DEBUG) {
                    Log.i(tag, "开启Acme模式！");
                }
                Log.i("Acme", "开启Acme模式！");
                appId = ManifestReader.getMetaData(context,
                        "YYH_APP_ID");
                appKey = ManifestReader.getMetaData(context,
                        "YYH_APP_KEY");
                // A missing or non-numeric YYH_APP_WARESID throws NumberFormatException. That is
                // caught below and fails init, so the remaining settings are not stored.
                waresid = Integer.valueOf(ManifestReader.getMetaData(context, "YYH_APP_WARESID"));
            } else {
                Log.i("Acme", "不开启Acme模式！");
                appId = (String) AppContext.getInstance().getChannelParams()
                        .get("YYH_APP_ID");
                appKey = (String) AppContext.getInstance().getChannelParams()
                        .get("YYH_APP_KEY");
                // The config map must hold an Integer here. A missing value or one of another type
                // throws, and the catch below fails init.
                waresid = (Integer) AppContext.getInstance().getChannelParams()
                        .get("YYH_APP_WARESID");
            }
            
            // A missing package throws NameNotFoundException, which the second catch turns into
            // ERROR.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    
            // 应用汇账号服账号的设置
            String account_appid = String.valueOf(info.metaData.getInt("APPCHINA_ACCOUNT_APPID"));
            // getString returns null when a key is absent, and getInt returns 0, so a missing
            // account app id becomes "0" and still goes to the init task. If the manifest has no
            // meta-data at all, metaData is null and the NullPointerException ends in the
            // RuntimeException catch.
            String account_appkey = info.metaData.getString("APPCHINA_ACCOUNT_APPKEY");
            int account_waresid = info.metaData.getInt("APPCHINA_ACCOUNT_WARESID");

            // These values are stored before the empty check below, so an init that fails that
            // check still leaves them in the shared map.
            params.put("account_appid", account_appid);
            params.put("account_appkey", account_appkey);
            params.put("account_waresid", account_waresid);
            
            params.put("p_appid", appId);
            params.put("p_appkey", appKey);
            params.put("p_waresid", waresid);

            if (GameConfig.DEBUG) {
                Log.e(tag, "appid=" + appId + " waresid=" + waresid);
            }

            // Only the payment appId and appKey are checked. The ware ids and the account values
            // are not checked.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {

                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                return;
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }

        // The init task gets the account app id read back from the map, not the payment appId.
        final String account_appid = (String) params.get("account_appid");
        post(new YYHInitTask(this, context, account_appid, prh));

    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params,
            PluginCallback prh) {
        invoke(getDeclaredMethod("login", Context.class, PluginCallback.class),
                context, prh);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params,
            PluginCallback prh) {

        // ApiYYH.params is the static map; the parameter of the same name is the caller's map.
        // putAll changes the caller's map and replaces any keys that share a name, so that map
        // must be modifiable.
        params.putAll(ApiYYH.params);

        invoke(getDeclaredMethod("pay", Activity.class, Map.class,
                PluginCallback.class), context, params, prh);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        // Only logs; prh is never called back.
        Log.e(tag, "logout is not existed");
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        // Accepts a null prh and completes at once with OK.
        if (prh != null) {
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void requestIdsOauth(String msg, final OauthCallback callback) {
        final Context context = AppContext.getInstance().getContext();
        if (GameConfig.DEBUG) {
            Log.e(tag, "应用汇登录成功");
        }
        String ticketName = "";
        String appId = "";
        String appKey = "";
        try {
            JSONObject object = new JSONObject(msg);
            // userId is read only to make sure it exists. If it is missing, the exception skips
            // reading the ticket and the credentials, and all three stay empty.
            object.getInt("userId");
            String ticket = object.getString("ticket");

            ticketName = ticket;
            appId = (String) params.get("account_appid");
            appKey = (String) params.get("account_appkey");
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                Log.e(tag, "", e);
            }
        }

        // The query is built by hand and null is passed as params, so the path carries everything
        // sent. The account id and key come from the static map.
        String path = "sns/iappLogin?udid="
                + DeviceInfo.getUdid(context) + "&nudid="
                + NetworkInfo.getNudid(context) + "&access_token="
                + ticketName + "&channel_id="
                + AppContext.getInstance().getChannelId() + "&imei="
                + DeviceInfo.getImei(context) + "&udid="
                + DeviceInfo.getUdid(context) + "&app_id=" + appId
                + "&app_key=" + appKey;
        requestOauth("GET", path, null, callback);
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> map,
            PluginCallback prh) {
        invoke(getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class), context,
                prh);
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }


    @Override
    public void showFloatView(Context context) {
        invoke(getDeclaredMethod("showFloatView", Context.class), context);
    }

    @Override
    public void dismissFloatView(Context context) {
        invoke(getDeclaredMethod("dismissFloatView", Context.class), context);
    }
    
    @Override
    public void setSnsLoginInfo(String json) {
        // If parsing fails, userId stays empty and "id" is still set to "", replacing any earlier
        // value.
        String userId = "";
        try {
            JSONObject object = new JSONObject(json);
            userId = object.getString("userId");

            if (GameConfig.DEBUG) {
                Log.d(tag, "user_id:" + userId);
            }
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        extParams.put("id", userId);
    }
    
    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        // Returns the inherited extParams map itself, so changes made by callers are visible here.
        return extParams;
    }
    
    @Override
    public void onDestroy(Context context) {
        // The context is not forwarded; the plugin's onDestroy is looked up with no parameters.
        invoke(getDeclaredMethod("onDestroy"));
    }
}
