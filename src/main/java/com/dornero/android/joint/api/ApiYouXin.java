/*
 * Bridges the game to a plugin class loaded by name. Init, login, payment, account switch, user
 * center, logout, exit and float-view calls go through reflected plugin methods, most of which
 * take an Activity. initialize finds the app id and key either in manifest meta-data or in channel
 * params. When either is empty, it reports ERROR to the handler without reaching the plugin. After
 * login, requestIdsOauth extracts open_id from the plugin's JSON and sends it with device and
 * channel ids to sns/uxinLogin. setSnsLoginInfo keeps the same open_id in snsLoginInfo for
 * getSnsLoginInfo.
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
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiYouXin extends ApiBase implements ProguardMethod {
    
    private final String pluginClassName = "com.youxin.idreamsky.plugin.SdkPluginYouXin";
    /**
     * Holds a single entry under key id, rewritten on each setSnsLoginInfo call; the map instance
     * itself is never replaced.
     */
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();
    
    public ApiYouXin() {
        if (GameConfig.DEBUG) Log.d(tag, "ApiYouXin");
    }
    
    @Override
    String getClassName() {
        return pluginClassName;
    }
    
    @Override
    public int getPaymentMethod() {
        return 145;
    }
    
    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    
    @Override
    public void initialize(Context context, Map<String, Object> data, PluginCallback handler) {
        // A null handler fails fast, since the error paths below report through it.
        if (handler == null) {
            throw new NullPointerException("initialize error, for  PluginResultHandler is null");
        }

        String youxin_appid = null;
        String youxin_appkey = null;
        try {
            // 开关为true时从AndroidManifest读取appid/appkey，否则从配置中读取
            String isReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
            if (isReadFromManifest != null && isReadFromManifest.equals("true")) {
                if (GameConfig.DEBUG) Log.i(tag, "开启Northwind模式！");
                Log.i("Northwind", "开启Northwind模式！");
                youxin_appid = ManifestReader.getMetaData(context, "YOUXIN_APP_ID");
                youxin_appkey = ManifestReader.getMetaData(context, "YOUXIN_APP_KEY");
            } else {
                Log.i("Northwind", "不开启Northwind模式！");
                // Channel params are cast to String; a non-string value throws ClassCastException,
                // which the catch below turns into an ERROR result.
                youxin_appid = (String) AppContext.getInstance().getChannelParams().get("YOUXIN_APP_ID");
                youxin_appkey = (String) AppContext.getInstance().getChannelParams().get("YOUXIN_APP_KEY");
            }

            // TextUtils.isEmpty treats null and empty alike, so a missing key and a blank value
            // both stop initialization here.
            if (TextUtils.isEmpty(youxin_appid) || TextUtils.isEmpty(youxin_appkey)) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appID或appKey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                return;
            }

        } catch (Exception e) {
            Log.e(tag, "", e);
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            }
            return;
        }
        Method method = getDeclaredMethod("init", Activity.class, String.class, String.class, PluginCallback.class);
        // The plugin's init is declared with Activity, so the context passed in must be an
        // Activity at runtime.
        invoke(method, context, youxin_appid, youxin_appkey, handler);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> data, PluginCallback handler) {
        Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        // The cast to Activity throws ClassCastException before the plugin is reached if a plain
        // Context is passed.
        invoke(method, (Activity) context, handler);
    }
    
    @Override
    public void showChargePage(Activity context, Map<String, Object> data, PluginCallback handler) {

        String cpTradeNo = (String) data.get("orderId");
        String productName = (String) data.get("productName");
        String productId = (String) data.get("gameId");
        String serverZoneId = (String) data.get("serverId");
        if (productName == null) {
            productName = "";
        }
        // wapMoney must be present as a Float; the cast and unboxing throw on a missing entry or
        // on another number type.
        float amount = ((Float) data.get("wapMoney")).floatValue();
        Method method = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class, String.class, PluginCallback.class);
        // Argument order follows the declared signature: trade number, amount, product name,
        // server id, then the gameId value as product id.
        invoke(method, context, cpTradeNo, amount, productName, serverZoneId, productId, handler);
    }
    
    @Override
    public void changeAccount(Context context, PluginCallback prh) {
        Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, prh);
    }
    
    @Override
    public void showDashboard(Context context, Map<String, Object> config, PluginCallback prh) {
        Method method = getDeclaredMethod("enterCenter", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, prh);
    }
    
    @Override
    public void exit(Context context, PluginCallback prh) {
        Method m_exit = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
        // Here context is passed without a cast, so it must still be an Activity to fit the
        // declared Activity parameter.
        invoke(m_exit, context, prh);
    }
    
    @Override
    public void requestIdsOauth(String loginData, OauthCallback callback) {
        
        String open_id = "";
        try {
            // The argument is a JSON string; bad JSON leaves open_id empty and
            // the request still goes out.
            JSONObject json = new JSONObject(loginData);
            // getString throws JSONException when open_id is absent, which lands in the same catch
            // as malformed JSON.
            open_id = json.getString("open_id");// 优信接口原始字段为open_id
            if (GameConfig.DEBUG) Log.d(tag, "requestIdsOauth->open_id/" + open_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Context context = AppContext.getInstance().getContext();
        HashMap<String, String> params = new HashMap<String, String>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);

        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channelId);
        params.put("imei", imei);
        params.put("open_id", open_id);
        String path = "sns/uxinLogin";
        // The server reply is handled by YouXinCallback, which receives this adapter and the
        // caller's callback.
        requestOauth("GET", path, params, new YouXinCallback(this, callback));
    }
    
    @Override
    public void setSnsLoginInfo(String sns_login_info) {
        // For input {"open_id":"abc"} the map becomes {id=abc}; bad JSON or a missing key stores
        // an empty string instead.
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(sns_login_info);
            id = jsonObject.getString("open_id");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        snsLoginInfo.put("id", id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() { 
        // Returns the field itself, not a copy, so callers see later updates and any change they
        // make affects this adapter.
        return snsLoginInfo;
    }
    
    @Override
    public void logout(Context context, PluginCallback prh) {
        Method method = getDeclaredMethod("logout", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, prh);
    }

    @Override
    public void showFloatView(Context context) {
        Method method = getDeclaredMethod("showFloatView", Activity.class);
        invoke(method, (Activity) context);
    }
    
    @Override
    public void dismissFloatView(Context context) {
        Method method = getDeclaredMethod("dismissFloatView", Activity.class);
        invoke(method, (Activity) context);
    }
}
