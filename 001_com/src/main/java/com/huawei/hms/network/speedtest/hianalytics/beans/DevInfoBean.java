/*
 * Copies nine device description strings out of a string map into fields when constructed, then
 * exposes each through a plain getter and setter pair. Values are looked up under keys identical
 * to the field names, including the spelling "devideId", so whoever fills the map must use those
 * exact keys. Any key not present yields a null field. Nothing is parsed or validated, and the map
 * is read only at construction.
 */
package com.huawei.hms.network.speedtest.hianalytics.beans;

import java.util.Map;

public class DevInfoBean {

    private String devideId;
    private String brand;
    private String deviceName;
    private String deviceProdSprdname;
    private String deviceOs;
    private String deviceOsVer;
    private String deviceSubOs;
    private String deviceSubOsVer;
    private String deviceAppVer;

    /**
     * Reads each key once. A null map fails with NullPointerException at the first lookup, before
     * any field is assigned.
     */
    public DevInfoBean(Map<String, String> valueMap) {
        devideId = valueMap.get("devideId");
        brand = valueMap.get("brand");
        deviceName = valueMap.get("deviceName");
        deviceProdSprdname = valueMap.get("deviceProdSprdname");
        deviceOs = valueMap.get("deviceOs");
        deviceOsVer = valueMap.get("deviceOsVer");
        deviceSubOs = valueMap.get("deviceSubOs");
        deviceSubOsVer = valueMap.get("deviceSubOsVer");
        deviceAppVer = valueMap.get("deviceAppVer");
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceAppVer() {
        return deviceAppVer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceOsVer() {
        return deviceOsVer;
    }

    public String getDeviceProdSprdname() {
        return deviceProdSprdname;
    }

    public String getDeviceSubOs() {
        return deviceSubOs;
    }

    public String getDeviceSubOsVer() {
        return deviceSubOsVer;
    }

    /**
     * getDevideId and setDevideId keep the map key's spelling, so renaming them alone would not
     * change which entry the constructor reads.
     */
    public String getDevideId() {
        return devideId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceAppVer(String deviceAppVer) {
        this.deviceAppVer = deviceAppVer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceOsVer(String deviceOsVer) {
        this.deviceOsVer = deviceOsVer;
    }

    public void setDeviceProdSprdname(String deviceProdSprdname) {
        this.deviceProdSprdname = deviceProdSprdname;
    }

    public void setDeviceSubOs(String deviceSubOs) {
        this.deviceSubOs = deviceSubOs;
    }

    public void setDeviceSubOsVer(String deviceSubOsVer) {
        this.deviceSubOsVer = deviceSubOsVer;
    }

    public void setDevideId(String devideId) {
        this.devideId = devideId;
    }
}
