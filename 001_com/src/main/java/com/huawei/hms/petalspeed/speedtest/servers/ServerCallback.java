package com.huawei.hms.petalspeed.speedtest.servers;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;

import java.io.IOException;
import java.util.List;

/**
 * Results are posted to the main executor by SpeedTestServerManager, and every registered callback
 * receives every result, whichever caller started the request.
 */
public interface ServerCallback {
    /**
     * 错误类型，区分获取服务器列表和最优服务器是哪个接口上报的异常
     */
    class FailureType {
        /**
         * Values are plain ints passed as failureType; keep them distinct.
         */
        public static final int BEST_SERVER_ERROR = 0;
        public static final int SERVER_LIST_ERROR = 1;
        public static final int FUZZY_BEST_LIST_ERROR = 2;
    }

    /**
     * 获取服务器最优服务器信息
     *
     * @param speedTestServer 测试服务器信息
     */
    void getBestServer(SpeedTestServer speedTestServer);

    /**
     * 异常信息上报
     *
     * @param exception   java.io.IOException
     * @param failureType {@link com.huawei.hms.petalspeed.speedtest.servers.ServerCallback.FailureType}
     *                    0：获取最优服务器报错
     *                    1：获取服务器列表报错
     *                    2：模糊查询服务器列表报错
     */
    void exception(IOException exception, int failureType);

    /**
     * 获取服务器分页数据
     *
     * @param speedTestServers 测试服务器信息
     */
    void getServer(List<SpeedTestServer> speedTestServers);
}
