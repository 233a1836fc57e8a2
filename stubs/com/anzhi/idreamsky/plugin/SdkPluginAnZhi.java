package com.anzhi.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiAnZhi drives (shared part: standin.ChannelStandIn). */
public class SdkPluginAnZhi {

    public void init(Context context, String appKey, String appSecret, String channelId, String orientation, PluginCallback cb) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("sid", token(), "login_name", name(), "uid", uid()));
    }

    public void pay(Context context, String orderId, String productName, float money, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(Context context) {
    }

    public void exit(Activity activity) {
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

    public void viewUserInfo(Context context) {
    }
}
