package com.huawei.hms.network.speedtest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.hms.network.speedtest";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 30100300;
    public static final String VERSION_NAME = "3.1.0.300";
}
