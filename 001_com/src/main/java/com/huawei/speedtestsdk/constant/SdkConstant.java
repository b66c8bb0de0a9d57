/*
 * Collects fixed values used by the speed test: worker thread counts, a loop interval,
 * decimal-place settings for averaged rates, and default endpoints for upload, download, ping,
 * diagnosis and the HA service. Only apiAddress() is computed at call time, reading a string
 * resource through the context stored in SdkCacheData.
 */
package com.huawei.speedtestsdk.constant;

import com.huawei.speedtestsdk.R;
import com.huawei.speedtestsdk.cache.SdkCacheData;

/**
 * SDK常量
 */
public class SdkConstant {
    /**
     * 测速线程数
     */
    public static final int SPEED_THREAD_COUNT_8 = 8;

    /**
     * 测速线程数
     */
    public static final int SPEED_THREAD_COUNT_5 = 5;

    /**
     * 测速线程数
     */
    public static final int SPEED_THREAD_COUNT_4 = 4;

    /**
     * 测速线程数
     */
    public static final int SPEED_THREAD_COUNT_1 = 1;

    /**
     * 测试循环的时间间隔 50毫秒
     **/
    public static final int SPEED_TEST_RATE = 50;

    /**
     * 获得测试速率时，求均值，保留小数点后面位数
     */
    public static final int SQRT_NUMBER_10 = 10;

    /**
     * 获得测试速率时，求均值，保留小数点后面位数
     */
    public static final int SQRT_NUMBER_15 = 15;

    /**
     * 获得测试速率时，求均值，保留小数点后面位数
     */
    public static final int SQRT_NUMBER_5 = 5;

    /**
     * 默认测试上传速率的地址
     **/
    public static final String UPLOAD_CDN_URL =
            "http://upload.speedtest.example/upload.vip/";

    /**
     * 测试上传速率的地址,该地址直接使用ip访问
     */
    public static final String UPLOAD_CDN_URL_TEST =
            "http://203.0.113.10:80/upload.vip/";

    /**
     * 默认的测试下载速率的地址
     */
    public static final String DOWNLOAD_CDN_URL =
            "http://download.speedtest.example:80/download/random1000.bin";

    /**
     * 默认测试Ping的地址
     **/
    public static final String PING_CDN_URL =
            "http://upload.speedtest.example/download/index.bin";

    /**
     * 诊断系统使用的地址
     */
    public static final String DIAGNOSIS_HTTP = "metrics.speedtest.example";

    /**
     * HA服务的地址
     */
    public static final String HA_URL = "https://" + DIAGNOSIS_HTTP + ":6447";

    /**
     * Private so the class can't be instantiated; every member is static.
     */
    private SdkConstant() {
    }

    /**
     * Base address of the speed test service API (server lists), a setting in the app's res.
     */
    public static String apiAddress() {
        // Needs the SdkCacheData context to be set first; if getContext() returns null, this
        // chained call throws NullPointerException.
        return SdkCacheData.getInstance().getContext().getString(R.string.speedtestsdk_api_address);
    }

}
