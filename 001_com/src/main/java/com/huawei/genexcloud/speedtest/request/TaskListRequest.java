/*
 * Carries parameters for a nearby-task list query: user id, position, row, column, scope and
 * paging. Its endpoint is built from GrsManager's speed test base, and isJson returns true. Each
 * field keeps its Java default (null, 0 or 0.0) until set.
 */
package com.huawei.genexcloud.speedtest.request;

import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class TaskListRequest extends BaseRequest {
    /**
     * Nothing here checks ranges, so a page size of 0 or a negative page is accepted as set.
     */
    private String userId;
    /**
     * Coordinates are stored as given, with no bounds check.
     */
    private double latitude;
    private double longitude;
    private int row;
    private int scope;
    private int column;
    private int currentpage;
    private int pagesize;

    public int getColumn() {
        return column;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getRow() {
        return row;
    }

    public int getScope() {
        return scope;
    }

    @Override
    public String getUrl() {
        // The base is fetched again on each call. With a base B, the result is B +
        // "/seq/operatetask/task/v1/nearbytask/list".
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/seq/operatetask"
                + "/task/v1/nearbytask/list";
    }

    public String getUserId() {
        return userId;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
