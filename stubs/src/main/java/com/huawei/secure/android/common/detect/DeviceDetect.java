/*
 * Stand-in for the Huawei secure SDK's DeviceDetect: device maker from Build.MANUFACTURER / BRAND.
 */
package com.huawei.secure.android.common.detect;

import android.os.Build;

public final class DeviceDetect {
    private DeviceDetect() {
    }

    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonorDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }
}
