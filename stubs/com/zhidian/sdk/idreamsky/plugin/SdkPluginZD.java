/*
 * login answers JSON of sessionId (the token) and uid; setExtraObject does nothing.
 */
package com.zhidian.sdk.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiZDGame drives (shared part: standin.ChannelStandIn). */
public class SdkPluginZD {

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sessionId", token(), "uid", uid()));
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void setExtraObject(Object object) {
    }
}
