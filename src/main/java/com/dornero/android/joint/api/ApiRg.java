/*
 * Adapts a plugin class reached by reflection to the ApiBase interface, taking its app id and
 * secret from AppContext config values under fixed keys. initialize, login, payment and exit
 * forward to same-named plugin methods. requestIdsOauth unpacks a JSON token and sends it with the
 * app id and device data to the server. setSnsLoginInfo parses the same uid into snsLoginInfo.
 * Logout and the float view are empty overrides that do nothing.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRg extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.rg.idreamsky.plugin.RgSdk";
    /**
     * Config keys looked up through AppContext.getConfigValue; the app id is read again at login
     * verification.
     */
    private final String appIdKey = "rg_app_id";
    private final String appSecretKey = "rg_app_secret";
    private HashMap<String, String> snsLoginInfo;
    private HashMap<Object, Object> extParams2;

    public ApiRg() {

        snsLoginInfo = new HashMap<String, String>(0);
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed identifier returned to the shared payment layer for this channel.
        return 84;
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        String  appid = AppContext.getInstance().getConfigValue(appIdKey);
        String  appkey = AppContext.getInstance().getConfigValue(appSecretKey);
        // The values are passed as read, with no check for a missing config value.
        invoke(getDeclaredMethod("init", Activity.class, String.class, String.class, PluginCallback.class), context, appid, appkey, resultHandler);
    }
    
    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback resultHandler) {
   	
    	invoke(getDeclaredMethod("login", Activity.class, PluginCallback.class), context, resultHandler);
    }

    @Override
    public void changeAccount(Context context, PluginCallback resultHandler) {
        // No plugin call here; the base class behaviour is used.
        super.changeAccount(context, resultHandler);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback resultHandler) {
        // gameName becomes the plugin's product name argument, while productName (null becomes "")
        // is passed as the separate name argument.
        String productName = (String)params.get("gameName");
        // The price goes through String and BigDecimal and back to float, which keeps the value:
        // 6.0f becomes "6.0" and then 6.0f again.
        String sprice=((Float) params.get("wapMoney")).toString();
        Float price = new BigDecimal(sprice).floatValue();
        String sAppuserinfo = (String)params.get("orderId");
        String name = (String)params.get("productName");
        if(name == null) {
        	name = "";
        }
        Float amount = (Float) params.get("wapMoney");
        
        // The order id is the first String argument, followed by the game name, the product name
        // and the price.
        invoke(getDeclaredMethod("pay", Activity.class, String.class,String.class,String.class, Float.class, PluginCallback.class), (Activity)context,sAppuserinfo,productName,name,price, resultHandler);
    }

    @Override
    public void logout(Context context, PluginCallback resultHandler) {

    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        // The plugin exit gets only the Activity; OK is reported at once if a callback was given.
        invoke(getDeclaredMethod("exit",Activity.class), context);
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void showFloatView(Context context) {

    }

    @Override
    public void dismissFloatView(Context context) {

    }
    @Override
    public void requestIdsOauth(String accessToken, OauthCallback callback){
    	// These stay "" for any field that fails to parse; a JSON error after token is read keeps
    	// the token but leaves uid empty.
    	String usrId = "";
    	String token= "";
		try {
			// The token is JSON such as {"token":"t","uid":"9"}, which is sent as access_token "t"
			// and uid "9".
			JSONObject json = new JSONObject(accessToken);
			token = json.getString("token");
			usrId = json.getString("uid");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		String appid  =  AppContext.getInstance().getConfigValue(appIdKey);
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
        params.put("access_token", token);
        params.put("uid", usrId);
        params.put("appid", appid);
        // The response goes to ForwardingCallbackRg, which wraps the caller's callback.
        this.requestOauth("GET", "sns/rgLogin", params, new ForwardingCallbackRg(this, callback));
    }
    
    @Override
    public HashMap<String, String> getExtParams(Activity context){
        // Unchecked cast of the plugin's return value; a null result comes back as null.
        return (HashMap<String, String>)invoke(getDeclaredMethod("getExtParams", Activity.class), context);
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo(){
        return snsLoginInfo;
    }

    @Override
    public void setSnsLoginInfo(String accessTokenResult){
    	String usrId="";
    	try {
			// Any parse error is logged and stores "" as the id, replacing any earlier value.
			JSONObject json = new JSONObject(accessTokenResult);
			usrId = json.getString("uid");		
			if (GameConfig.DEBUG) {
				Log.d(tag,"setSnsLoginInfo:" + usrId);
			}
		} catch (Exception e) {
			Log.d(tag,"Json exception at setSnsLoginInfo:"+e);
    	}
        snsLoginInfo.put("id", usrId);
    }
}
