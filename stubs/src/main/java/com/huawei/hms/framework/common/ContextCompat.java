package com.huawei.hms.framework.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the HMS framework's permission check helper.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
