/*
 * Stand-in for the Huawei secure SDK's RootDetect: the device counts as rooted when a su binary is
 * on one of the usual system paths or the build carries test-keys.
 */
package com.huawei.secure.android.common.detect;

import android.os.Build;

import java.io.File;

public final class RootDetect {
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private RootDetect() {
    }

    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
