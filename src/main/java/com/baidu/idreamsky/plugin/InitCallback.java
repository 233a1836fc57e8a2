/*
 * Receives the SDK's init response and reports it to the callback passed to BaiduSdk.init. Code 0
 * becomes OK and any other code becomes ERROR, so every response produces exactly one result
 * unless the callback is null. The result carries no data, and resultDesc and extraData are not
 * read.
 */
package com.baidu.idreamsky.plugin;

import android.util.Log;

import com.baidu.gamesdk.IResponse;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

final class InitCallback implements IResponse {

    /** The plugin callback. */
    final PluginCallback callback;

    /** The Baidu sdk. */
    final BaiduSdk sdk;

    InitCallback(BaiduSdk sdk, PluginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    /**
     * Example: code 0 gives OK; codes -1 and 5 both give ERROR, since the switch has only the one
     * explicit case.
     */
    @Override
    public final void onResponse(int resultCode, String resultDesc, Object extraData) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse resultCode:" + resultCode);
        }
        switch (resultCode) {
            // 0 初始化成功
            case 0:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                }
                break;
            // 非0 初始化失败
            default:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                }
                break;
        }
    }

    /**
     * Same mapping as onResponse, starting from the code alone.
     */
    private void handleResultCode(int resultCode) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse resultCode:" + resultCode);
        }
        switch (resultCode) {
            // 0 初始化成功
            case 0:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                }
                break;
            // 非0 初始化失败
            default:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                }
                break;
        }
    }
}
