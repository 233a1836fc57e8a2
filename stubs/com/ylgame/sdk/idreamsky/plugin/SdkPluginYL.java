/*
 * login answers JSON holding only user_name, "u" plus the uid; changeAccount signs in again.
 */
package com.ylgame.sdk.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiYLGame drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYL {

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("user_name", name()));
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

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }
}
