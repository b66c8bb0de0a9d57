package com.huawei.hms.framework.common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the HMS framework IO helpers.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("IoUtils", "close failed", e);
            }
        }
    }
}
