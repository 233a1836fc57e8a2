package com.Vivo.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiVivo drives (shared part: standin.ChannelStandIn). */
public class VivoSdk {

    public void init(PluginCallback cb, String appId, String storeId, String storeKey) {
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        answer(cb, json("name", name(), "openid", uid(), "authtoken", token()));
    }

    public void changeAccount(Context context, PluginCallback cb) {
        login(context, cb);
    }

    public void pay(Context context, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void logout(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showPausePage(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void showExitPage(Context context, PluginCallback cb) {
        answer(cb);
    }

    public void destroyNdToolBar() {
    }

    public void setExtraBundle(Bundle bundle) {
    }
}
