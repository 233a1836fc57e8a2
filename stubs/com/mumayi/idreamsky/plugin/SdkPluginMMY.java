/*
 * login answers JSON of token, uid and username; changeAccount signs in again; showFloatView does
 * nothing.
 */
package com.mumayi.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiMuMaYi drives (shared part: standin.ChannelStandIn). */
public class SdkPluginMMY {

    public void init(Activity activity, String appId, String appKey, String gameName, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("token", token(), "uid", uid(), "username", name()));
    }

    public void pay(Activity activity, String orderId, float price, String productName, String serverId, String gameId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void enterCenter(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Activity activity) {
    }
}
