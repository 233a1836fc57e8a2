package com.s1.lib.config;

import android.content.Context;

import com.s1.lib.internal.ConfigStore;

/**
 * SDK settings, filled by load from the shipped config asset (see ConfigStore).
 */
public final class GameConfig {

    public static boolean DEBUG;

    /** 平台服务器地址，以 "/" 结尾 */
    public static String SERVER_URL;

    /** 支付结果通知地址的前缀，以 "/" 结尾 */
    public static String payNotifyBaseUrl;

    /** 运行环境，3 为开发环境 */
    public static int environment;

    private GameConfig() {
    }

    public static void load(Context context) {
        ConfigStore config = ConfigStore.getInstance(context);
        // Only the exact text "true" turns DEBUG on.
        DEBUG = "true".equals(config.getValue("debug"));
        SERVER_URL = config.getValue("server_url");
        payNotifyBaseUrl = config.getValue("pay_notify_url");
        String env = config.getValue("environment");
        // A missing "environment" gives 0. A value that is not an integer throws
        // NumberFormatException out of load.
        environment = env == null ? 0 : Integer.parseInt(env);
    }
}
