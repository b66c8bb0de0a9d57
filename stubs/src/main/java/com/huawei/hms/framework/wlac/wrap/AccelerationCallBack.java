package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.acce.AccelerationResponse;

/**
 * Stand-in for the HMS WLAC SDK's result callback.
 */
public interface AccelerationCallBack {
    void onSuccess(AccelerationResponse accelerationResponse);

    void onFailure(Throwable throwable);
}
