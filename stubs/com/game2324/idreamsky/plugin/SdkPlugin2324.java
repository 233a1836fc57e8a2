package com.game2324.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that Api2324 drives (shared part: standin.ChannelStandIn). */
public class SdkPlugin2324 {

    public void init(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sid", uid(), "access_token", token()));
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout() {
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }
}
