// Stand-in for the AppGallery Connect core SDK (com.huawei.agconnect.config): reads the app's
// settings file assets/agconnect-services.json by slash-separated path, e.g. "client/app_id".
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AGConnectServicesConfig {
    private static final String FILE = "agconnect-services.json";

    private final JSONObject root;

    private AGConnectServicesConfig(JSONObject root) {
        this.root = root;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open(FILE)) {
            json = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            android.util.Log.w("AGConnectServicesConfig", "no readable " + FILE + ": " + e);
        }
        return new AGConnectServicesConfig(json);
    }

    /** The value at the path, or null if any part of the path is missing. */
    public String getString(String path) {
        JSONObject node = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(parts[parts.length - 1]);
        return value == null ? null : String.valueOf(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
