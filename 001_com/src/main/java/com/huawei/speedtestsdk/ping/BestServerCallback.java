/*
 * Connects the best-server lookup to the ping test, keeping the ping type given at construction.
 */
package com.huawei.speedtestsdk.ping;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.server.ServerManager;

/**
 * Pings the best server once it is known.
 */
class BestServerCallback implements ServerManager.ServerCallBack {
    private final PingManager manager;

    private final int type;

    BestServerCallback(PingManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void getBestServer(ServerBean serverBean) {
        // The stored type is passed with the server, so the ping runs with the type requested when
        // the lookup began.
        manager.ping(serverBean, type);
    }
}
