/*
 * login answers token and uid joined by "-"; getAppKey reads QIHOO_APP_KEY from the channel
 * params; the anti-addiction query answers 0.
 */
package com.qihoo.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiQihoo drives (shared part: standin.ChannelStandIn). */
public class QihooSdk {

    public void init(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, token() + "-" + uid());
    }

    public void changeAccount(Context context, PluginCallback cb) {
        login(context, cb);
    }

    public void pay(Context context, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void onDestroy(Context context) {
    }

    public String getAppKey(Context context) {
        return config("QIHOO_APP_KEY");
    }

    public void doSdkAntiAddictionQuery(Activity activity, PluginCallback cb) {
        answer(cb, 0);
    }

    public void doSdkRealNameRegister(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
