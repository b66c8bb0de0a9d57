package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.http.HttpCallBack;
import com.huawei.speedtestsdk.response.ServerListData;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the plain server list: distances are set and the page is handed on, flagged as
 * complete once the last page is reached. A failed request hands on no list.
 */
class ServerListResponseCallBack implements HttpCallBack<ServerListData> {
    private static final String TAG = "ServerListResponseCallBack";

    private final ServerManager manager;

    private final int page;

    private final ServerManager.ServerListCallBack callBack;

    ServerListResponseCallBack(ServerManager manager, int page, ServerManager.ServerListCallBack callBack) {
        this.manager = manager;
        this.page = page;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(ServerListData response) {
        onPage(response == null ? null : response.getList(),
            response == null || response.getCurrentPage() >= response.getTotalPage());
    }

    /**
     * Sets the distances of the page's servers and hands the page on (KeyServerListCallBack's
     * pages too).
     */
    void onPage(List<ServerBean> servers, boolean isLastPage) {
        List<ServerBean> list = servers == null ? new ArrayList<>() : servers;
        for (ServerBean serverBean : list) {
            manager.setDistance(serverBean);
        }
        LogUtil.logI(TAG, "page " + page + ": " + list.size() + " servers");
        if (callBack != null) {
            callBack.getServerList(list, isLastPage);
        }
    }

    @Override
    public void onSuccessForGetString(String s) {
        LogUtil.logI(TAG, "onSuccessForGetString");
    }

    @Override
    public void onFail(String errorMessage) {
        LogUtil.logE(TAG, "server list request failed: " + errorMessage);
        if (callBack != null) {
            callBack.getServerList(null, false);
        }
    }
}
