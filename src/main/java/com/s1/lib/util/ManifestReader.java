package com.s1.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.s1.lib.internal.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the application's manifest meta-data, and streams as text.
 */
public final class ManifestReader {

    private ManifestReader() {
    }

    /** A meta-data value as a String, or null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all.
            Object value = meta == null ? null : meta.get(key);
            // Non-text values come back as text: an integer meta-data 7 gives "7".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The game's unique id, the meta-data UNIQUE_ID. */
    public static String getUniqueId() {
        return getMetaData(AppContext.getInstance().getContext(), "UNIQUE_ID");
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. The buffer is never empty, so a blocking
            // read does not return 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding is over the whole byte array, so a multi-byte character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading or decoding throws.
            in.close();
        }
    }
}
