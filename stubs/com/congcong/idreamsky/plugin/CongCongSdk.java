package com.congcong.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.os.Bundle;

import com.s1.lib.internal.AppContext;
import com.s1.lib.plugin.PluginCallback;

/** Stand-in for the sign-in and billing SDK that ApiCongCong drives (shared part: standin.ChannelStandIn). */
public class CongCongSdk {

    public void login(Activity activity, PluginCallback cb) {
        signIn();
        // the adapter reads the user from the app context
        AppContext.getInstance().put("userId", uid());
        answer(cb, token());
    }

    public void pay(Activity activity, String orderId, float price, String serverId, PluginCallback cb) {
        charge(cb, orderId);
    }

    public void changeAccount(Activity activity, PluginCallback cb) {
        login(activity, cb);
    }

    public void exitGame(PluginCallback cb) {
        answer(cb);
    }

    public void showFloatView() {
    }

    public void congCongOnPause(Activity activity) {
    }

    public void congCongOnResume(Activity activity) {
    }

    public void setExtraBundle(Bundle bundle) {
    }

    public void enterPlatform() {
    }
}
