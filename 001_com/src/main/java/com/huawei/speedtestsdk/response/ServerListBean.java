/*
 * Pairs a server list with an empty flag that is set on its own and not derived from the list.
 */
package com.huawei.speedtestsdk.response;

import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * the list of response data
 *
 */
public class ServerListBean {

    /**
     * This flag is independent of the list; isEmpty only reports what setEmpty stored.
     */
    private boolean empty;

    private List<ServerBean> list;

    public List<ServerBean> getList() {
        return list;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setList(List<ServerBean> list) {
        this.list = list;
    }
}
