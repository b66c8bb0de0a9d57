/*
 * Runs SpeedServerFilter.requestBestServer on a separate thread, so the thread that starts it does
 * not wait for the latency probes.
 */
package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * Probes the candidate servers' latency off the caller's thread.
 */
class BestServerThread extends Thread {
    private final List<ServerBean> list;

    private final ServerManager.ServerBeanCallBack callBack;

    BestServerThread(List<ServerBean> list, ServerManager.ServerBeanCallBack callBack) {
        // The fixed name identifies this thread in thread dumps.
        super("BestServerThread");
        this.list = list;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // The callback and the list are passed on exactly as given at construction.
        SpeedServerFilter.requestBestServer(list, callBack);
    }
}
