/*
 * Process-wide holder for the most recently resolved location: province, city, coordinates,
 * address, accuracy and type. It is filled field by field through setters and read through
 * getters. Each setter is a separate call, so a reader running between two calls sees some fields
 * new and others old.
 */
package com.huawei.hms.network.speedtest.common.gps;

/**
 * 定位信息
 *
 */
public class Location {
    private static Location mInstance;

    private String province;
    private String city;
    private double latitude;
    private double longitude;
    private int locType;
    private String address;
    private float accuracy;
    private String locationType;

    private Location() {
    }

    public static Location getInstance() {
        // Both the null check and the creation run under the class lock, so concurrent first calls
        // get one instance.
        synchronized (Location.class) {
            if (mInstance == null) {
                mInstance = new Location();
            }
        }
        return mInstance;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    public void setLng(double longitude) {
        this.longitude = longitude;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
