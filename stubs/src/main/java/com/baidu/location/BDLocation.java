package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a fix, its kind and its address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;

    public static final int TypeNetWorkLocation = 161;

    public static final int TypeServerError = 167;

    public static final int TypeCriteriaException = 62;

    private double latitude;

    private double longitude;

    private float radius;

    private float direction;

    private int locType = TypeCriteriaException;

    private Address address = new Address(null, null, null, null, null, null, null, null);

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCountry() {
        return address.country;
    }

    public String getDistrict() {
        return address.district;
    }
}
