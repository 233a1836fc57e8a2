package com.ater.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiAter drives (shared part: standin.ChannelStandIn). */
public class SdkPluginAter {

    public void init(Activity activity, String orientation, String apiId, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, uid() + "_" + name());
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void exit(PluginCallback cb) {
        answer(cb);
    }
}
