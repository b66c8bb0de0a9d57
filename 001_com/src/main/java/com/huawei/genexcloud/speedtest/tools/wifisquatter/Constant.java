/*
 * Groups a count of 255, a timeout, and NetBIOS name service port 137.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

/**
 * 局域网探测使用的常量
 *
 */
public class Constant {
    public static final int COUNT = 255;

    public static final int UPD_TIMEOUT = 500;

    public static final int NETBIOS_PORT = 137;
}
