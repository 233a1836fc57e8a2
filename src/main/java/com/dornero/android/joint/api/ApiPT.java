/*
 * Connects the shared ApiBase interface to a plugin class reached by reflection, with each
 * override looking up a plugin method by name and calling it. initialize reads agentid and cpid
 * from the application's manifest meta-data into static fields and then calls the plugin's init.
 * The stored agentId is reused by requestIdsOauth, so login verification depends on initialize
 * having run first. Float-view and lifecycle calls are forwarded unchanged.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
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

public class ApiPT extends ApiBase implements ProguardMethod{

    private final static String CLASS_PLUGIN_PT = "com.pt.idreamsky.plugin.SdkPluginPT";
    /**
     * Static, so the value set by the last initialize is shared by every instance; it stays "" if
     * the meta-data bundle is absent.
     */
    private static String cpId = "";
    /**
     * Static and read again by requestIdsOauth; it stays "" until initialize finds meta-data.
     */
    private static String agentId = "";
    private HashMap<String, String> snsLoginInfo;

    public ApiPT() {
        snsLoginInfo = new HashMap<String, String>();
    }
    @Override
    String getClassName() {
        return CLASS_PLUGIN_PT;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed identifier returned to the shared payment layer for this channel.
        return 104;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback resultHandler) {
		try {
			// Reads the application's meta-data bundle straight from PackageManager; a missing
			// package makes it throw, which the catch turns into ERROR.
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				agentId = metaData.getString("agentid");
				// A missing agentid aborts initialization with ERROR before the plugin's init is ever
				// called.
				if (agentId == null) {
					Log.w(tag, "agentid is null, make sure it is existent");
					resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
					return;
				}
				// Bundle.getInt falls back to 13 when the cpid key is absent or not an int; the
				// value is sent to the plugin as a string, so 13 becomes "13".
				cpId = String.valueOf(metaData.getInt("cpid", 13));
			}
			if (GameConfig.DEBUG) {
				Log.d("ApiPT", "cpId="+cpId+", agentid="+agentId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is reported as ERROR and the plugin's init is not called.
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
			return;
		}
        Method m = getDeclaredMethod("init", Context.class, PluginCallback.class, String.class, String.class);
        // With a null meta-data bundle this still runs, passing whatever the static fields already
        // hold.
        invoke(m, context, resultHandler, cpId, agentId);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("login", Activity.class, PluginCallback.class), context, resultHandler);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback resultHandler) {
        Method m = getDeclaredMethod("pay", Context.class, Map.class, PluginCallback.class);
        // The caller's params map is passed through untouched; the plugin picks its own keys.
        invoke(m, context, params, resultHandler);
    }

    @Override
    public void logout(Context context, PluginCallback resultHandler) {
          // Only logs; the callback is not notified.
          Log.d(tag,"logout method is invalid！");
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        // Only the callback reaches the plugin's exit; the context is not passed.
        invoke(getDeclaredMethod("exit", PluginCallback.class), resultHandler);
    }

    @Override
    public void showFloatView(Context context) {
        invoke(getDeclaredMethod("showFloatView"));
    }

    @Override
    public void dismissFloatView(Context context) {
        invoke(getDeclaredMethod("dismissFloatView"));
    }

    /**
     * Lifecycle hooks forwarded to the plugin's no-argument methods of the same names.
     */
    public void onStop(){
    	invoke(getDeclaredMethod("onStop"));
    }
    
    public void onResume(){
    	invoke(getDeclaredMethod("onResume"));
    }

    @Override
    public void requestIdsOauth(String accessToken, OauthCallback callback) {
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
        // The raw access token goes to the server as sid, and the agentid saved by initialize goes
        // along with it.
        params.put("sid", accessToken);
        params.put("agentid", agentId);
        this.requestOauth("GET", "sns/putaoLogin", params, new PTCallback(this, callback));
    }

    @Override
    public void setSnsLoginInfo(String snsId) {
        // The value is stored as the id as given, with no JSON parsing.
        snsLoginInfo.put("id", snsId);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo(){
        return snsLoginInfo;
    }

    public int getResourceId(Context context, String name, String classType) {
        Resources resources = context.getResources();
        // Android returns 0 from getIdentifier when no resource of that name and type exists in
        // the app's package.
        int resourceId = resources.getIdentifier(
                name,
                classType,
                context.getPackageName());
        return resourceId;
    }
}
