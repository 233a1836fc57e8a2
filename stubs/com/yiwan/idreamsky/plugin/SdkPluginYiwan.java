/*
 * login answers uid and token joined by "-"; dashboard, float-view and lifecycle calls do nothing.
 */
package com.yiwan.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiYiwan drives (shared part: standin.ChannelStandIn). */
public class SdkPluginYiwan {

    public void init(Context context, String appId, String signKey, String packetId, int debugMode, PluginCallback cb) {
        answer(cb);
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, uid() + "-" + token());
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void showDashboard(Context context) {
    }

    public void showFloatView(Context context) {
    }

    public void dismissFloatView(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
