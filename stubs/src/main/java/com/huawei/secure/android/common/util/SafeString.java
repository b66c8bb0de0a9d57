/*
 * Stand-in for the Huawei secure SDK's SafeString: String operations that return a fallback
 * ("" or the input) instead of throwing on null input or bad indices.
 */
package com.huawei.secure.android.common.util;

import android.text.TextUtils;
import android.util.Log;

public final class SafeString {
    private static final String TAG = "SafeString";

    private SafeString() {
    }

    public static String substring(String str, int start) {
        if (TextUtils.isEmpty(str) || start < 0 || start > str.length()) {
            return "";
        }
        try {
            return str.substring(start);
        } catch (Exception e) {
            Log.e(TAG, "substring: " + e.getMessage());
            return "";
        }
    }

    public static String substring(String str, int start, int end) {
        if (TextUtils.isEmpty(str) || start < 0 || end > str.length() || start > end) {
            return "";
        }
        try {
            return str.substring(start, end);
        } catch (Exception e) {
            Log.e(TAG, "substring: " + e.getMessage());
            return "";
        }
    }

    public static String replace(String str, CharSequence target, CharSequence replacement) {
        if (str == null || target == null || replacement == null) {
            return str;
        }
        try {
            return str.replace(target, replacement);
        } catch (Exception e) {
            Log.e(TAG, "replace: " + e.getMessage());
            return str;
        }
    }
}
