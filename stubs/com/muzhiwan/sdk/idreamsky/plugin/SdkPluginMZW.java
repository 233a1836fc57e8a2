/*
 * login answers with the bare token; exit and logout do nothing.
 */
package com.muzhiwan.sdk.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiMZW drives (shared part: standin.ChannelStandIn). */
public class SdkPluginMZW {

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity) {
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, token());
    }

    public void logout(Activity activity) {
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }
}
