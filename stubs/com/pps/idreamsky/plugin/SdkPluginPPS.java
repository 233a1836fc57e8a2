/*
 * login answers JSON of sign (the token), uid and timestamp in seconds; both data setters do
 * nothing.
 */
package com.pps.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiPPS drives (shared part: standin.ChannelStandIn). */
public class SdkPluginPPS {

    public void init(Activity activity, String gameId, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sign", token(), "uid", uid(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public void pay(Activity activity, String orderId, float amount, String productName, String serverId, String gameId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void submitExtendData(Activity activity, String data) {
    }

    public void setExtraObject(String object) {
    }
}
