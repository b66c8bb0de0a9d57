/*
 * Carries a user id and paging values for a task record query. The URL is GrsManager's speed test
 * base plus "/seq/operatetask/task/v1/taskrecord/query", and isJson returns true.
 */
package com.huawei.genexcloud.speedtest.request;

import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class VipTaskRecordRequest extends BaseRequest {
    private String userId;
    /**
     * Both paging ints default to 0 and are not range-checked.
     */
    private int currentpage;
    private int pagesize;

    /**
     * These accessors use camel case, unlike TaskListRequest's getCurrentpage and getPagesize, so
     * code calling one type's paging accessors will not compile against the other.
     */
    public int getCurrentPage() {
        return currentpage;
    }

    public int getPageSize() {
        return pagesize;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/seq/operatetask"
                + "/task/v1/taskrecord/query";
    }

    public String getUserId() {
        return userId;
    }

    public void setCurrentPage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setPageSize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
