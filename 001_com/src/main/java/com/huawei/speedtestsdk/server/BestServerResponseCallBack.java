/*
 * Handles the reply to the best-server request. Every candidate gets its distance set, and then
 * the manager picks among them. A failed request yields the manager's CDN server instead.
 */
package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.http.HttpCallBack;
import com.huawei.speedtestsdk.response.ServerBestData;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidates of the best-server request: their distances are set and the one with the
 * lowest latency is chosen. A failed request falls back to the CDN server.
 */
class BestServerResponseCallBack implements HttpCallBack<ServerBestData> {
    private static final String TAG = "BestServerResponseCallBack";

    private final ServerManager manager;

    private final ServerManager.ServerCallBack callBack;

    BestServerResponseCallBack(ServerManager manager, ServerManager.ServerCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(ServerBestData response) {
        // A null reply or a null list becomes an empty list, which still goes to getServerBean.
        List<ServerBean> list = response == null || response.getList() == null ? new ArrayList<>()
            : response.getList();
        for (ServerBean serverBean : list) {
            // Distances are set before the choice, so the chosen server carries its distance.
            manager.setDistance(serverBean);
        }
        manager.getServerBean(list, callBack);
    }

    @Override
    public void onSuccessForGetString(String s) {
        // A text reply is only logged and produces no best server.
        LogUtil.logI(TAG, "onSuccessForGetString");
    }

    @Override
    public void onFail(String errorMessage) {
        LogUtil.logE(TAG, "best server request failed: " + errorMessage);
        // With no callback, a failure is only logged.
        if (callBack != null) {
            callBack.getBestServer(manager.initCDNServer());
        }
    }
}
