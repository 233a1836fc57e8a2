/*
 * Turns the SDK's response to BDGameSDK.login into a plugin result for the caller's callback. On
 * code 0 it reads the token and uid from BDGameSDK at that moment and sends them as JSON with OK.
 * Code -20 maps to CANCEL and any other code to ERROR. Unlike AccountChangeListener it keeps no
 * fields, so the login data exists only in the result passed to the callback. When the callback is
 * null, results are dropped.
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

final class LoginCallback implements IResponse {

    /** The plugin callback. */
    final PluginCallback callback;

    /** The Baidu sdk. */
    final BaiduSdk sdk;

    LoginCallback(BaiduSdk sdk, PluginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(int resultCode, String resultDesc, Object extraData) {
        if (GameConfig.DEBUG) {
            Log.d("Baidu", "onResponse resultCode:" + resultCode);
        }
        switch (resultCode) {
            // 0 登录成功
            case 0:
                // A fresh object is built for each response, so each OK result owns its own data.
                JSONObject data = new JSONObject();
                try {
                    // The values are read from BDGameSDK after success is reported, rather than
                    // taken from extraData, which this class does not use.
                    String accessToken = BDGameSDK.getLoginAccessToken();
                    String userId = BDGameSDK.getLoginUid();

                    data.put("access_token", accessToken);
                    data.put("userId", userId);

                    if (GameConfig.DEBUG) {
                        // 不在日志中输出令牌
                        Log.d("Baidu", "access_token/userId：" + "***" + "/" + userId);
                    }

                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.OK, data));
                    }
                } catch (JSONException e) {
                    // A put that throws turns the success into ERROR instead of OK.
                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                    }
                }
                break;
            // -20 取消登录
            case -20:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // 其他 登录失败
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
            // 0 登录成功
            case 0:
                JSONObject data = new JSONObject();
                try {
                    String accessToken = BDGameSDK.getLoginAccessToken();
                    String userId = BDGameSDK.getLoginUid();

                    data.put("access_token", accessToken);
                    data.put("userId", userId);

                    if (GameConfig.DEBUG) {
                        // 不在日志中输出令牌
                        Log.d("Baidu", "access_token/userId：" + "***" + "/" + userId);
                    }

                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.OK, data));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                    }
                }
                break;
            // -20 取消登录
            case -20:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
                }
                break;
            // 其他 登录失败
            default:
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(ResultCode.ERROR));
                }
                break;
        }
    }
}
