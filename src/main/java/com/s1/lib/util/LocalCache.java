package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.AppContext;

/**
 * Small values kept on the device between runs, such as the channel user's id and name.
 */
public final class LocalCache {

    private LocalCache() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("skynet_cache", Context.MODE_PRIVATE);
    }

    /** The value as text, or null when nothing was cached. */
    public static Object get(String key) {
        // put stores every value as text, so this returns a String or null.
        return prefs().getString(key, null);
    }

    /** A null value removes the key. */
    public static void put(String key, Object value) {
        // Android treats a null string as a remove. apply writes in the background, but later
        // reads here already see the value.
        prefs().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }
}
