/*
 * Connects a reflectively called plugin to the ApiBase interface for one login and payment
 * channel. initialize takes appid and serverid from the manifest or the channel params and hands
 * them to the plugin's init, stopping with an ERROR result if either is missing. Login, account
 * change and payment are forwarded to same-named plugin methods. requestIdsOauth builds the server
 * query by hand. Several lifecycle hooks are left empty on purpose, and exit reports OK itself.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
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
import java.util.Map;

public class ApiQidian extends ApiBase implements ProguardMethod{

    /**
     * Fully qualified name of the plugin class whose methods this adapter looks up.
     */
    private final String pluginClassName = "com.qidian.sdk.idreamsky.plugin.SdkPluginQidian";

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback resultHandler) {
    	// Start as "" so the emptiness check also covers the case where the values are never
    	// assigned.
    	String appid="";
    	String serverid="";
    	try {    		
    		String isReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
    		// Manifest meta-data is used only when the flag is exactly "true"; otherwise the same
    		// keys are read from AppContext's channel params.
    		if (isReadFromManifest != null && isReadFromManifest.equals("true")){
    			if (GameConfig.DEBUG) {
    				Log.i(tag, "开启Acme模式！");
    			}
    			Log.i("Acme", "开启Acme模式！");
    			appid = ManifestReader.getMetaData(context, "QD_APP_ID");
    			ManifestReader.getMetaData(context, "QD_SECRET_KEY");
    			serverid = ManifestReader.getMetaData(context, "QD_SERVER_ID");
    		}else{
    			Log.i("Acme", "不开启Acme模式！");
    			appid = (String) AppContext.getInstance().getChannelParams().get("QD_APP_ID");
    			AppContext.getInstance().getChannelParams().get("QD_SECRET_KEY");
    			serverid = (String) AppContext.getInstance().getChannelParams().get("QD_SERVER_ID");
    		}
    		if (GameConfig.DEBUG) {
    			Log.d(tag, "appid="+appid+" serverid="+serverid);
    		}
    		// A null or empty appid or serverid stops initialization with ERROR, and the plugin's
    		// init is never called.
    		if (serverid == null || appid == null || serverid.equals("") || appid.equals("")) {
    			Log.e(tag, "初始化失败，请检查渠道serverid或appid的设置!");
    			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
    			return;
    		}    		
    	} catch (Exception e) {    		
    		// getMessage can be null, so the message is logged only when present, and only in
    		// debug builds; the callback still gets ERROR.
    		String message = e.getMessage();
    		if (GameConfig.DEBUG && message != null) {
    			Log.e(tag, message);
    		}
    		resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
    		return;
    	}
        Method m = getDeclaredMethod("init", Context.class, String.class, String.class, PluginCallback.class);        
        // Reached only with a non-empty appid and serverid.
        invoke(m, context, appid, serverid, resultHandler);
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed identifier returned to the shared payment layer for this channel.
        return 74;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        // The plugin's exit gets only the Activity. OK is then reported straight away, without
        // waiting on the plugin, and only if a callback was given.
        invoke(getDeclaredMethod("exit", Activity.class), (Activity) context);
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        // Only the callback is passed; the plugin's login takes no context.
        invoke(getDeclaredMethod("login", PluginCallback.class), resultHandler);
    }

    @Override
    public void changeAccount(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("changeAccount", PluginCallback.class), resultHandler);
    }

    @Override
    public void logout(Context context, PluginCallback resultHandler) {
        // Logout, pause, float view and dashboard are deliberate no-ops, and none of them notifies
        // its callback.
        return;
    }

    @Override
    public void pause(Context context, PluginCallback resultHandler) {
        return;
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback resultHandler) {
        Method m = getDeclaredMethod("pay", Activity.class, Map.class, PluginCallback.class);
        // The caller's params map goes to the plugin unchanged.
        invoke(m, (Activity)context, params, resultHandler);
    }

    @Override
    public void showFloatView(Context context) {
        return;
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> m, PluginCallback pc) {
        return;
    }
    
    @Override
    public void requestIdsOauth(String accessToken, OauthCallback callback){
        Context context = AppContext.getInstance().getContext();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // Every value is concatenated into the path as a query string, so the params map is null,
        // and the caller's callback is passed through without a wrapper.
        this.requestOauth("GET", "sns/qidianLogin?udid="+udid+"&nudid="+nudid+"&access_token="+accessToken+"&channel_id="+channelId+"&imei="+imei,
                null,callback);

    }   
    
}
