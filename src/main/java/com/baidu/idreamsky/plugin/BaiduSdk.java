/*
 * Wraps BDGameSDK behind the plugin's init, login, pay, logout, exit, pause and activity-lifecycle
 * methods, turning each SDK response into a PluginResult through a small IResponse class. init
 * must run first: it stores the exchange ratio used by pay and creates the analytics and ad-page
 * objects that onResume, onPause and onStop use without null checks. login registers
 * account-switch and session-invalid listeners with the same callback, so that callback can
 * receive results long after login completes. pauseCallback is static and is read by
 * AdPageCloseListener when the ad page closes.
 */
package com.baidu.idreamsky.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

public class BaiduSdk implements ProguardMethod {
    /**
     * Static, so the latest init call on any instance sets the ratio for every pay; it stays null
     * until init runs.
     */
    private static String exchangeRatio;

    private static final String TAG = "Baidu";

    private ActivityAnalytics analytics;

    /**
     * Static like exchangeRatio, so a second init replaces the page for all instances.
     */
    private static ActivityAdPage adPage;

    /**
     * Written by pause and read by AdPageCloseListener.onClose; only the most recent callback is
     * kept.
     */
    static PluginCallback pauseCallback;

    public BaiduSdk() {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "BaiduSdk");
        }
    }

    /**
     * 初始化
     */
    public void init(Activity ctx, String appId, String appKey, String mExchangeRatio, PluginCallback cb) {
        // 注册汇率
        exchangeRatio = mExchangeRatio;

        BDGameSDKSetting mSetting = new BDGameSDKSetting();

        // Integer.valueOf throws NumberFormatException for a non-numeric appId such as "12a",
        // before the SDK is initialised.
        mSetting.setAppID(Integer.valueOf(appId));
        mSetting.setAppKey(appKey);
        mSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        // The init result arrives later through InitCallback; the analytics and ad page below are
        // created right away without waiting for it.
        BDGameSDK.init(ctx, mSetting, new InitCallback(this, cb));

        analytics = new ActivityAnalytics(ctx);

        // 广告页，关闭时通知暂停回调
        adPage = new ActivityAdPage(ctx, new AdPageCloseListener(this));

    }

    public void login(final Activity activity, final PluginCallback callback) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "login");
        }

        // 用于接收账号切换成功时的广播
        setSuspendWindowChangeAccountListener(callback);

        // 用于接收Session失效时的广播
        setSessionInvalidListener(callback);

        // The two listeners above are registered before login starts; each login call creates new
        // listener objects bound to its own callback.
        BDGameSDK.login(new LoginCallback(this, callback));
    }

    /**
     * SDK的支付接口
     */
    public void pay(Activity ctx, String orderId, float amount, String productName, String roleId, final PluginCallback cb) {
        TextUtils.isEmpty(roleId);

        // Only the whole part is held against the limit; the order below charges the cents too.
        int intAmount = Float.valueOf(amount).intValue();
        // Example: 99998.99 truncates to 99998 and passes; 99999.0 gives 99999 and goes to the
        // toast branch, which reports CANCEL.
        if (intAmount < 99999) {
            // 货币兑换比例
            int price = Integer.valueOf(exchangeRatio);

            if (GameConfig.DEBUG) {
                Log.d(TAG, "兑换比例为：" + price);
            }

            // 百度SDK支付
            final PayOrderInfo order = new PayOrderInfo();
            order.setCooperatorOrderSerial(orderId);
            order.setProductName(productName);
            // Rounded to whole cents: 12.9 is charged as 1290 cents.
            order.setTotalPriceCent(Math.round(amount * 100.0));
            order.setRatio(price);
            // 额外信息，传入订单号
            order.setExtInfo(orderId);
            // The outcome reaches cb later through PayCallback, not from this method.
            BDGameSDK.pay(order, null, new PayCallback(this, cb));
        } else {
            Toast.makeText(ctx, "指定金额不能大于99999",
                    Toast.LENGTH_SHORT).show();
            if (cb != null) {
                // 取消充值
                cb.onHandlePluginResult(new PluginResult(ResultCode.CANCEL));
            }
        }
    }

    public void logout(PluginCallback cb) {
        // cb gets OK as soon as BDGameSDK.logout returns, without waiting for any SDK response.
        BDGameSDK.logout();
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(ResultCode.OK));
        }
    }

    public void exit(final Activity ctx, final PluginCallback cb) {
        // Makes the same SDK call as onDestroy; OK is reported as soon as it returns.
        BDGameSDK.destroy();
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(ResultCode.OK));
        }
    }

    public void pause(final Activity ctx, final PluginCallback cb) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "pause");
        }
        // Only stores the callback; it is answered later, each time the ad page closes, through
        // AdPageCloseListener.
        pauseCallback = cb;
    }

    public void onResume(Activity ctx) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "onResume");
        }

        // Relies on the analytics and ad page created in init; calling this before init throws
        // NullPointerException.
        analytics.onResume();

        adPage.onResume();
    }

    public void onPause(Activity ctx) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "onPause");
        }

        analytics.onPause();
    }

    public void onStop(Activity ctx) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "onStop");
        }

        adPage.onStop();
    }

    public void onDestroy(Activity ctx) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "onDestroy");
        }

        // 销毁SDK
        BDGameSDK.destroy();
    }

    /**
     * 悬浮窗切换账号时的回调
     */
    private void setSuspendWindowChangeAccountListener(final PluginCallback cb) {
        BDGameSDK.setSuspendWindowChangeAccountListener(new AccountChangeListener(this, cb));
    }

    /**
     * SDK Session失效时的回调
     */
    private void setSessionInvalidListener(final PluginCallback cb) {
        if (GameConfig.DEBUG) {
            Log.d(TAG, "setSessionInvalidListener");
        }
        BDGameSDK.setSessionInvalidListener(new SessionInvalidListener(this, cb));
    }
}
