/*
 * login and changeAccount answer the bare token; exit does nothing.
 */
package com.qidian.sdk.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiQidian drives (shared part: standin.ChannelStandIn). */
public class SdkPluginQidian {

    public void init(Context context, String appId, String serverId, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity) {
    }

    public void login(PluginCallback cb) {
        signIn();
        answer(cb, token());
    }

    public void changeAccount(PluginCallback cb) {
        login(cb);
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }
}
