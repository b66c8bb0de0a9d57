package com.huawei.speedtestsdk.location;

import com.huawei.hms.network.speedtest.engine.location.LocationAddress;

/**
 * 位置信息更新接口。
 *
 */
public interface OnLocationListener {
    /**
     * 位置信息发生变化。
     *
     * @param location 位置。
     */
    void onLocationChanged(LocationAddress location);

    /**
     * 最后一次位置信息。
     */
    void onLastLocation(LocationAddress location);

    /**
     * 位置信息被禁用。
     */
    void onProviderDisabled();
}
