/*
 * Holds one speed-test record together with its device, radio, carrier, location and server
 * context, with every value kept as a String. The constructor presets four fields: sdkType,
 * sdkName, a random kindex and a creation timestamp. Every other field stays null until its setter
 * is called. Getters return exactly what was stored, and no accessor parses, converts or validates
 * anything, so units and formats are whatever the caller wrote.
 */
package com.huawei.genexcloud.speedtest.ha;

import java.util.UUID;

/**
 * to HA bean
 */
public class HABean {
    /**
     * Defaults to a fresh random UUID string, so two beans built separately get distinct keys
     * unless setKindex overwrites one.
     */
    private String kindex;
    /**
     * Defaults to the construction time in epoch milliseconds, written as decimal text.
     */
    private String timestamp;

    /**
     * The speed and delay values are stored as text and never converted, so this class fixes no
     * unit for them.
     */
    private String downLoadAvgSpeed;
    private String uploadAvgSpeed;
    private String jitter;
    private String pingDelay;

    /**
     * Byte counts are held as text, so there is no numeric range check and no overflow handling
     * here.
     */
    private String uploadBytes;
    private String downLoadBytes;

    /**
     * Loss and ping success are strings rather than numbers or booleans, so a caller can store any
     * representation.
     */
    private String packageLost;
    private String isPingSuccess;
    private String downloadDelay;
    private String uploadDelay;
    private String serverName;
    private String testType;
    private String serverDomain;

    /**
     * Each direction has a state plus begin and end times, all as text; the class does not require
     * begin to come before end.
     */
    private String downloadState;
    private String downloadBeginTime;
    private String downloadEndTime;
    private String uploadState;
    private String uploadBeginTime;
    private String uploadEndTime;

    private String model;
    private String brand;
    private String systemVersion;
    /**
     * Radio signal readings, kept as the raw text the caller supplies.
     */
    private String sinr;
    private String rssi;
    private String rsrp;
    private String rsrq;
    private String appVersion;

    private String sdkVersion;
    private String sdkName;
    /**
     * sdkType and sdkName are filled in by the constructor; the other two start as null.
     */
    private String sdkType;
    private String homeCarrierName;
    private String visitCarrierName;
    private String networkType;
    private String apn;
    private String networkMode;
    private String locationType;
    private String cellId;
    /**
     * The name is used as it stands; the class applies no unit or conversion to this value.
     */
    private String milesBetween;
    private String clientRegionCode;
    private String clientCountryCode;
    private String clientCity;
    private String geoId;
    private String serverSponsor;
    private String serialNo;
    /**
     * Sets the four defaulted fields at creation, so a bean made and never populated still has an
     * id, a time and the SDK labels.
     */
    public HABean() {
        sdkType = "android";
        sdkName = "测速sdk";
        // randomUUID produces a random version 4 UUID in its 36-character text form.
        kindex = UUID.randomUUID().toString();
        // String concatenation turns the long millisecond count into its decimal text.
        timestamp = System.currentTimeMillis() + "";
    }


    public String getApn() {
        return apn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getCellId() {
        return cellId;
    }

    public String getClientCity() {
        return clientCity;
    }

    public String getClientCountryCode() {
        return clientCountryCode;
    }

    public String getClientRegionCode() {
        return clientRegionCode;
    }

    public String getDownLoadAvgSpeed() {
        return downLoadAvgSpeed;
    }

    public String getDownLoadBytes() {
        return downLoadBytes;
    }

    public String getDownloadBeginTime() {
        return downloadBeginTime;
    }

    public String getDownloadDelay() {
        return downloadDelay;
    }

    public String getDownloadEndTime() {
        return downloadEndTime;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public String getGeoId() {
        return geoId;
    }

    public String getHomeCarrierName() {
        return homeCarrierName;
    }

    /**
     * Returns the stored text, or null if it was never set; no boolean parsing is done.
     */
    public String getIsPingSuccess() {
        return isPingSuccess;
    }

    public String getJitter() {
        return jitter;
    }

    /**
     * Not null unless setKindex(null) replaced the generated UUID.
     */
    public String getKindex() {
        return kindex;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getMilesBetween() {
        return milesBetween;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPackageLost() {
        return packageLost;
    }

    public String getPingDelay() {
        return pingDelay;
    }

    public String getRsrp() {
        return rsrp;
    }

    public String getRsrq() {
        return rsrq;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerSponsor() {
        return serverSponsor;
    }

    public String getSinr() {
        return sinr;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTestType() {
        return testType;
    }

    /**
     * Returns the construction time unless setTimestamp has replaced it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getUploadAvgSpeed() {
        return uploadAvgSpeed;
    }

    public String getUploadBeginTime() {
        return uploadBeginTime;
    }

    public String getUploadBytes() {
        return uploadBytes;
    }

    public String getUploadDelay() {
        return uploadDelay;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public String getUploadState() {
        return uploadState;
    }

    public String getVisitCarrierName() {
        return visitCarrierName;
    }

    public void setApn(String apn) {
        this.apn = apn;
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

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public void setClientCountryCode(String clientCountryCode) {
        this.clientCountryCode = clientCountryCode;
    }

    public void setClientRegionCode(String clientRegionCode) {
        this.clientRegionCode = clientRegionCode;
    }

    public void setDownLoadAvgSpeed(String downLoadAvgSpeed) {
        this.downLoadAvgSpeed = downLoadAvgSpeed;
    }

    public void setDownLoadBytes(String downLoadBytes) {
        this.downLoadBytes = downLoadBytes;
    }

    public void setDownloadBeginTime(String downloadBeginTime) {
        this.downloadBeginTime = downloadBeginTime;
    }

    public void setDownloadDelay(String downloadDelay) {
        this.downloadDelay = downloadDelay;
    }

    public void setDownloadEndTime(String downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setHomeCarrierName(String homeCarrierName) {
        this.homeCarrierName = homeCarrierName;
    }

    public void setIsPingSuccess(String isPingSuccess) {
        this.isPingSuccess = isPingSuccess;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    /**
     * Replaces the generated UUID, so callers that need a stable key across beans can set it
     * themselves.
     */
    public void setKindex(String kindex) {
        this.kindex = kindex;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMilesBetween(String milesBetween) {
        this.milesBetween = milesBetween;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPackageLost(String packageLost) {
        this.packageLost = packageLost;
    }

    public void setPingDelay(String pingDelay) {
        this.pingDelay = pingDelay;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    /**
     * Overrides the constructor default; passing null leaves the field null.
     */
    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * Overrides the constructor default of "android".
     */
    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerSponsor(String serverSponsor) {
        this.serverSponsor = serverSponsor;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * Replaces the construction-time value, and the new text is stored without any format check.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploadAvgSpeed(String uploadAvgSpeed) {
        this.uploadAvgSpeed = uploadAvgSpeed;
    }

    public void setUploadBeginTime(String uploadBeginTime) {
        this.uploadBeginTime = uploadBeginTime;
    }

    public void setUploadBytes(String uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public void setUploadDelay(String uploadDelay) {
        this.uploadDelay = uploadDelay;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public void setVisitCarrierName(String visitCarrierName) {
        this.visitCarrierName = visitCarrierName;
    }
}
