/*
 * login answers JSON of access_token, pf fixed to "qq" and openid, the uid.
 */
package com.yyb.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiYYB drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYYB {

    public void init(Activity activity, PluginCallback cb, String appId, String appKey) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("access_token", token(), "pf", "qq", "openid", uid()));
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
