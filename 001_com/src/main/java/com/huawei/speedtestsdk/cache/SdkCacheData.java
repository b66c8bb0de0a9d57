package com.huawei.speedtestsdk.cache;

import android.content.Context;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * Process-wide values of the speed test SDK: the application context and the last location
 * (coordinates, city, address, province) that the location callbacks store.
 */
public class SdkCacheData {
    private static final SdkCacheData INSTANCE = new SdkCacheData();

    private String city;

    private double lat;

    private double lng;

    private String address;

    private String province;

    private SdkCacheData() {
    }

    public static SdkCacheData getInstance() {
        return INSTANCE;
    }

    /**
     * The application context the app holds (set when the application starts).
     */
    public Context getContext() {
        return ContextHolder.getContext();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
