package com.bodong.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiDJ drives (shared part: standin.ChannelStandIn). */
public class SdkPluginDJ {

    public void init(Context context) {
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("userId", uid(), "sessionId", token(), "userName", name()));
    }

    public void pay(Activity activity, String orderId, String serverId, float money, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(Context context) {
    }

    public void exit() {
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }
}
