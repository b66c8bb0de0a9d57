package com.huawei.hms.network.speedtest.common.executor;

/**
 * The network library's name for the SDK's shared background pool (the petalspeed one).
 */
public final class ThreadPoolExecutorUtil {
    private ThreadPoolExecutorUtil() {
    }

    public static com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil getInstance() {
        return com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil.getInstance();
    }
}
