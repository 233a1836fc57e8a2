/*
 * login answers the bare uid; lifecycle and float-view calls do nothing.
 */
package com.pt.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiPT drives (shared part: standin.ChannelStandIn). */
public class SdkPluginPT {

    public void init(Context context, PluginCallback cb, String cpId, String agentId) {
        answer(cb);
    }

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        answer(cb, uid());
    }

    public void pay(Context context, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void exit(PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView() {
    }

    public void dismissFloatView() {
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
