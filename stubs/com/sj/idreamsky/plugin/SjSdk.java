/*
 * login answers JSON of userName, uid and sign (the token); setExtraBundle does nothing.
 */
package com.sj.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that Api49Game drives (shared part: standin.ChannelStandIn). */
public class SjSdk {

    public void init(Context context, PluginCallback cb, String appId, String appKey, String orientation, String gameName) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("userName", name(), "uid", uid(), "sign", token()));
    }

    public void pay(Activity activity, String orderId, String gameName, String productName, Float money, String serverId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void setExtraBundle(Bundle bundle) {
    }
}
