/*
 * init keeps appKey for getAppKey; login also puts oppoId and oppoName into AppContext and answers
 * a BriefUser object of id and nickName.
 */
package com.oppo.idreamsky.plugin;

import static standin.ChannelStandIn.*;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.AppContext;
import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

/** Stand-in for the sign-in and billing SDK that ApiOppo drives (shared part: standin.ChannelStandIn). */
public class OppoSdk {

    private String appKey;

    public void init(Context context, PluginCallback cb, String appId, String appKey, String appSecret, String orientation) {
        this.appKey = appKey;
        answer(cb);
    }

    public void login(Context context, PluginCallback cb) {
        signIn();
        // the adapter reads the user from the app context
        AppContext.getInstance().put("oppoId", uid());
        AppContext.getInstance().put("oppoName", name());
        answer(cb, json("BriefUser", json("id", uid(), "nickName", name())));
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

    public void setmCurrentContext(Activity activity) {
    }

    public void exit(Context context, PluginCallback cb) {
        answer(cb);
    }

    public String getAppKey(Context context) {
        return appKey;
    }

    public void pay(Context context, Map<String, Object> params, PluginCallback cb) {
        charge(cb, params.get("orderId"));
    }

    public void enterPlatform(Context context, PluginCallback cb) {
        answer(cb);
    }
}
