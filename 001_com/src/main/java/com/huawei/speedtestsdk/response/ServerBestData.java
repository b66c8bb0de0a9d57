/*
 * Wraps the server list of a best-server response, which getList and setList read and write
 * through the servers field.
 */
package com.huawei.speedtestsdk.response;

import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * the best server response data
 *
 */
public class ServerBestData {

    private List<ServerBean> servers;

    public List<ServerBean> getList() {
        return servers;
    }

    public void setList(List<ServerBean> list) {
        this.servers = list;
    }
}
