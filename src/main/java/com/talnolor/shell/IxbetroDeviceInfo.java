/*
 * Answers device queries about screen density, build details, device UUID and SIM operator name.
 * The density and carrier getters use the activity stored by init, so init must run first. The
 * UUID uses the application context instead.
 */
package com.talnolor.shell;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixbetro.util.DeviceUUID;

public class IxbetroDeviceInfo {
	private static BaseActivity mActivity = null;
	
	public static void init(BaseActivity activity) {
		mActivity = activity;
	}
	
	public static float getDensity() {
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.density;
	}
	
	public static int getDensityDpi() {
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.densityDpi;
	}
	
	public static String getManuFactuer() {
		return Build.MANUFACTURER;
	}
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getUUid() {
		return DeviceUUID.obtain(GameApplication.getContext()).getDeviceUUID();
	}

    public static String getCarrier() {
        TelephonyManager telManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperatorName();
        // getSimOperatorName can return an empty string when no operator is known; only null is
        // replaced, so callers may still get an empty name.
        if(operator == null)
            operator = "未知运营商";

        return operator;
    }
}
