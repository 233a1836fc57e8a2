package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on the first call and kept in the app's preferences, so it stays the same
 * across starts.
 */
public class DeviceUUID {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String UUID_KEY = "device_uuid";

    private final String uuid;

    private DeviceUUID(String uuid) {
        this.uuid = uuid;
    }

    public static DeviceUUID obtain(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // A null means no id is stored yet. The new one is written with commit, which returns once
        // it is stored, so later calls read the same id.
        String id = sp.getString(UUID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(UUID_KEY, id).commit();
        }
        return new DeviceUUID(id);
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
