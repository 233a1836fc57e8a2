/*
 * Bridges the game to a plugin class loaded by name, with configuration split between manifest
 * meta-data and static state. initialize reads a game id and a channel id from meta-data into
 * static fields. If either is empty, it reports ERROR without calling the plugin. requestIdsOauth
 * later sends those ids to sns/jodoLogin, together with the token and uid from the plugin's login
 * JSON. setExtraBundle must supply server, role and VIP details before showChargePage, which
 * refuses to pay while any of them is empty.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.DeviceInfo;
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

public class ApiZhuoDong extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.zhuodong.idreamsky.plugin.ZhuodongSdk";
    /**
     * Holds one entry under key id, written by setSnsLoginInfo; the same map instance is returned
     * by getSnsLoginInfo.
     */
    private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

    public ApiZhuoDong() {
        
    }
    
    @Override
    String getClassName() {
        return pluginClassName;
    }
    
    @Override
    public int getPaymentMethod() {
        return 139;
    }
    
    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    /**
     * 获取MetaData中的相关数据定义
     */
    private String getMetaValue(Context context, String metaKey) {
        // Returns the trimmed string value of metaKey from the application's meta-data. It returns
        // null when context or key is null, the bundle is absent, the key is missing, or the
        // lookup throws. Bundle.getString also yields null for entries not stored as strings, such
        // as a purely numeric manifest value.
        if (context == null || metaKey == null) {
            Log.e(tag, "metaKey is null");
        } else {
            String value = null;
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (null != ai) {
                    metaData = ai.metaData;
                }
                if (null != metaData) {
                    value  = metaData.getString(metaKey);
                    if(value == null) {
                        Log.w(tag, metaKey + "-->AndroidManifest is null！");
                        // The early return skips trimming; the warning names the key, so a missing
                        // manifest entry is easy to spot.
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.e(tag, "", e);
            }
            // no meta-data bundle or a failed lookup leaves no value
            if (value != null) {
                // A stored value of " abc " comes back as "abc".
                return String.valueOf(value.toString().trim());
            }
        }
        return null;
    }
	/**
	 * These static fields are shared by all instances. The two ids come from initialize and the
	 * rest from setExtraBundle, and each stays null until its setter runs.
	 */
	private static String jodoGameId = null;
	private static String jodoChannelId = null;
	private static String serverId = null;// 区服id
	private static String serverName = null;// 区服名称
	private static String vipLevel = null;// vip等级
	private static String roleName = null;// 角色名称
    @Override
    public void initialize(Context context, Map<String, Object> data, PluginCallback handler) {
        if (handler == null) {
            // A null handler is rejected up front because both failure paths below report through
            // it.
            throw new NullPointerException("initialize error, for  PluginResultHandler is null");
        }

        try {
            jodoGameId = getMetaValue(context, "JODO_PAYSDK_GAMEID");
            jodoChannelId = getMetaValue(context, "JODO_PAYSDK_CHANNEL");
            if (GameConfig.DEBUG) Log.d(tag, "jodo_game_id=" + jodoGameId + " jodo_channel_id=" + jodoChannelId);
            
            // Empty covers null too, so a key that is absent or not stored as a string ends
            // initialization here.
            if (TextUtils.isEmpty(jodoGameId) || TextUtils.isEmpty(jodoChannelId)) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                return;
            }
        } catch (Exception e) {
            Log.e(tag, "", e);
            handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        }
        
        Method method = getDeclaredMethod("init", Activity.class, PluginCallback.class);
        // Reached only after both ids are set; the plugin's init takes just the Activity and the
        // handler, not the ids.
        invoke(method, context, handler);
    }
    
    @Override
    public void showLoginView(Context context, Map<String, Object> data,
            PluginCallback handler) {
        Method method = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, handler);

    }
    
    @Override
    public void changeAccount(Context context, PluginCallback prh) {
        Method method = getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class);
        invoke(method, (Activity) context, prh);
    }
    
    @Override
    public void showChargePage(Activity context, Map<String, Object> data, PluginCallback handler) {

        String cpTradeNo = (String) data.get("orderId");
        String productName = (String) data.get("productName");
        String productId = (String) data.get("gameId");
        if (productName == null) {
            productName = "";
        }
        // wapMoney must be a Float; a missing entry throws on unboxing.
        float amount = ((Float) data.get("wapMoney")).floatValue();
        // Negative amounts are clamped, so -5.0 becomes 0, while zero passes unchanged.
        if (amount <= 0) { amount = 0; }
        Integer vip_level = null;
        try {
            // All four extra values must be non-empty, which requires setExtraBundle to have run
            // with every key present.
            if (TextUtils.isEmpty(serverId)    || TextUtils.isEmpty(serverName) 
             || TextUtils.isEmpty(vipLevel)    || TextUtils.isEmpty(roleName)) {
                Log.e(tag, "serverId/serverName/vipLevel/roleName-》有空的参数，请检查传参是否正确。");
                if (handler != null) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                }
                return;
            }
            // vipLevel is stored as a string, so "3" parses to 3 here.
            vip_level = Integer.valueOf(vipLevel);
        } catch (Exception e) {
            Log.e(tag, "", e);
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            }
            vip_level = 0;
        }
        Method method = getDeclaredMethod("pay", Activity.class, String.class, float.class, 
                String.class, String.class, String.class, String.class, Integer.class, String.class, PluginCallback.class);
        // Argument order must match the declared signature: trade number, amount, product name,
        // product id, server id, server name, VIP level, role name, handler.
        invoke(method, context, cpTradeNo, amount, productName, productId, serverId, serverName, vip_level, roleName, handler);
    }
    
    @Override
    public void logout(Context context, PluginCallback prh) {
        // Unlike the other calls, the plugin's logout takes no Context, so only the callback is
        // passed.
        Method method = getDeclaredMethod("logout", PluginCallback.class);
        invoke(method, prh);
    }
    
    @Override
    public void exit(Context context, PluginCallback prh) {
        Method m_exit = getDeclaredMethod("exit", Activity.class, PluginCallback.class);
        invoke(m_exit, context, prh);
    }
    
    @Override
    public void setExtraBundle(Bundle bundle) {
        if (GameConfig.DEBUG) Log.d(tag, "setExtraBundle");
        // Keys absent from the bundle become null, which later blocks showChargePage.
        serverId = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        vipLevel = bundle.getString("vipLevel");
        roleName = bundle.getString("roleName");
        if (GameConfig.DEBUG) Log.d(tag, "setExtraBundle->serverId/serverName/vipLevel/roleName:" 
                + serverId + "/" + serverName + "/" + vipLevel + "/" + roleName);
    }
    
    @Override
    public void requestIdsOauth(String msg, OauthCallback callback) {
        String token = "";
        String uid = "";
        // If sessionToken parses but uid is missing, token keeps its value and uid stays empty;
        // the request is sent either way.
        try {
            JSONObject sns_json = new JSONObject(msg);
            token = sns_json.getString("sessionToken");
            uid = sns_json.getString("uid");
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
        params.put("token", token);
        params.put("uid", uid);

        // These are null if initialize has not read them; HashMap accepts null values, so the
        // request is still built.
        params.put("jodo_game_id", jodoGameId);
        params.put("jodo_channel_id", jodoChannelId);
        
        String path = "sns/jodoLogin";
        requestOauth("GET", path, params, new ZhuoDongCallback(this, callback));
    }

    @Override
    public void setSnsLoginInfo(String sns_login_info) {
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(sns_login_info);
            // Here the id comes from uid, so {"uid":"42"} yields {id=42}; bad JSON stores an empty
            // string.
            id = jsonObject.getString("uid");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:" + e);
        }
        snsLoginInfo.put("id", id);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return snsLoginInfo;
    }
    
}
