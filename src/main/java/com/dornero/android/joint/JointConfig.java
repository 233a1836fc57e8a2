/*
 * Loads the JSON object in the asset skynet/jo/cfg once, at construction, into a key-to-value map
 * and serves values as strings. JointManager builds one in onInitialize and reads keys such as
 * platform_type through getString.
 */
package com.dornero.android.joint;

import android.content.Context;

import com.s1.lib.util.ManifestReader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JointConfig {

    private String configPath = "skynet/jo/cfg";
    private Map<String, Object> values = new HashMap();

    public JointConfig(Context applicationContext) {
        loadConfig(applicationContext);
    }

    private void loadConfig(Context context) {
        try {
            InputStream is = context.getAssets().open(this.configPath);
            String configStr = ManifestReader.readString(is);
            JSONObject config = new JSONObject(configStr);
            Iterator<String> cfgKeys = config.keys();
            // Only top-level keys are copied; nested objects stay as JSONObject values.
            while (cfgKeys.hasNext()) {
                String key = cfgKeys.next();
                Object value = config.get(key);
                this.values.put(key, value);
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or invalid JSON, prints the trace and throws
            // RuntimeException. Construction therefore fails instead of yielding an empty config.
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    private Object getValue(String key) {
        return this.values.get(key);
    }

    public final String getString(String key) {
        Object value = this.values.get(key);
        // String.valueOf turns a missing key into the text "null" and a number such as 2 into "2".
        return String.valueOf(value);
    }
}
