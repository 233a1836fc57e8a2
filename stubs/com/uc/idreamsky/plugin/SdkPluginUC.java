/*
 * login answers the bare token; pay reports orderId; float-view and submitExtendData calls do
 * nothing.
 */
package com.uc.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiUC drives (shared part: standin.ChannelStandIn). */
public class SdkPluginUC {

    public void init(Activity activity, boolean debug, int cpId, int gameId, int serverId, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, token());
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void pay(Context context, String orderId, float amount, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

    public void submitExtendData(Activity activity, String data) {
    }
}
