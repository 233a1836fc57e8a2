/*
 * login answers JSON of token and user_id; changeAccount signs in again; float-view calls do
 * nothing.
 */
package com.sougou.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiSogou drives (shared part: standin.ChannelStandIn). */
public class SogouSdk {

    public void init(Context context, PluginCallback cb, String gid, String apiKey) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("token", token(), "user_id", uid()));
    }

    public void pay(Activity activity, String orderId, String productName, Integer fee, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void changeAccount(Context context, PluginCallback cb) {
        login(context, cb);
    }

    public void showFloatView() {
    }

    public void dismissFloatView() {
    }
}
