/*
 * Receives the result of a stop request issued before acceleration starts; on failure and on
 * success alike it logs the outcome and calls doStartAcc on the held activity, so the start always
 * follows the stop.
 */
package com.huawei.genexcloud.speedtest.wlac.activity;

import com.huawei.genexcloud.speedtest.wlac.WLACManagerWrapper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

class StopBeforeStartCallback implements WLACManagerWrapper.WLACCallback {

    final CelluarSpeedUpActivity activity;

    StopBeforeStartCallback(CelluarSpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errcode) {
        LogManager.i("CelluarSpeedUpActivity", "stop before start : onFail");
        activity.doStartAcc();
    }

    @Override
    public void onSuccess() {
        LogManager.i("CelluarSpeedUpActivity", "stop before start : onSuccess");
        activity.doStartAcc();
    }
}
