/*
 * Stand-in for the Huawei secure SDK's SafeUri: Uri queries that return null instead of throwing
 * on an opaque or malformed Uri.
 */
package com.huawei.secure.android.common.intent;

import android.net.Uri;
import android.util.Log;

public final class SafeUri {
    private static final String TAG = "SafeUri";

    private SafeUri() {
    }

    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            Log.e(TAG, "getQueryParameter: " + e.getMessage());
            return null;
        }
    }
}
