package com.huawei.speedtestsdk.download;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.server.ServerManager;

/**
 * Starts the download test on the best server once it is known.
 */
class BestServerListener implements ServerManager.ServerCallBack {
    private final SpeedDownLoadManager manager;

    BestServerListener(SpeedDownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void getBestServer(ServerBean serverBean) {
        manager.downTest(serverBean);
    }
}
