/*
 * login answers JSON with pf and platform fixed to "qq", openid as the uid and openkey as the
 * token; intent and lifecycle hooks do nothing.
 */
package com.yyb.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Intent;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiMSDK drives (shared part: standin.ChannelStandIn). */
public class SdkPluginMSDK {

    public void init(Activity activity, PluginCallback cb, String qqAppId, String qqAppKey, String wechatAppId, String wechatAppKey, String payRate) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("pf", "qq", "openid", uid(), "openkey", token(), "platform", "qq"));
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

    public void showDashboard(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
