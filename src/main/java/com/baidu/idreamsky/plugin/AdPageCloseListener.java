/*
 * Relays the closing of the SDK ad page to the callback that BaiduSdk.pause last stored in the
 * static pauseCallback, reporting OK.
 */
package com.baidu.idreamsky.plugin;

import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

final class AdPageCloseListener implements ActivityAdPage.Listener {
    final BaiduSdk sdk;

    AdPageCloseListener(BaiduSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * If pause was never called, or was called with null, closing the page notifies no one.
     */
    @Override
    public final void onClose() {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "pause->onClose");
        }
        if (BaiduSdk.pauseCallback != null) {
            BaiduSdk.pauseCallback.onHandlePluginResult(new PluginResult(ResultCode.OK));
        }
    }
}
