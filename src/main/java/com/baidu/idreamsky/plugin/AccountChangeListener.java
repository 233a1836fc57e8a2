/*
 * Turns the SDK's account-switch response into a plugin result for the callback given to
 * BaiduSdk.login, which creates one instance per login call. On code 0 it reads the current token
 * and uid from BDGameSDK, keeps them in its fields and sends them to the callback as a JSON object
 * with OK. Code -21 maps to ERROR and every other code to CANCEL. When the callback is null,
 * results are dropped.
 */
package com.baidu.idreamsky.plugin;

import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountChangeListener implements IResponse {

    /**
     * Empty until the first code 0 response; each later success overwrites it with the token read
     * at that moment, so it holds the most recent switch.
     */
    String accessToken = "";

    String userId = "";

    /**
     * Null until the first code 0 response; a new object is built on each success, so the one
     * already handed to the callback is not changed by later switches.
     */
    JSONObject accountInfo;

    /** The plugin callback. */
    final PluginCallback callback;

    /** The Baidu sdk. */
    final BaiduSdk sdk;

    AccountChangeListener(BaiduSdk sdk, PluginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(int resultCode, String resultDesc, Object extraData) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse:" + resultCode);
        }
        switch (resultCode) {
            case 0:
                // 设置新返回的access token
                accountInfo = new JSONObject();
                try {
                    // The fields are assigned before the puts, so if a put throws they still hold
                    // the new values while the callback gets ERROR.
                    accessToken = BDGameSDK.getLoginAccessToken();
                    userId = BDGameSDK.getLoginUid();

                    accountInfo.put("access_token", accessToken);
                    accountInfo.put("userId", userId);

                    if (GameConfig.DEBUG) {
                        // 不在日志中输出令牌
                        Log.d("Baidu", "access_token/userId：" + "***" + "/" + userId);
                    }

                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.OK, accountInfo));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                    }
                }

                break;

            case -21:
                // 切换失败
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                }
                break;

            default:
                // 其他结果按取消处理
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
        }

    }

    /**
     * Applies the same code-to-result mapping as onResponse, including the field updates, starting
     * from the code alone.
     */
    private void handleResultCode(int resultCode) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse:" + resultCode);
        }
        switch (resultCode) {
            case 0:
                // 设置新返回的access token
                accountInfo = new JSONObject();
                try {
                    accessToken = BDGameSDK.getLoginAccessToken();
                    userId = BDGameSDK.getLoginUid();

                    accountInfo.put("access_token", accessToken);
                    accountInfo.put("userId", userId);

                    if (GameConfig.DEBUG) {
                        // 不在日志中输出令牌
                        Log.d("Baidu", "access_token/userId：" + "***" + "/" + userId);
                    }

                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.OK, accountInfo));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                    }
                }

                break;

            case -21:
                // 切换失败
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                }
                break;

            default:
                // 其他结果按取消处理
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
        }

    }

}
