/*
 * Holds a fix as an Android Location plus plain fields for the AMap error code and text, the kind
 * of fix, the coordinate system and the address parts; they start as success, WGS84 and empty
 * strings, and nothing checks them.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap SDK's AMapLocation: an Android Location plus an error code, the kind of
 * fix and the address the stand-in client looked up.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;

    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;

    public static final int LOCATION_TYPE_GPS = 1;

    public static final int LOCATION_TYPE_SAME_REQ = 2;

    public static final int LOCATION_TYPE_FIX_CACHE = 4;

    public static final int LOCATION_TYPE_WIFI = 5;

    public static final int LOCATION_TYPE_CELL = 6;

    public static final int LOCATION_TYPE_AMAP = 7;

    public static final int LOCATION_TYPE_OFFLINE = 8;

    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    public static final String COORD_TYPE_WGS84 = "WGS84";

    public static final String COORD_TYPE_GCJ02 = "GCJ02";

    private int errorCode = LOCATION_SUCCESS;

    private String errorInfo = "success";

    private int locationType;

    private String coordType = COORD_TYPE_WGS84;

    private String address = "";

    private String country = "";

    private String province = "";

    private String city = "";

    private String district = "";

    private String street = "";

    private String aoiName = "";

    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
