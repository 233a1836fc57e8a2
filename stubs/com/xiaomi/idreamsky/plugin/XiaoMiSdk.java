/*
 * initSDK does nothing; login answers JSON of userId, nikeName and sessionId, the token.
 */
package com.xiaomi.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiXiaoMi drives (shared part: standin.ChannelStandIn). */
public class XiaoMiSdk {

    public void initSDK(Context context, String appId, String appKey, String appSecret) {
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("userId", uid(), "nikeName", name(), "sessionId", token()));
    }

    public void showDashboard(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void pay(Activity activity, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void setExtraBundle(Bundle bundle) {
    }
}
