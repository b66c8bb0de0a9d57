package com.huawei.hms.network.speedtest.speedtest.ui;

/**
 * Full class name : com.huawei.hms.network.speedtest.speedtest.ui.BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.network.speedtest.speedtest.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.network.speedtest.speedtest.ui";
    public static final int VERSION_CODE = 30900300;
    public static final String VERSION_NAME = "3.9.0.300";
}
