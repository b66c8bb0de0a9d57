package com.huawei.hms.petalspeed.speedtest.listener;

import com.huawei.hms.petalspeed.speedtest.ServerFilter;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;

import java.io.IOException;
import java.util.List;

/**
 * Finds speed test nodes: the best one, a page of them, or a page that matches a keyword.
 */
public interface ServerManager {
    SpeedTestServer getBestServer() throws IOException;

    List<SpeedTestServer> getServer(int page, int size) throws IOException;

    List<SpeedTestServer> getServer(String keyword, int page, int size) throws IOException;

    void setServerFilter(ServerFilter serverFilter);
}
