package com.huawei.speedtestsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.speedtestsdk.cache.SdkCacheData;

/**
 * Device and app facts for the SDK's reports.
 */
public class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersion() {
        Context context = SdkCacheData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
