package com.dornero.android.impl;

import android.app.Activity;

import com.dornero.android.impl.bean.UpdateInfo;
import com.google.gson.Gson;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginCallback;

/**
 * The "skynet" plugin. Its initialize runs the version check: a newer version is shown to the
 * player, and the check's outcome goes to the callback as JSON.
 */
public final class SkynetPlugin extends Plugin {

    /**
     * Invoked by Skynet.initialize with (activity, consumer key, consumer secret, null, false);
     * the key and secret are already in AppContext, and the flag asks for nothing here.
     */
    public void initialize(Activity activity, String consumerKey, String consumerSecret,
                           PluginCallback callback, boolean flag) {
        final PluginResultCallback result = new PluginResultCallback(this, callback);
        // Both results go to the callback. Only an outdated version also shows the message.
        new UpdateChecker(this).checkUpdate(new UpdateChecker.UpdateCallback() {
            @Override
            public void onResult(UpdateInfo info) {
                if (!info.is_latest) {
                    makeToast(info.msg);
                }
                // Reported as success even when an update exists. The caller reads is_latest from
                // the JSON.
                result.onSuccess(new Gson().toJson(info));
            }

            @Override
            public void onError(ServerError error) {
                // A server error during the check is the only failure path.
                result.onFail(error);
            }
        });
    }
}
