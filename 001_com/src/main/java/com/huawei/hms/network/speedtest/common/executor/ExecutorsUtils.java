package com.huawei.hms.network.speedtest.common.executor;

/**
 * The network library's name for the SDK's named thread pools (the petalspeed ExecutorsUtils).
 */
public class ExecutorsUtils extends com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils {
}
