package com.lewan.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiLewan drives (shared part: standin.ChannelStandIn). */
public class SdkPluginLewan {

    public void init(Activity activity, String appId, String appKey, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("uid", uid(), "token", token()));
    }

    public void pay(Activity activity, String orderId, float money, String productName, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
