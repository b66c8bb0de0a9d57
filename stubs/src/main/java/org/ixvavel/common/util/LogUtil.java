// Stand-in for xUtils3's LogUtil (org.xutils.common.util.LogUtil, repackaged as org.ixvavel; the
// library is not served): debug lines to logcat.
package org.ixvavel.common.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "ixvavel";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
