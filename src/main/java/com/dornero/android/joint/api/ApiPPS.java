/*
 * Adapts a reflectively loaded plugin class to the ApiBase interface: each override resolves a
 * plugin method by name and parameter types with getDeclaredMethod and calls it through invoke,
 * passing the caller's PluginCallback along. initialize must succeed before the other plugin calls
 * make sense, because it is where the game id reaches the plugin's init. Login ends with
 * requestIdsOauth, which unpacks a JSON token into server parameters. setSnsLoginInfo later stores
 * the uid in snsLoginInfo, which getSnsLoginInfo hands back as the same map instance.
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

public class ApiPPS  extends ApiBase implements ProguardMethod {
    private final String pluginClassName = "com.pps.idreamsky.plugin.SdkPluginPPS";
    /**
     * Holds only the key "id"; each setSnsLoginInfo call overwrites it.
     */
    private HashMap<String, String> snsLoginInfo;
    public ApiPPS() {
        snsLoginInfo = new HashMap<String, String>();
        if (GameConfig.DEBUG) {
            Log.d(tag, "SdkPluginPPS");
        }
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed identifier returned to the shared payment layer for this channel.
        return 138;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        if (resultHandler == null) {
            throw new NullPointerException("initialize error, for  PluginResultHandler is null");
        }
        // Stays null if the selected source has no entry, which the emptiness check below turns
        // into an ERROR result.
        String gameId = null;
        
        try {
        	String isReadFromManifest = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
        	// The game id is read from manifest meta-data only when the flag is exactly "true";
        	// any other value or no flag reads it from the channel params in AppContext.
        	if (isReadFromManifest != null && isReadFromManifest.equals("true")){
            	if (GameConfig.DEBUG) {
            	    Log.i(tag, "开启Acme模式！");
            	}
                Log.i("Acme", "开启Acme模式！");
                gameId = ManifestReader.getMetaData(context, "PPS_GAME_ID");
            }else{
                Log.i("Acme", "不开启Acme模式！");
                gameId = (String) AppContext.getInstance().getChannelParams().get("PPS_GAME_ID");
            }
            if (GameConfig.DEBUG) {
                Log.d(tag, "gameId=" + gameId);
            }
            if (TextUtils.isEmpty(gameId)) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
                // Besides reporting ERROR through the callback, the user also sees a toast; init
                // is skipped.
                makeToast(context,"初始化失败，请检查渠道appid或appkey的设置!");
                return ;
            }

        } catch (Exception e) {
            Log.e(tag, "", e);
            // Any failure while reading the configuration, such as a non-String channel param, is
            // reported as ERROR rather than thrown.
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.ERROR));
            return;
        } 
        
        // Reached only with a non-empty gameId; the plugin's init receives the context as its
        // Activity argument.
        invoke(getDeclaredMethod("init", Activity.class, String.class, PluginCallback.class), context, gameId, resultHandler);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        Method m = getDeclaredMethod("login", Activity.class, PluginCallback.class);
        invoke(m, (Activity)context, resultHandler);
    }
    

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback resultHandler) {
        // All values are read from params by fixed keys; orderId, gameId and serverId go to the
        // plugin unchanged, null included.
        String outTradeNo = (String)params.get("orderId");
        String name = (String)params.get("productName");
        String pcgameId = (String)params.get("gameId");
        String playid = (String)params.get("serverId");
        if (name == null) {
            name = "";
        }
        Float amount = (Float) params.get("wapMoney");
        // Non-positive amounts are clamped, so a wapMoney of -5.0 is sent as 0.0 while 12.5 passes
        // through.
        if (amount <= 0) {
            amount = 0f;
        }

        Method m = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, 
        		String.class, String.class, PluginCallback.class);
        // Argument order follows the looked-up signature: order id, amount, product name, then
        // serverId before gameId.
        invoke(m, context, outTradeNo, amount, name,playid,pcgameId, resultHandler);
    }

    @Override
    public void changeAccount(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("changeAccount", Activity.class, PluginCallback.class), (Activity)context, resultHandler);
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("exit", Activity.class, PluginCallback.class), context, resultHandler);
    }
    
    @Override
	public void requestIdsOauth(String accessToken, OauthCallback callback) {    	
    	// Defaults stay "" for any field not parsed; a JSON error part way leaves the earlier
    	// fields set and the later ones empty.
    	String sign = "";
    	String usrId = "";
    	String timestamp = "";
		try {
			// The access token is a JSON object such as {"sign":"s","uid":"7","timestamp":"t"},
			// giving sign "s", uid "7" and timestamp "t".
			JSONObject json = new JSONObject(accessToken);
			sign = json.getString("sign");
			usrId = json.getString("uid");
			timestamp = json.getString("timestamp");
			if (GameConfig.DEBUG) {
			    Log.d(tag, "requestIdsOauth->sign/usrId/timestamp:"+sign+"/"+usrId+"/"+timestamp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}    		
    	
        Context context = AppContext.getInstance().getContext();
        // Device and channel identifiers are added on top of the three token fields; all seven go
        // to the server as request params.
        HashMap<String, String> params = new HashMap<String, String>();
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channelId);
        params.put("imei", imei);
        params.put("sign", sign);
        params.put("uid", usrId);
        params.put("timestamp", timestamp);
        // The server validates the PPS login from these params; PPSCallback wraps the caller's
        // callback.
        this.requestOauth("GET", "sns/ppsLogin", params, new PPSCallback(this, callback));
    }
    
    @Override
    public void setSnsLoginInfo(String data) {
    	String usrId = "";
		try {
			// The data is JSON whose "uid" becomes the stored id; on any parse error the id is
			// stored as "".
			JSONObject json = new JSONObject(data);
			usrId = json.getString("uid");			
		} catch (Exception e) {
			Log.d(tag,"Json exception at setSnsLoginInfo:"+e);
    	}
		
    	snsLoginInfo.put("id", usrId);
    }
    
    @Override
    public HashMap<String, String> getSnsLoginInfo(){
    	// Returns the live field, so later setSnsLoginInfo calls are visible to holders of this
    	// map.
    	return snsLoginInfo;
    }

    @Override
    public void logout(Context context, PluginCallback resultHandler) {
    	  // Only logs; the plugin is not called and the callback is never notified.
    	  Log.d(tag,"logout mehtod is invalid!");
    }

	@Override
	public void submitExtendData(Activity context, String in) {
    	Method m = getDeclaredMethod("submitExtendData", Activity.class, String.class);
        invoke(m, context, in);
	}
	
	@Override
	public void setExtraObject(Object in) {
		// The argument is passed as the plugin method's String parameter.
		Method m = getDeclaredMethod("setExtraObject", String.class);
	    invoke(m,in);
	}

	
}
