package com.huawei.hms.network.speedtest.inner;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final String APPLICATION_ID = "com.huawei.hms.network.speedtest.inner";

    public static final String VERSION_NAME = "3.1.0.300";

    public static final int VERSION_CODE = 30100300;
}
