/*
 * Answers whether the app currently holds a named runtime permission, or either location
 * permission, through ContextCompat.checkSelfPermission. A null context or an empty permission
 * name gives false.
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * 权限工具类
 *
 */
public class PermissionUtil {
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Fine or coarse location alone is enough. Coarse is queried only when fine is not
        // granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
