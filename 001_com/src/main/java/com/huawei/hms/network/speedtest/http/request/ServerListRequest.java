/*
 * Holds paging and grid parameters for a server-list request as plain get/set properties; the
 * column and row getters widen their stored int values to double.
 */
package com.huawei.hms.network.speedtest.http.request;

/**
 * Setters take ints, and getColumn and getRow return the same values as doubles, so 3 comes back
 * as 3.0.
 */
public class ServerListRequest {
    private int column;
    private int currentpage;
    private int pagesize;
    private int row;

    public double getColumn() {
        return this.column;
    }

    public int getCurrentPage() {
        return this.currentpage;
    }

    public int getPageSize() {
        return this.pagesize;
    }

    public double getRow() {
        return (double) this.row;
    }

    public void setColumn(int i) {
        this.column = i;
    }

    public void setCurrentPage(int i) {
        this.currentpage = i;
    }

    public void setPageSize(int i) {
        this.pagesize = i;
    }

    public void setRow(int i) {
        this.row = i;
    }
}
