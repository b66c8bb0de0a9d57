package com.huawei.hms.framework.common.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.huawei.hms.framework.common.ContextHolder;

/**
 * Stand-in for the HMS framework's provider check: a content URI is valid when its authority
 * belongs to a provider of a system app on this device.
 */
public final class ProviderCheckUtil {
    private ProviderCheckUtil() {
    }

    public static boolean isValid(Uri uri) {
        Context context = ContextHolder.getAppContext();
        if (uri == null || uri.getAuthority() == null || context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(uri.getAuthority(), 0);
        return info != null && info.applicationInfo != null
            && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
