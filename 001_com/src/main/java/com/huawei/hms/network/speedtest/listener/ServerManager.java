/*
 * Supplies speed test servers: one best server, or numbered pages of servers, optionally matched
 * by a keyword, with a settable filter; every lookup may throw IOException.
 */
package com.huawei.hms.network.speedtest.listener;

import com.huawei.hms.network.speedtest.ServerFilter;
import com.huawei.hms.network.speedtest.SpeedTestServer;

import java.io.IOException;
import java.util.List;

public interface ServerManager {
    SpeedTestServer getBestServer() throws IOException;

    List<SpeedTestServer> getServer(int pageNumber, int pageSize) throws IOException;

    List<SpeedTestServer> getServer(String keyword, int pageNumber, int pageSize) throws IOException;

    void setServerFilter(ServerFilter serverFilter);
}
