/*
 * Supplies version values. The user-agent string joins VersionManger's package name and version
 * name, and the build type and version code are fixed constants.
 */
package com.huawei.hms.network.speedtest;

import com.huawei.hms.network.speedtest.common.utils.VersionManger;

import java.util.Locale;

public class Version {
    private static final String TAG = "Version";

    private static final String VERSION_NAME = "3.1.0.300";

    private static final String BUILD_TYPE = "release";

    private static final int VERSION_CODE = 30100300;

    /**
     * get the User agent of the SpeedTest
     *
     * @return User agent.
     */
    public static String getUaType() {
        // For example, package a.b with version 1.0 gives a.b/1.0; Locale.ROOT keeps the
        // formatting the same on every device locale.
        return String.format(Locale.ROOT, "%s/%s",
                VersionManger.getPackageName(), VersionManger.getVersionName());
    }

    public static String getBuildType() {
        return BUILD_TYPE;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
