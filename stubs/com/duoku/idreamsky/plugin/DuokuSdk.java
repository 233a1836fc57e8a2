package com.duoku.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiDK drives (shared part: standin.ChannelStandIn). */
public class DuokuSdk {

    public void init(Activity activity, String appId, String appKey, String orientation, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sessionId", token(), "nickName", name(), "userId", uid()));
    }

    public void pay(Activity activity, String orderId, float money, String productName, String gameId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
