package com.coolpad.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiCoolpad drives (shared part: standin.ChannelStandIn). */
public class SdkPluginCP {

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, token());
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }
}
