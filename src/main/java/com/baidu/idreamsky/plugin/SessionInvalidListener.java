/*
 * Reports SDK session-invalid notifications to the callback that BaiduSdk.login registered it
 * with, as a WAIT result with no data. Only code 0 is acted on; every other code is logged in
 * debug builds and otherwise ignored.
 */
package com.baidu.idreamsky.plugin;

import android.util.Log;

import com.baidu.gamesdk.IResponse;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class SessionInvalidListener implements IResponse {
    /** The plugin callback. */
    final PluginCallback callback;

    /** The Baidu sdk. */
    final BaiduSdk sdk;

    SessionInvalidListener(BaiduSdk sdk, PluginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(int resultCode, String resultDesc, Object extraData) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse resultCode:" + resultCode);
        }

        // Example: code 0 gives WAIT; code -1 gives nothing, because the switch has no default
        // branch.
        switch (resultCode) {
            case 0:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.WAIT));
                }
                break;
        }
    }

    /**
     * Same handling as onResponse, starting from the code alone.
     */
    private void handleResultCode(int resultCode) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse resultCode:" + resultCode);
        }

        switch (resultCode) {
            case 0:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.WAIT));
                }
                break;
        }
    }
}
