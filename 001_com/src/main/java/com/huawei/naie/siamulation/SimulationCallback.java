package com.huawei.naie.siamulation;

import com.huawei.naie.data.Wifi;

/**
 * SimulationCallback
 */
public interface SimulationCallback {
    /**
     * onSuccess
     *
     * @param wifi wifi信号
     */
    void onSuccess(Wifi wifi);

    /**
     * onFail
     *
     * @param message message
     */
    void onFail(String message);
}
