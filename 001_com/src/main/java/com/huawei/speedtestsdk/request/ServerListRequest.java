/*
 * Carries the paging fields for the plain server list query, with a path under the SdkConstant API
 * address and a JSON body flag; it has no keyword.
 */
package com.huawei.speedtestsdk.request;

import com.huawei.speedtestsdk.constant.SdkConstant;
import com.huawei.speedtestsdk.http.BaseRequest;

/**
 * the net request
 *
 */
public class ServerListRequest extends BaseRequest {

    private int column;

    private int currentpage;

    private int pagesize;

    private int row;

    /**
     * Returns the int field widened to double; setColumn still takes an int.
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

    /**
     * Also widens the stored int to double, like getColumn.
     */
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

    @Override
    public String getUrl() {
        // The endpoint is the same as in ServerKeyListRequest except for the last path segment.
        return SdkConstant.apiAddress() + "/api/speedoperation/searchservice/mobile/v1/serverlist";
    }

    @Override
    public boolean isJson() {
        return true;
    }

}
