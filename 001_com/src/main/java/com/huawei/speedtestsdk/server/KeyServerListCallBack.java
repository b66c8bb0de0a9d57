package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.http.HttpCallBack;
import com.huawei.speedtestsdk.response.ServerKeyListData;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the keyword server list: distances are set and the page is handed on, flagged as
 * complete once the last page is reached. A failed request hands on no list.
 */
class KeyServerListCallBack implements HttpCallBack<ServerKeyListData> {
    private static final String TAG = "KeyServerListCallBack";

    private final ServerManager manager;

    private final int page;

    private final ServerManager.ServerListCallBack callBack;

    KeyServerListCallBack(ServerManager manager, int page, ServerManager.ServerListCallBack callBack) {
        this.manager = manager;
        this.page = page;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(ServerKeyListData response) {
        List<ServerBean> list = response == null || response.getList() == null ? new ArrayList<>()
            : response.getList();
        for (ServerBean serverBean : list) {
            manager.setDistance(serverBean);
        }
        LogUtil.logI(TAG, "page " + page + ": " + list.size() + " servers");
        if (callBack != null) {
            callBack.getServerList(list, response == null || response.getCurrentPage() >= response.getTotalPage());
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
