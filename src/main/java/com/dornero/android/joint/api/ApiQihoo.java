/*
 * Connects a reflectively invoked plugin to the ApiBase interface. Most overrides resolve a
 * same-named plugin method and forward the context and callback. showChargePage enriches the
 * caller's params with a notify URL, the current player's id and the static nickName before
 * paying. requestIdsOauth splits the plugin's token into token and user id, adds device, channel
 * and appkey values, and sends them to the server through QihooTokenCallback. Anti-addiction and
 * real-name calls map to differently named plugin methods.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.config.GameConfig;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.dornero.android.joint.account.AccountHelper;
import com.dornero.android.joint.bean.Player;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ApiQihoo extends ApiBase implements ProguardMethod{
    /**
     * Package-visible and static; this class only reads it, so pay receives null until some code
     * in the package assigns it.
     */
    static String nickName;
    private final String pluginClassName = "com.qihoo.idreamsky.plugin.QihooSdk";
    /**
     * Created empty with capacity 0; this class only returns it.
     */
    private HashMap<String, String> snsLoginInfo;
    public ApiQihoo() {
        snsLoginInfo = new HashMap<String, String>(0);
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        // Fixed identifier returned to the shared payment layer for this channel.
        return 30;
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        Method m = getDeclaredMethod("init", Context.class, PluginCallback.class);
        invoke(m, context, resultHandler);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback resultHandler) {
        Method m = getDeclaredMethod("login", Context.class, PluginCallback.class);
        invoke(m, context, resultHandler);
    }

    @Override
    public void changeAccount(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("changeAccount", Context.class, PluginCallback.class), context, resultHandler);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback resultHandler) {
        // Needs an active session with a player, because player.id is put into the payment params.
        Player player = AccountHelper.getInstance().getSession().player;
        String notifyUrl;
        // environment 3 is the development setup
        if( GameConfig.environment==3){
        	notifyUrl= "http://pay.dev.example:8819/s360_callback";
        }else{
        	notifyUrl= GameConfig.payNotifyBaseUrl + "s360_callback";
        }
        
        // These puts change the caller's own params map, so the added keys stay in it after the
        // call.
        params.put("notifyUrl", notifyUrl);
        params.put("playerId", player.id);
        params.put("nickName", nickName);
        Method m = getDeclaredMethod("pay", Context.class, Map.class, PluginCallback.class);
        invoke(m, context, params, resultHandler);
    }

    @Override
    public void logout(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("logout", Context.class, PluginCallback.class), context, resultHandler);
    }

    @Override
    public void exit(Context context, PluginCallback resultHandler) {
        invoke(getDeclaredMethod("exit", Context.class, PluginCallback.class), context, resultHandler);
    }

    @Override
    public void onDestroy(Context context) {
        invoke(getDeclaredMethod("onDestroy", Context.class), context);
    }

    @Override
    public void requestIdsOauth(String accessToken, OauthCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        Context context = AppContext.getInstance().getContext();
        String appkey = getAppKey(context);
        String udid = DeviceInfo.getUdid(context);
        String nudid = NetworkInfo.getNudid(context);
        String channelId = AppContext.getInstance().getChannelId();
        String imei = DeviceInfo.getImei(context);
        // The token is expected as "token-uid"; for example, "abc-123" gives token "abc" and
        // u360id "123". Any further "-" segments are ignored.
        String[] token_uid= accessToken.split( "-" );
        params.put("token",token_uid[0] );
        params.put("u360id", token_uid[1]);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channelId);
        params.put("appkey", appkey);
        params.put("imei", imei);
        // The server endpoint binds the session; QihooTokenCallback wraps the caller's callback
        // for the response.
        this.requestOauth("GET", "newBind360GameOutSession", params, new QihooTokenCallback(this, callback));
    }
    String getAppKey(Context context) {
        // String.valueOf turns a null result from the plugin into the text "null", so the appkey
        // param is never Java null.
        return String.valueOf(invoke(getDeclaredMethod("getAppKey", Context.class), context));
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }

    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        return snsLoginInfo;
    }

    @Override
    public void antiAddictionQuery(Activity activity, PluginCallback callback){
        // The public method names differ from the plugin's, which use a doSdk prefix.
        invoke(getDeclaredMethod("doSdkAntiAddictionQuery", Activity.class, PluginCallback.class) , activity, callback);
    }

    @Override
    public void realNameRegister(Activity activity, PluginCallback callback){
        invoke(getDeclaredMethod("doSdkRealNameRegister", Activity.class, PluginCallback.class), activity, callback);
    }
}
