/*
 * Loads a key=value resource into a Properties object at construction, finding the resource by
 * name and type in the app's package. Any failure is logged and leaves the values empty, so every
 * getString call then returns its default.
 */
package com.ixbetro.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads a key=value resource, such as res/raw/config, once at construction.
 */
public class BasicConfig {
    private final Properties values = new Properties();

    public BasicConfig(Context ctx, String configFileName, String path) {
        // getIdentifier gives 0 when no such resource exists; openRawResource then throws, and the
        // catch below logs it.
        int resId = ctx.getResources().getIdentifier(configFileName, path, ctx.getPackageName());
        try {
            InputStream in = ctx.getResources().openRawResource(resId);
            try {
                values.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("BasicConfig", "cannot read " + path + "/" + configFileName, e);
        }
    }

    public String getString(String key, String def) {
        return values.getProperty(key, def);
    }
}
