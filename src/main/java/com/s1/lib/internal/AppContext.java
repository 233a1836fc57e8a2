/*
 * A process-wide singleton for the SDK's shared state. The first getInstance(Context) creates it,
 * and every later such call replaces the stored Context; getInstance() without arguments returns
 * null until then. Run-time values such as the consumer key and tokens sit in a synchronized map,
 * and commit merges them with the shipped config into channelParams.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.util.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Context that Skynet.initialize gives (its Activity), the current Activity, the values
 * put at run time and the channel params.
 */
public final class AppContext {

    private static AppContext instance;
    private Context context;
    private Activity currentActivity;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private Map<String, Object> channelParams = new HashMap<String, Object>();

    private AppContext() {
    }

    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            instance = new AppContext();
        }
        // Set on each call, so the last Context passed wins.
        instance.context = context;
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    /**
     * Fixes the channel params: the config file's values, with the game's "channel_params" over
     * them.
     */
    @SuppressWarnings("unchecked")
    public synchronized void commit() {
        // getValues builds a new map on each call, so putting into it leaves the config untouched.
        Map<String, Object> params = ConfigStore.getInstance(context).getValues();
        // The game's entries override config keys of the same name; a value under this key that is
        // not a Map throws ClassCastException here.
        Map<String, Object> own = (Map<String, Object>) values.get("channel_params");
        if (own != null) {
            params.putAll(own);
        }
        // Until commit runs, getChannelParams returns an empty map.
        channelParams = params;
    }

    public Map<String, Object> getChannelParams() {
        return channelParams;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Context getContext() {
        return context;
    }

    public String getConfigValue(String key) {
        return ConfigStore.getInstance(context).getValue(key);
    }

    public String getSdkVersion() {
        return getConfigValue("sdk_version");
    }

    public String getChannelId() {
        return getConfigValue("channel_id");
    }

    /** The signed-in user's token, set at login; null before. */
    public String getAccessToken() {
        return (String) get("access_token");
    }

    public String getAccessSecret() {
        return (String) get("access_secret");
    }

    public String getNudid() {
        return NetworkInfo.getNudid(context);
    }
}
