/*
 * Holds the paging and grid values for a server-list request: the page number, the page size, and
 * row and column values. Each is stored as an int and read or written through plain accessors.
 */
package com.huawei.hms.petalspeed.speedtest.http.request;

public class ServerListRequest {
    private int column;

    /**
     * 请求页数
     */
    private int currentpage;

    /**
     * 每页分页数
     */
    private int pagesize;

    private int row;

    /**
     * Returns the int field widened to double, although setColumn takes an int. getRow behaves the
     * same way.
     */
    public double getColumn() {
        return column;
    }

    public int getCurrentPage() {
        return currentpage;
    }

    public int getPageSize() {
        return pagesize;
    }

    public double getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCurrentPage(int currentPage) {
        this.currentpage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pagesize = pageSize;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
