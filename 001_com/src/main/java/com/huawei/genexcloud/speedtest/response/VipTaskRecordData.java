package com.huawei.genexcloud.speedtest.response;

import com.huawei.genexcloud.speedtest.beans.VipTaskBean;

import java.util.List;

/**
 * One page of the user's task records (/task/v1/records/query).
 */
public class VipTaskRecordData {
    private List<VipTaskBean> list;

    public List<VipTaskBean> getList() {
        return list;
    }
}
