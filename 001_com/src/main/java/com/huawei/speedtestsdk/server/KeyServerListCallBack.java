package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.http.HttpCallBack;
import com.huawei.speedtestsdk.response.ServerKeyListData;

/**
 * One page of the keyword server list, handed on as ServerListResponseCallBack hands on a page of
 * the plain list: distances are set, and the page is flagged as complete once the last page is
 * reached. A failed request hands on no list.
 */
class KeyServerListCallBack implements HttpCallBack<ServerKeyListData> {
    private final ServerListResponseCallBack pages;

    KeyServerListCallBack(ServerManager manager, int page, ServerManager.ServerListCallBack callBack) {
        this.pages = new ServerListResponseCallBack(manager, page, callBack);
    }

    @Override
    public void onSuccess(ServerKeyListData response) {
        pages.onPage(response == null ? null : response.getList(),
            response == null || response.getCurrentPage() >= response.getTotalPage());
    }

    @Override
    public void onSuccessForGetString(String s) {
        pages.onSuccessForGetString(s);
    }

    @Override
    public void onFail(String errorMessage) {
        pages.onFail(errorMessage);
    }
}
