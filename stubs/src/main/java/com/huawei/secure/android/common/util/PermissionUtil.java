/*
 * Stand-in for the Huawei secure SDK's PermissionUtil: the permission check for systems without
 * runtime permissions, answered by the PackageManager.
 */
package com.huawei.secure.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.secure.android.common.exception.NoPermissionCheckerException;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean checkSelfPermission(Context context, String permission) throws NoPermissionCheckerException {
        if (context == null) {
            throw new NoPermissionCheckerException("context is null");
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
