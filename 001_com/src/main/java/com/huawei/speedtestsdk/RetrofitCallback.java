package com.huawei.speedtestsdk;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.ping.PingCallBack;
import com.huawei.speedtestsdk.server.ServerManager;

import java.io.IOException;
import java.util.List;

/**
 * Turns the managers' callbacks (ping, best server, server list) into the IView results the SDK
 * manager hands on: a result is onSuccess, a failure onError.
 *
 * @param <T> the result: PingData, ServerBean or a list of ServerBean
 */
public abstract class RetrofitCallback<T> implements IView<T>, PingCallBack, ServerManager.ServerCallBack,
    ServerManager.ServerListCallBack {
    @Override
    @SuppressWarnings("unchecked")
    public ServerBean pingDataSuccess(PingData pingData, int type) {
        onSuccess("pingTest", (T) pingData);
        return null;
    }

    @Override
    public void pingFail() {
        onError("pingTest", new IOException("ping failed"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getBestServer(ServerBean serverBean) {
        onSuccess("getBestServer", (T) serverBean);
    }

    /**
     * A list (one page, or the local list without a location) is a success; none is a failure.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void getServerList(List<ServerBean> list, boolean isTotal) {
        if (list != null) {
            onSuccess("getServerList", (T) list);
        } else {
            onFailed("getServerList", 0, null, "no server list");
        }
    }
}
