/*
 * Holds one page of the plain server list result: its servers plus current page, total item and
 * total page counts.
 */
package com.huawei.speedtestsdk.response;

import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * the data of serverlistrequest
 *
 */
public class ServerListData {
    private int currentPage;

    /**
     * The list accessors are named getList and setList rather than after this field.
     */
    private List<ServerBean> servers;

    private int totalNum;

    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ServerBean> getList() {
        return servers;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int nCurrentPage) {
        this.currentPage = nCurrentPage;
    }

    public void setList(List<ServerBean> list) {
        this.servers = list;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
