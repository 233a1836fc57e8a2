/*
 * Maps the SDK's payment response to plugin results for the callback passed to BaiduSdk.pay. Only
 * four codes are handled: 0 and -32 each send OK followed by CANCEL, while -31 and -30 send CANCEL
 * alone. Any other code sends nothing to the callback. resultDesc is logged in debug builds but is
 * not passed on in any result.
 */
package com.baidu.idreamsky.plugin;

import android.util.Log;

import com.baidu.gamesdk.IResponse;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

final class PayCallback implements IResponse {

    /** The plugin callback. */
    final PluginCallback callback;

    /** The Baidu sdk. */
    final BaiduSdk sdk;

    PayCallback(BaiduSdk sdk, PluginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(int resultCode, String resultDesc, Object extraData) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "pay->resultDesc:" + resultDesc);
        }
        switch (resultCode) {
            // 支付成功,0代表支付成功
            case 0:
                String msg = "支付成功:" + resultDesc;
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // Code -32 gets the same two results, in the same order, as code 0.
            case -32:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // 支付失败，原因在resultDesc中
            case -31:
                String fmsg = "支付失败：" + resultDesc;
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // Code -30 is handled the same way as -31 but without building a message.
            case -30:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
        }
    }

    /**
     * Same mapping as onResponse, taking the code and the description directly.
     */
    private void handleResultCode(int resultCode, String resultDesc) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "pay->resultDesc:" + resultDesc);
        }
        switch (resultCode) {
            // 支付成功,0代表支付成功
            case 0:
                String msg = "支付成功:" + resultDesc;
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            case -32:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.OK));
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // 支付失败，原因在resultDesc中
            case -31:
                String fmsg = "支付失败：" + resultDesc;
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            case -30:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
        }
    }
}
