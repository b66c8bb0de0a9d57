package com.huawei.phoneservice.feedback.media.api.loader.bean;

import java.io.Serializable;

/**
 * Stand-in for the feedback SDK's paging state (the SDK is not served): pages count from 1.
 */
public class PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int currentPage;

    private final int pageSize;

    private boolean hasMore = true;

    public PageInfo(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void moveToNextPage() {
        currentPage++;
    }
}
