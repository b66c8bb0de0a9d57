package com.huawei.hms.petalspeed.mobileinfo;

/**
 * 编译属性
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.petalspeed.mobileinfo";
    @Deprecated public static final String APPLICATION_ID = "com.huawei.hms.petalspeed.mobileinfo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 41000111;
    public static final String VERSION_NAME = "4.10.0.111";
    public static final boolean DEBUG = false;
}
