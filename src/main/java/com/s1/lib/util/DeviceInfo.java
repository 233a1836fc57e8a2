package com.s1.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device ids and state sent with the platform requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** ANDROID_ID; where the device has none, the install's network UDID. */
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null on some devices; the network UDID is used then, and it stays the
        // same for the install.
        return id != null ? id : NetworkInfo.getNudid(context);
    }

    /** The IMEI, or "" where the system doesn't give it. */
    public static String getImei(Context context) {
        // A missing telephony service or a missing permission throws a RuntimeException here; both
        // give "" like a null id.
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return info != null && info.isConnected();
    }
}
