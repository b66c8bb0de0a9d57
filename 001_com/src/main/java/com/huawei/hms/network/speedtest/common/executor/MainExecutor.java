package com.huawei.hms.network.speedtest.common.executor;

/**
 * The network library's name for the SDK's main-thread executor (the petalspeed one).
 */
public final class MainExecutor {
    private MainExecutor() {
    }

    public static com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor getInstance() {
        return com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor.getInstance();
    }
}
