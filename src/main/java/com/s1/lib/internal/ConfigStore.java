package com.s1.lib.internal;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.util.ManifestReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shipped config: the JSON asset skynet/jo/cfg, read once. A missing asset is an error.
 */
public final class ConfigStore {

    private static final String CONFIG_PATH = "skynet/jo/cfg";
    private static ConfigStore instance;
    private final JsonObject values;

    /**
     * The asset is read only at the first getInstance. Later Contexts are ignored.
     */
    private ConfigStore(Context context) {
        try {
            values = JsonParser.parseString(ManifestReader.readString(context.getAssets().open(CONFIG_PATH)))
                    .getAsJsonObject();
        } catch (IOException e) {
            // The exception leaves getInstance with no instance stored, so the next call reads the
            // asset again.
            throw new RuntimeException("config " + CONFIG_PATH + " can't be read", e);
        }
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * A value as text (an object or array as its JSON), or null when the key is absent.
     */
    public String getValue(String key) {
        JsonElement value = values.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // A string comes back without its quotes, a number 3 as "3", and an object as its JSON
        // text, such as {"a":"b"}.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * Every value as text, but a JSON number as an Integer: adapters cast such keys to Integer.
     */
    Map<String, Object> getValues() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : values.keySet()) {
            JsonElement value = values.get(key);
            boolean number = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
            // A JSON null is kept as a null value under its key.
            map.put(key, number ? Integer.valueOf(value.getAsInt()) : getValue(key));
        }
        return map;
    }
}
