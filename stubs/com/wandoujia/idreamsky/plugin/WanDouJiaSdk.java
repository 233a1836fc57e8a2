/*
 * login answers JSON of token and uid; onCreate, setExtraObject, onResume and onPause do nothing.
 */
package com.wandoujia.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiWanDouJia drives (shared part: standin.ChannelStandIn). */
public class WanDouJiaSdk {

    public void onCreate(Activity activity) {
    }

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("token", token(), "uid", uid()));
    }

    public void pay(Activity activity, String orderId, String productName, Long amountFen, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void setExtraObject(Object object) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
