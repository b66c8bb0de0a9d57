package com.huawei.hms.petalspeed.speedtest.common.gps;

/**
 * 位置更新钩子
 *
 */
public interface ILocationHook {
    /**
     * when using background location, which changes the location most time
     *
     * @return the new location which covered by background location
     */
    Location updateLocation();
}
