package com.rg.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.HashMap;

/** Stand-in for the sign-in and billing SDK that ApiRg drives (shared part: standin.ChannelStandIn). */
public class RgSdk {

    public void init(Activity activity, String appId, String appKey, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("token", token(), "uid", uid()));
    }

    public void pay(Activity activity, String orderId, String gameName, String productName, Float price, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void exit(Activity activity) {
    }

    public HashMap<String, String> getExtParams(Activity activity) {
        // the channel user, sent with the order
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid());
        return params;
    }
}
