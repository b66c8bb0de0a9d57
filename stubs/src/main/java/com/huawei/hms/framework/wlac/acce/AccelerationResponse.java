package com.huawei.hms.framework.wlac.acce;

import com.huawei.hms.framework.wlac.wrap.QueryInfo;

import java.util.List;

/**
 * Stand-in for the HMS WLAC SDK's answer to a support query or an acceleration query.
 */
public class AccelerationResponse {
    private final boolean support;

    private final List<QueryInfo> queryInfo;

    public AccelerationResponse(boolean support, List<QueryInfo> queryInfo) {
        this.support = support;
        this.queryInfo = queryInfo;
    }

    public boolean getSupport() {
        return support;
    }

    public List<QueryInfo> getQueryInfo() {
        return queryInfo;
    }
}
