/*
 * Connects the ApiBase plugin calls to the channel SDK class named by sdkClassName through
 * getDeclaredMethod and invoke. initialize reads three ids as strings, from manifest meta-data or
 * from channel parameters, and rejects missing or empty ones. It then parses them into cpId,
 * gameId and serverId before calling the SDK's init. requestIdsOauth puts gameId and serverId into
 * the login check URL, so it depends on initialize having finished. pause answers without calling
 * the SDK.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ManifestReader;
import com.s1.lib.util.NetworkInfo;

import java.util.Map;

public class ApiUC extends ApiBase implements ProguardMethod {
    private final String sdkClassName = "com.uc.idreamsky.plugin.SdkPluginUC";
    /**
     * The numeric ids are 0 until initialize parses them; requestIdsOauth sends gameId and
     * serverId, so a login check made before a successful initialize carries 0s.
     */
    private int cpId ;
    private int gameId ;
    private int serverId ;
    private String cpIdString;
    private String gameIdString;
    private String serverIdString;

    @Override
	public void initialize(Context context, Map<String, Object> kwargs,
			PluginCallback callback) {
    	try {
			String isRead = ManifestReader.getMetaData(context, "IS_READ_FROM_ANDROIDMANIFEST");
			// Only the exact value "true" switches the source to the manifest; otherwise the three
			// ids come from AppContext's channel parameters.
			if ( isRead != null && isRead.equals("true")){
				if (GameConfig.DEBUG) {
					Log.i(tag, "开启星途模式！");
				}
				Log.i("GamePlatform", "开启星途模式！");
				cpIdString = ManifestReader.getMetaData(context, "UC_CP_ID"); 
				gameIdString = ManifestReader.getMetaData(context, "UC_APP_GAME_ID"); 
				serverIdString = ManifestReader.getMetaData(context, "UC_SERVERID");
			}else{
				Log.i("GamePlatform", "不开启星途模式！");
				cpIdString = (String) AppContext.getInstance().getChannelParams().get("UC_CP_ID");
				gameIdString = (String) AppContext.getInstance().getChannelParams().get("UC_APP_GAME_ID");
				serverIdString = (String) AppContext.getInstance().getChannelParams().get("UC_SERVERID");
			}
			
			// If any of the three is null or "", the method stops here with an ERROR result and
			// does not call init.
			if (cpIdString == null || gameIdString == null || serverIdString == null || cpIdString.equals("") || gameIdString.equals("") || serverIdString.equals(""))
			{
				Log.e(tag, "初始化失败，请检查渠道UC_CP_ID或UC_APP_GAME_ID或UC_SERVERID的设置!");
				makeToast(context, "初始化失败，请检查渠道UC_CP_ID或UC_APP_GAME_ID或UC_SERVERID的设置!");
				callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
				return;
			}

    	} catch (Exception e) {
    		// Exceptions while reading the settings become an ERROR result; unlike the empty-value
    		// path, no toast is shown.
    		e.printStackTrace();
    		callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
    		return;
    	}

        // Each id must be a decimal integer; a non-numeric value throws NumberFormatException here
        // and init is not invoked.
        cpId = Integer.valueOf(cpIdString);
        gameId = Integer.parseInt(gameIdString);
        serverId = Integer.parseInt(serverIdString);
		// false and the three parsed ids go to init in the order of the listed parameter types;
		// the lookup names Activity as the first type while a Context is passed.
		invoke(getDeclaredMethod("init", Activity.class, boolean.class, int.class, int.class, int.class, PluginCallback.class), context, false, cpId, gameId, serverId, callback);
	}

	@Override
	public void showLoginView(Context context, Map<String, Object> kwargs,
			PluginCallback prh) {
		invoke(getDeclaredMethod("login", Activity.class, PluginCallback.class), context, prh);
	}

	@Override
	public void exit(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("exit", Activity.class, PluginCallback.class), context, prh);		
	}

	@Override
	public void logout(Context context, PluginCallback prh) {
		invoke(getDeclaredMethod("logout", Activity.class, PluginCallback.class), context, prh);		
	}

	@Override
	public void showChargePage(Activity context, Map<String, Object> kwargs,
			PluginCallback prh) {
        String cpOrderId = ((String) kwargs.get("orderId"));
        // Unboxing throws NullPointerException if wapMoney is missing; the amount is passed as a
        // float with its fraction intact.
        float amount = (Float) kwargs.get("wapMoney");
        invoke(getDeclaredMethod("pay", Context.class, String.class, float.class, PluginCallback.class), context, cpOrderId, amount, prh);		
	}

	@Override
	String getClassName() {
		return sdkClassName;
	}
    
	@Override
	public int getPaymentMethod() {
		return 38;
	}

	@Override
	public void showDashboard(Context context, Map<String, Object> kwargs,
			PluginCallback callback) {
		// The dashboard is opened through the SDK method named enterPlatform.
		invoke(getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class), context, callback);
		
	}
	
	@Override
	public void pause(Context context, PluginCallback callback)
	{
		// There is no SDK call here: a non-null callback gets OK at once, and a null one makes
		// this a no-op.
		if(callback == null)return;
		callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
	}

	@Override
	public void requestIdsOauth(String accessToken, final OauthCallback cb) {
		Context context = AppContext.getInstance().getContext();
		
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
		
		String channelId = AppContext.getInstance().getChannelId();
		String imei = DeviceInfo.getImei(context);

		
        // This builds a full URL from GameConfig.SERVER_URL, and ucChannelId is always sent as 2;
        // values are not URL encoded.
        String verify = GameConfig.SERVER_URL + "sns/ucLogin?"
				+ "udid=" 			+ 			udid 
				+ "&nudid=" 		+ 			nudid
        		+ "&access_token=" 	+ 			accessToken
				+ "&channel_id=" 	+ 			channelId 
				+ "&imei=" 			+ 			imei					
				+ "&ucGameId="	 	+ 			gameId
				+ "&ucChannelId="	+ 			2
				+ "&ucServerId="	+ 			serverId;

		requestOauth("GET", verify, null, cb);
	}
	
	@Override
	public void showFloatView(Context context)
	{
		// Both float-view methods cast context to Activity and throw ClassCastException for any
		// other Context.
		invoke(getDeclaredMethod("showFloatView", Activity.class), (Activity)context);
	}

	@Override
	public void dismissFloatView(Context context)
	{
		invoke(getDeclaredMethod("dismissFloatView", Activity.class), (Activity)context);
	}

	@Override
	public void submitExtendData(Activity activity, String dataJson)
	{
		// dataJson is passed through unchanged; this method does not parse it.
		invoke(getDeclaredMethod("submitExtendData",Activity.class, String.class), activity, dataJson);
	}

	@Override
	Class<?> getSonClass() {
		return getClass();
	}
	
}
