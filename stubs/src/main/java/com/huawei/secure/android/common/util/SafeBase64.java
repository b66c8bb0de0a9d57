/*
 * Stand-in for the Huawei secure SDK's SafeBase64: android.util.Base64 that returns an empty
 * result instead of throwing on bad input.
 */
package com.huawei.secure.android.common.util;

import android.util.Base64;
import android.util.Log;

public final class SafeBase64 {
    private static final String TAG = "SafeBase64";

    private SafeBase64() {
    }

    public static byte[] decode(String str, int flags) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(str, flags);
        } catch (Exception e) {
            Log.e(TAG, "decode: " + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] decode(byte[] input, int flags) {
        if (input == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(input, flags);
        } catch (Exception e) {
            Log.e(TAG, "decode: " + e.getMessage());
            return new byte[0];
        }
    }

    public static String encodeToString(byte[] input, int flags) {
        if (input == null) {
            return "";
        }
        try {
            return Base64.encodeToString(input, flags);
        } catch (Exception e) {
            Log.e(TAG, "encodeToString: " + e.getMessage());
            return "";
        }
    }
}
