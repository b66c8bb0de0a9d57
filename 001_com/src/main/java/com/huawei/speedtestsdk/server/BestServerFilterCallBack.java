package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;

/**
 * Hands on the server with the lowest latency, or the CDN server when none answered.
 */
class BestServerFilterCallBack implements ServerManager.ServerBeanCallBack {
    private final ServerManager manager;

    private final ServerManager.ServerCallBack callBack;

    BestServerFilterCallBack(ServerManager manager, ServerManager.ServerCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void callBack(ServerBean serverBean) {
        if (callBack != null) {
            callBack.getBestServer(serverBean != null ? serverBean : manager.initCDNServer());
        }
    }
}
