package com.chuangxiang.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiChuangXiang drives (shared part: standin.ChannelStandIn). */
public class SdkPluginChuangXiang {

    public void init(Activity activity, String weiboAppKey, String qqAppId, String weixinAppId, String weixinSecret, String appId,
            String privateKey, String publicKey, String orientation, String exchangeRatio, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("session_id", token(), "uid", uid(), "usecret", fresh()));
    }

    public void pay(Activity activity, String orderId, float price, String subject, String serverId, String payModeId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
