/*
 * Mutable record of one diagnosis report: timings and delays, app and device identity, location,
 * the roaming, airplane and data switches, cell signal figures and Wi-Fi readings. InfoCollector
 * fills it through setters and, for some fields, by direct writes; the fields are public, so both
 * routes have the same effect. getFieldValueMap flattens every declared field into an ordered map
 * of strings, the same LinkedHashMap type that HiAnalyticsProxy.onEvent accepts.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.bean;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class DataParam {
    /**
     * Network type code, set from cell info and then from signal data when available; 0 by
     * default.
     */
    public int actualNetwork;
    /**
     * 1 when airplane mode is on, else 0.
     */
    public int airPlaneMode;
    public String appPackage;
    public String appVersion;
    public String brand;
    public String cellId;
    public int commonServerDelay;
    /**
     * 1 when the Wi-Fi radio is enabled; it stays 0 when airplane mode is on or the Wi-Fi service
     * is missing.
     */
    public int connectWifi;
    public String country;
    public int dataRoamingSwitch;
    public int dataSwitch;
    public String dns;
    public int dnsDelay;
    public long endTime;
    public int gatewayDelay;
    public String lac;
    public String model;
    public String osVersion;
    public String province;
    /**
     * rsrp, rsrq, rssi and sinr stay 0 when data is off, airplane mode is on, or no signal data
     * arrived.
     */
    public int rsrp;
    public int rsrq;
    public int rssi;
    public String sdkVersion;
    public int sinr;
    public long startTime;
    /**
     * An empty string means no geo ID, either because there was no location or because the geo ID
     * was 0.
     */
    public String geoId = "";
    /**
     * Integer.MIN_VALUE marks Wi-Fi readings that were never taken, and it cannot be confused with
     * a real RSSI or width.
     */
    public int wifiRssi = Integer.MIN_VALUE;
    /**
     * Stays empty until a channel ID is read; the ID is stored as its decimal string.
     */
    public String wifiChannelID = "";
    public int wifiChannelWidth = Integer.MIN_VALUE;

    public int getActualNetwork() {
        return this.actualNetwork;
    }

    public int getAirPlaneMode() {
        return this.airPlaneMode;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCellId() {
        return this.cellId;
    }

    public int getCommonServerDelay() {
        return this.commonServerDelay;
    }

    public int getConnectWifi() {
        return this.connectWifi;
    }

    public String getCountry() {
        return this.country;
    }

    public int getDataRoamingSwitch() {
        return this.dataRoamingSwitch;
    }

    public int getDataSwitch() {
        return this.dataSwitch;
    }

    public String getDns() {
        return this.dns;
    }

    public int getDnsDelay() {
        return this.dnsDelay;
    }

    public long getEndTime() {
        return this.endTime;
    }

    // Maps every declared field name to its string value via reflection
    public LinkedHashMap<String, String> getFieldValueMap() {
        // LinkedHashMap keeps insertion order, which follows the array from getDeclaredFields. The
        // JVM does not promise that this array is in source order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Field field : DataParam.class.getDeclaredFields()) {
            String fieldName = field.getName();
            // The empty string stays only if access fails. String.valueOf renders null references
            // as the text null, and numbers as decimal text, so an unread wifiRssi becomes
            // -2147483648.
            String fieldValue = "";
            try {
                fieldValue = String.valueOf(field.get(this));
            } catch (IllegalAccessException e) {
            }
            map.put(fieldName, fieldValue);
        }
        return map;
    }

    public int getGatewayDelay() {
        return this.gatewayDelay;
    }

    /**
     * getGeId returns geoId, and setGeoId writes the same field.
     */
    public String getGeId() {
        return this.geoId;
    }

    public String getModel() {
        return this.model;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getProvince() {
        return this.province;
    }

    public int getRsrp() {
        return this.rsrp;
    }

    public int getRsrq() {
        return this.rsrq;
    }

    public int getRssi() {
        return this.rssi;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public int getSinr() {
        return this.sinr;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getWifiChannelID() {
        return this.wifiChannelID;
    }

    public int getWifiChannelWidth() {
        return this.wifiChannelWidth;
    }

    public int getWifiRssi() {
        return this.wifiRssi;
    }

    /**
     * Setters only assign: they accept any value without checks, including null strings, and each
     * overwrites the field's default.
     */
    public void setActualNetwork(int actualNetwork) {
        this.actualNetwork = actualNetwork;
    }

    public void setAirPlaneMode(int airPlaneMode) {
        this.airPlaneMode = airPlaneMode;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCommonServerDelay(int commonServerDelay) {
        this.commonServerDelay = commonServerDelay;
    }

    public void setConnectWifi(int connectWifi) {
        this.connectWifi = connectWifi;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDataRoamingSwitch(int dataRoamingSwitch) {
        this.dataRoamingSwitch = dataRoamingSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDnsDelay(int dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGatewayDelay(int gatewayDelay) {
        this.gatewayDelay = gatewayDelay;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWifiChannelID(String wifiChannelID) {
        this.wifiChannelID = wifiChannelID;
    }

    public void setWifiChannelWidth(int wifiChannelWidth) {
        this.wifiChannelWidth = wifiChannelWidth;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }
}
