/*
 * login answers the query string "&uid=<uid>&token=<token>"; init takes only the callback.
 */
package com.yayawan.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiYYW drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYYW {

    public void init(PluginCallback cb) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, "&uid=" + uid() + "&token=" + token());
    }

    public void pay(Context context, String orderId, String ext, float money, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }
}
