package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for Baidu's game SDK entry point, with the calls the Baidu plugin makes. Answers come
 * later on the main thread, as the SDK's own do. Init needs an app id and key; each login signs in
 * a new user with a fresh token; pay answers unpaid (-30, cancelled) unless a test's own
 * setPaid(true) says the user pays.
 */
public final class BDGameSDK {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();
    private static BDGameSDKSetting setting;
    private static String accessToken;
    private static String uid;
    private static boolean paid;
    private static PayOrderInfo lastOrder;

    private BDGameSDK() {
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse callback) {
        boolean ok = sdkSetting.appId > 0 && sdkSetting.appKey != null && !sdkSetting.appKey.isEmpty();
        setting = ok ? sdkSetting : null;
        answer(callback, ok ? 0 : -10, ok ? "init ok" : "app id or key missing");
    }

    public static void login(IResponse callback) {
        if (setting == null) {
            answer(callback, -21, "not initialized");
            return;
        }
        uid = String.valueOf(100000 + random.nextInt(900000));
        accessToken = UUID.randomUUID().toString();
        answer(callback, 0, "login ok");
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse callback) {
        lastOrder = order;
        boolean pays = paid && uid != null;
        answer(callback, pays ? 0 : -30, (pays ? "paid " : "not paid ") + order.cooperatorOrderSerial);
    }

    /** For tests: the last order handed to pay. */
    public static PayOrderInfo getLastOrder() {
        return lastOrder;
    }

    /** For tests: whether the user pays. */
    public static void setPaid(boolean pays) {
        paid = pays;
    }

    public static void logout() {
        uid = null;
        accessToken = null;
    }

    public static void destroy() {
        logout();
        setting = null;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse listener) {
        // no floating window here, so no account switch comes from it
    }

    public static void setSessionInvalidListener(IResponse listener) {
        // sessions here don't expire
    }

    private static void answer(final IResponse callback, final int code, final String desc) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, desc, null);
            }
        });
    }
}
