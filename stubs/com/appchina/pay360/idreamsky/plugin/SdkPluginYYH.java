package com.appchina.pay360.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiYYH drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYYH {

    public void init(Activity activity, String appId) {
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("userId", Integer.valueOf(uid()), "ticket", token()));
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView(Context context) {
    }

    public void dismissFloatView(Context context) {
    }

    public void onDestroy() {
    }
}
