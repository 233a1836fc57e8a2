/*
 * Connects a third channel SDK plugin with almost no local setup. initialize passes only the
 * callback to the plugin's init, and login, logout and the dashboard forward the context and
 * callback. showChargePage scales the amount, packs the order and game ids into a JSON string and
 * calls the plugin's pay. requestIdsOauth appends the SDK's login string to a query of device and
 * channel identifiers and sends a GET. exit and pause answer OK without calling the plugin.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.AppContext;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkInfo;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.util.Map;

import org.json.JSONStringer;

/**
 * 功能描述：YayaW
 */

public class ApiYYW extends ApiBase implements ProguardMethod {

    private final String pluginClassName = "com.yayawan.idreamsky.plugin.SdkPluginYYW";

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 42;
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginCallback prh) {
        // context and params are dropped; the plugin gets only the callback.
        invoke(getDeclaredMethod("init", PluginCallback.class),
                prh);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginCallback prh) {
        invoke(getDeclaredMethod("login",
                Context.class, PluginCallback.class), context, prh);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginCallback prh) {
        // wapMoney must be a Float. A missing value throws NullPointerException on unboxing, and
        // another type throws ClassCastException; neither is caught here.
        float money = (Float) params.get("wapMoney");
        String orderId = (String) params.get("orderId");
        String gameId = (String) params.get("gameId");

        // Multiplied by 100, so 6.5 becomes 650.0. The result stays a float, which is what the pay
        // signature declares.
        money = money * 100;

        String ext = "";

        try {
            // ext holds an object with orderId and gameId. If building it throws, ext stays "" and
            // pay still runs.
            JSONStringer jsonStringer = new JSONStringer().object()
                    .key("orderId").value(orderId)
                    .key("gameId").value(gameId).endObject();

            ext = jsonStringer.toString();
        } catch (Exception e) {

        }

        // orderId goes to the plugin twice: as its own argument and inside ext.
        invoke(getDeclaredMethod("pay", Context.class, String.class,
                String.class, float.class, PluginCallback.class), context, orderId, ext, money, prh);
    }

    @Override
    public void logout(Context context, PluginCallback prh) {
        invoke(getDeclaredMethod("logout", Context.class, PluginCallback.class), context, prh);
    }

    @Override
    public void exit(Context context, PluginCallback prh) {
        if (prh != null) {
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }

    @Override
    public void requestIdsOauth(final String json, final OauthCallback callback) {
        final Context context = AppContext.getInstance().getContext();
        final String udid = DeviceInfo.getUdid(context);
        final String nudid = NetworkInfo.getNudid(context);
        final String channelId = AppContext.getInstance().getChannelId();
        final String imei = DeviceInfo.getImei(context);

        // json is appended with no separator, so it must already start with "&" and hold its
        // fields as query parameters; otherwise it runs into the imei value.
        String path = "sns/yayaLogin?udid="
                + udid + "&nudid="
                + nudid + "&channel_id="
                + channelId + "&imei="
                + imei + json;
        requestOauth("GET", path, null, callback);
    }

    @Override
    public void showDashboard(Context context, Map<String, Object> map, PluginCallback prh) {
        invoke(getDeclaredMethod("enterPlatform", Context.class, PluginCallback.class), context,
                prh);
    }

    @Override
    Class<?> getSonClass() {
        return this.getClass();
    }
    
    @Override
    public void pause(Context context, PluginCallback prh) {
        if (prh != null) {
            prh.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        }
    }
}
