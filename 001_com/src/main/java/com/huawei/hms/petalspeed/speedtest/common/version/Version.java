/*
 * Holds fixed build metadata for the speed-test module: a version name, an integer version code
 * and a build type, each returned by its own static getter. These are compile-time constants,
 * unlike VersionManger, which reads the installed package's version at runtime.
 */
package com.huawei.hms.petalspeed.speedtest.common.version;

/**
 * 版本信息类
 *
 */
public class Version
{
    /**
     * log's tag.
     */
    private static final String TAG = "Version";

    /**
     * 版本名称
     */
    private static final String VERSION_NAME = "4.10.0.111";

    /**
     * 版本号
     */
    private static final int VERSION_CODE = 41000111;

    /**
     * 编译类型
     */
    private static final String BUILD_TYPE = "release";

    /**
     * getBuildType
     *
     * @return BUILD_TYPE
     */
    public static String getBuildType()
    {
        return BUILD_TYPE;
    }

    /**
     * getVersionCode
     *
     * @return VERSION_CODE
     */
    public static int getVersionCode()
    {
        return VERSION_CODE;
    }
    
    /**
     * getVersionName
     *
     * @return VERSION_NAME
     */
    public static String getVersionName()
    {
        return VERSION_NAME;
    }
}
