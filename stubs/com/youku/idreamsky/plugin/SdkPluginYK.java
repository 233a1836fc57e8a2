/*
 * login answers the bare token; float-view calls do nothing.
 */
package com.youku.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiYouKu drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYK {

    public void init(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, token());
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Context context) {
    }

    public void dismissFloatView(Context context) {
    }
}
