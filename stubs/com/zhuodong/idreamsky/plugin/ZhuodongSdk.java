/*
 * login answers JSON of sessionToken and uid; changeAccount signs in again; logout needs no
 * activity.
 */
package com.zhuodong.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiZhuoDong drives (shared part: standin.ChannelStandIn). */
public class ZhuodongSdk {

    public void init(Activity activity, PluginCallback cb) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, json("sessionToken", token(), "uid", uid()));
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void pay(Activity activity, String orderId, float amount, String productName, String productId, String serverId,
            String serverName, Integer vipLevel, String roleName, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void logout(PluginCallback cb) {
        answer(cb);
    }

    public void exit(Activity activity, PluginCallback cb) {
        answer(cb);
    }
}
