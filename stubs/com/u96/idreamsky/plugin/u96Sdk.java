/*
 * login answers uid and token joined by "-"; pay reports subject as the order; bundle and
 * lifecycle calls do nothing.
 */
package com.u96.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiU96 drives (shared part: standin.ChannelStandIn). */
public class u96Sdk {

    public void init(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, uid() + "-" + token());
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void pay(Activity activity, String subject, String cpUserInfo, String serverId, int money, PluginCallback cb) {
        charge(cb, subject);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Context context) {
    }

    public void setExtraBundle(Bundle bundle) {
    }

    public void onRestart(Context context) {
    }

    public void onPause(Context context) {
    }
}
