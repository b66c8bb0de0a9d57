/*
 * Holds one page of keyword search results: the servers on the page along with current page, total
 * item and total page counts.
 */
package com.huawei.speedtestsdk.response;

import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * the data of ServerKeyListRequest
 *
 */
public class ServerKeyListData {

    private int currentPage;

    /**
     * getList and setList are the accessors for this field, despite the different names.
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

    public void setCurrentPage(int mCurrentPage) {
        this.currentPage = mCurrentPage;
    }

    public void setList(List<ServerBean> mList) {
        this.servers = mList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
