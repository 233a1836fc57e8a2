package com.s1.lib.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.interfaces.PluginBaseInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the plugins that the config's "plugins" names (name to class) and hands them out by name.
 */
public final class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager instance;
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private Context context;

    private PluginManager() {
    }

    /** A null Context only fetches the existing instance. */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        if (context != null) {
            // Only the application Context is kept, so an Activity passed in is not held.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Creates and initializes every plugin; a class with a static getInstance() is a singleton
     * that is reached that way elsewhere too (JointManager), so that instance is the plugin. Any
     * failure is logged and gives false.
     */
    public boolean loadPlugins() {
        try {
            // One main-thread handler is shared by all plugins.
            Handler handler = new Handler(Looper.getMainLooper());
            // "plugins" is a JSON object of name to class name, given back as text and parsed
            // again here. A missing key ends the load with false.
            String names = ConfigStore.getInstance(context).getValue("plugins");
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(names).getAsJsonObject().entrySet()) {
                Class<?> cls = Class.forName(entry.getValue().getAsString());
                Plugin plugin;
                try {
                    // A static getInstance is called with no target. Otherwise the class needs a
                    // public no-argument constructor.
                    plugin = (Plugin) cls.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    plugin = (Plugin) cls.newInstance();
                }
                plugin.applicationContext = context;
                plugin.handler = handler;
                plugin.onInitialize(context);
                // Plugins before a failing one stay registered, and the rest are skipped. Loading
                // again initializes the plugins again and replaces them by name.
                plugins.put(entry.getKey(), plugin);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "loading plugins failed", e);
            return false;
        }
    }

    /**
     * Null for an unknown name or a plugin that failed to load.
     */
    public PluginBaseInterface getPlugin(String name) {
        return plugins.get(name);
    }
}
