package com.downjoy.hj.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiDL drives (shared part: standin.ChannelStandIn). */
public class SdkPluginDL {

    public void init(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("memberId", uid(), "nickname", name(), "token", token()));
    }

    public void exit() {
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void pay(Context context, float money, String productName, String orderInfo, PluginCallback cb) {
        charge(cb, orderInfo);
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }
}
