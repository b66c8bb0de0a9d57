/*
 * Checks runtime permissions for a context. hasPermission is the single check that the other
 * methods build on. On Android 6.0 (API 23) and later it uses the platform's checkSelfPermission;
 * below that it uses a helper library. A null context, an empty permission name or a checker
 * exception all count as not granted.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.exception.NoPermissionCheckerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限相关工具类
 */
public class PermissionUtil {
  private static final String TAG = "PermissionUtil";

  public static List<String> getNeedRequestPermissions(Context context, String... permissions) {
    // With no context nothing can be checked, so every requested name is returned as still needed;
    // the list from Arrays.asList is fixed-size.
    if (context == null) {
      return Arrays.asList(permissions);
    }
    List<String> unAuthorizedPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (!hasPermission(context, permission)) {
        unAuthorizedPermissions.add(permission);
      }
    }
    return unAuthorizedPermissions;
  }

  public static boolean hasAllPermission(Context context, String[] permissions) {
    // An empty permission array yields an empty list, so the result is then true.
    return getNeedRequestPermissions(context, permissions).isEmpty();
  }

  public static boolean hasLocationPermission(Context context) {
    if (context == null) {
      return false;
    }
    // Either fine or coarse location counts as granted.
    return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
      || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  public static boolean hasPermission(Context context, String permission) {
    if(context == null || TextUtils.isEmpty(permission)) {
        return false;
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
      }
      return com.huawei.secure.android.common.util.PermissionUtil.checkSelfPermission(context, permission);
    } catch (NoPermissionCheckerException e) {
      LogManager.w(TAG, "isHasPermission catch a NoPermissionCheckerException.");
    }
    return false;
  }
}
