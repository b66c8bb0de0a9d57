/*
 * Carries the paging fields and a keyword for a fuzzy server search, with a fixed path under the
 * SdkConstant API address and a JSON body flag.
 */
package com.huawei.speedtestsdk.request;

import com.huawei.speedtestsdk.constant.SdkConstant;
import com.huawei.speedtestsdk.http.BaseRequest;

/**
 * the net request
 *
 */
public class ServerKeyListRequest extends BaseRequest {

    private int column;

    private int currentpage;

    private String keyword;

    private int pagesize;

    private int row;

    public int getColumn() {
        return column;
    }

    public int getCurrentPage() {
        return currentpage;
    }

    public String getKeyWord() {
        return keyword;
    }

    public int getPageSize() {
        return pagesize;
    }

    public int getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCurrentPage(int currentPage) {
        this.currentpage = currentPage;
    }

    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    public void setPageSize(int pageSize) {
        this.pagesize = pageSize;
    }

    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public String getUrl() {
        // The path is appended to SdkConstant.apiAddress(), so the host follows whatever that
        // returns.
        return SdkConstant.apiAddress() + "/api/speedoperation/searchservice/mobile/v1/fuzzyserverlist";
    }

    @Override
    public boolean isJson() {
        return true;
    }

}
