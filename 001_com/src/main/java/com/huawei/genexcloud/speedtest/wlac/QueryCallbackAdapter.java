/*
 * Turns the WLAC SDK's AccelerationCallBack into the app's two-method QueryCallback. A null query
 * list or any SDK failure becomes onFail; otherwise the first QueryInfo's status chooses between
 * onSuccess with its duration and onFail.
 */
package com.huawei.genexcloud.speedtest.wlac;

import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.QueryInfo;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;

class QueryCallbackAdapter implements AccelerationCallBack {
    /**
     * Receives every translated result.
     */
    final WLACManagerWrapper.QueryCallback queryCallback;

    QueryCallbackAdapter(WLACManagerWrapper wlacManager, WLACManagerWrapper.QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onSuccess(AccelerationResponse accelerationResponse) {
        List<QueryInfo> queryInfoList = accelerationResponse.getQueryInfo();
        if (queryInfoList == null) {
            LogManager.i("WLACManagerWrapper", "CouponParam queryInfoList== null");
            queryCallback.onFail();
        } else {
            // only the first entry is reported
            for (QueryInfo queryInfo : queryInfoList) {
                if (queryInfo.getStatus()) {
                    queryCallback.onSuccess(queryInfo.getDuration());
                } else {
                    queryCallback.onFail();
                }
                // The unconditional break stops the loop after one entry, and an empty list
                // reaches neither callback method.
                break;
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        queryCallback.onFail();
    }
}
