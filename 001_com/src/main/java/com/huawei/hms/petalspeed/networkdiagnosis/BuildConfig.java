package com.huawei.hms.petalspeed.networkdiagnosis;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.petalspeed.networkdiagnosis";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.petalspeed.networkdiagnosis";
    public static final int VERSION_CODE = 41000111;
    public static final String VERSION_NAME = "4.10.0.111";
}
