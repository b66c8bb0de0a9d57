package com.huawei.speedtestsdk.upload;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.server.ServerManager;

/**
 * Starts the upload test on the best server once it is known.
 */
class BestServerCallback implements ServerManager.ServerCallBack {
    private final UploadManager manager;

    BestServerCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void getBestServer(ServerBean serverBean) {
        manager.upload(serverBean);
    }
}
