package com.lenovo.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.HashMap;

/** Stand-in for the sign-in and billing SDK that ApiLenovo drives (shared part: standin.ChannelStandIn). */
public class SdkPluginLenovo {

    public void init(Activity activity, HashMap<String, String> params) {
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
