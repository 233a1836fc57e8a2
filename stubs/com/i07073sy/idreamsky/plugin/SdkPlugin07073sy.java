package com.i07073sy.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that Api07073sy drives (shared part: standin.ChannelStandIn). */
public class SdkPlugin07073sy {

    public void init(Activity activity, String appId, String appKey, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sessionid", uid(), "username", name()));
    }

    public void pay(Activity activity, String orderId, float money, String productName, String serverId, String gameId,
            String productId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void enterCenter(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
