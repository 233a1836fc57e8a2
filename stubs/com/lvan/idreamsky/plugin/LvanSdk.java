package com.lvan.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiLvan drives (shared part: standin.ChannelStandIn). */
public class LvanSdk {

    public void init(Activity activity, PluginCallback cb, String appId, String appKey) {
        answer(cb);
    }

    public void onCreate(Activity activity, Bundle state) {
    }

    public void onSaveInstanceState(Activity activity, Bundle state) {
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("token", token(), "uid", uid()));
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void pause(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void showDashboard(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void onResume(Activity activity) {
    }
}
