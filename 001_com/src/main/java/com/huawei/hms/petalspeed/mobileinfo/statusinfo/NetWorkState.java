package com.huawei.hms.petalspeed.mobileinfo.statusinfo;

/**
 * The enum net working state.
 */
public enum NetWorkState {
    /**
     * Wifi network is active.
     */
    TYPE_WIFI,
    /**
     * Mobile network is active.
     */
    TYPE_MOBILE,
    /**
     * No networking.
     */
    TYPE_UNKNOWN
}
