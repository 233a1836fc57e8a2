/*
 * Creates a random id the first time it is asked for, stores it in the "skynet" preferences and
 * returns that stored copy on every later call, so the id lasts until the app's data is cleared.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The network UDID: an id made once per install and kept.
 */
public final class NetworkInfo {

    private NetworkInfo() {
    }

    /**
     * Synchronized so two first calls can't each generate and store a different id.
     */
    public static synchronized String getNudid(Context context) {
        SharedPreferences pref = context.getSharedPreferences("skynet", Context.MODE_PRIVATE);
        String nudid = pref.getString("nudid", null);
        if (nudid == null) {
            // A UUID with its hyphens removed, which leaves 32 hex characters.
            nudid = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString("nudid", nudid).commit();
        }
        return nudid;
    }
}
