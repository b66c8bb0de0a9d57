package com.huawei.hms.network.speedtest.http.request;

/**
 * Body of the recent server list request: the grid cell of the location and how many servers.
 */
public class RecentServersRequest {
    private int column;
    private int row;
    private int size;

    public int getColumn() {
        return this.column;
    }

    public int getRow() {
        return this.row;
    }

    public int getSize() {
        return this.size;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
