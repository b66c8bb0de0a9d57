/*
 * Holds one speed-test measurement record as plain text fields covering device and app identity,
 * location, carrier, cell radio readings, the chosen server, and the download, upload and ping
 * results. HaManager keeps a single instance of it. It fills that instance piece by piece through
 * the setters as each stage of a test finishes, then reads it back through the getters to build
 * the key-value map it reports. Every field is a String, so numbers arrive already converted to
 * text and any field not yet set reads as null. Only the SDK type and name have defaults; the
 * constructor fills in the record id and creation time.
 */
package com.huawei.speedtestsdk.ha;

import java.util.UUID;

public class HABean {
    /**
     * Defaults set at declaration. The setters can change them, but HaManager.uploadHa writes the
     * same two values as literals and never reads these fields.
     */
    private String sdkType = "android";
    private String sdkName = "测速sdk";

    /**
     * HaManager.initApp stores the Android API level here from Build.VERSION.SDK_INT, and the same
     * call fills appVersion, systemVersion, model and brand.
     */
    private String sdkVersion;
    private String appVersion;
    /**
     * HaManager.saveCarrierName turns a null, empty or literal "NULL" country code into an empty
     * string, and fills the region from the province cached in SdkCacheData rather than from its
     * argument.
     */
    private String clientCountryCode;
    private String clientRegionCode;
    private String clientCity;
    /**
     * Holds "1" or "2" after HaManager.initLocation recognises its location code; any other code
     * leaves the previous value, which is null at first.
     */
    private String locationType;
    private String serialNo;
    private String systemVersion;
    private String model;
    private String brand;
    /**
     * Becomes an empty string rather than null once saveCellInfo has seen a missing or "NULL" cell
     * id.
     */
    private String cellId;
    private String geoId;
    private String homeCarrierName;
    private String visitCarrierName;
    /**
     * Network type and mode are numeric values from NetUtil rendered as decimal text.
     */
    private String networkType;
    private String networkMode;
    private String apn;
    /**
     * Radio signal readings are copied from CellBaseInfo and turned into text by string
     * concatenation, so a reading of -95 is stored as "-95".
     */
    private String rsrp;
    private String sinr;
    private String rsrq;
    private String rssi;
    /**
     * Set once per instance by the constructor; because HaManager never replaces its bean, every
     * report it sends carries the same value.
     */
    private String kindex;
    /**
     * Creation time in epoch milliseconds as decimal text; uploadHa sends its own fresh time
     * instead of this one.
     */
    private String timestamp;
    private String serverName;
    private String serverSponsor;
    private String serverDomain;
    /**
     * savePing always writes "1" here.
     */
    private String testType;
    /**
     * The download and upload blocks mirror each other: begin and end times, delay and byte count
     * are copied from SpeedData as text, and the average speed is stored after being divided by
     * 1000.
     */
    private String downloadBeginTime;
    private String downloadEndTime;
    private String downloadDelay;
    private String downLoadBytes;
    private String downLoadAvgSpeed;
    /**
     * The state is copied from SpeedData.getState as it is, with no text conversion.
     */
    private String downloadState;
    private String uploadBeginTime;
    private String uploadEndTime;
    private String uploadDelay;
    private String uploadBytes;
    private String uploadAvgSpeed;
    private String uploadState;
    /**
     * Ping delay, jitter and packet loss come from one PingData via savePing, which also stores
     * the server name and sponsor.
     */
    private String pingDelay;
    private String jitter;
    private String packageLost;
    /**
     * savePing writes "1" only when the packet-loss value equals exactly 100, and "0" for any
     * other value.
     */
    private String isPingSuccess;
    private String milesBetween;

    /**
     * UUID.randomUUID gives a 36-character hyphenated id that differs between instances, and the
     * time is read when the bean is built, not when it is sent.
     */
    public HABean() {
        kindex = UUID.randomUUID().toString();
        timestamp = System.currentTimeMillis() + "";
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientCountryCode() {
        return clientCountryCode;
    }

    public String getClientRegionCode() {
        return clientRegionCode;
    }

    public String getClientCity() {
        return clientCity;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getCellId() {
        return cellId;
    }

    public String getGeoId() {
        return geoId;
    }

    public String getHomeCarrierName() {
        return homeCarrierName;
    }

    public String getVisitCarrierName() {
        return visitCarrierName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public String getApn() {
        return apn;
    }

    public String getRsrp() {
        return rsrp;
    }

    public String getSinr() {
        return sinr;
    }

    public String getRsrq() {
        return rsrq;
    }

    public String getRssi() {
        return rssi;
    }

    public String getKindex() {
        return kindex;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerSponsor() {
        return serverSponsor;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public String getTestType() {
        return testType;
    }

    public String getDownloadBeginTime() {
        return downloadBeginTime;
    }

    public String getDownloadEndTime() {
        return downloadEndTime;
    }

    public String getDownloadDelay() {
        return downloadDelay;
    }

    public String getDownLoadBytes() {
        return downLoadBytes;
    }

    public String getDownLoadAvgSpeed() {
        return downLoadAvgSpeed;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public String getUploadBeginTime() {
        return uploadBeginTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public String getUploadDelay() {
        return uploadDelay;
    }

    public String getUploadBytes() {
        return uploadBytes;
    }

    public String getUploadAvgSpeed() {
        return uploadAvgSpeed;
    }

    public String getUploadState() {
        return uploadState;
    }

    public String getPingDelay() {
        return pingDelay;
    }

    public String getJitter() {
        return jitter;
    }

    public String getPackageLost() {
        return packageLost;
    }

    public String getIsPingSuccess() {
        return isPingSuccess;
    }

    /**
     * The accessors below do no checking or copying; a null is stored and returned as given.
     */
    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientCountryCode(String clientCountryCode) {
        this.clientCountryCode = clientCountryCode;
    }

    public void setClientRegionCode(String clientRegionCode) {
        this.clientRegionCode = clientRegionCode;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setHomeCarrierName(String homeCarrierName) {
        this.homeCarrierName = homeCarrierName;
    }

    public void setVisitCarrierName(String visitCarrierName) {
        this.visitCarrierName = visitCarrierName;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    /**
     * Replaces the random id the constructor chose.
     */
    public void setKindex(String kindex) {
        this.kindex = kindex;
    }

    /**
     * Replaces the creation time set by the constructor; uploadHa does not read this field either
     * way.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerSponsor(String serverSponsor) {
        this.serverSponsor = serverSponsor;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setDownloadBeginTime(String downloadBeginTime) {
        this.downloadBeginTime = downloadBeginTime;
    }

    public void setDownloadEndTime(String downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloadDelay(String downloadDelay) {
        this.downloadDelay = downloadDelay;
    }

    public void setDownLoadBytes(String downLoadBytes) {
        this.downLoadBytes = downLoadBytes;
    }

    public void setDownLoadAvgSpeed(String downLoadAvgSpeed) {
        this.downLoadAvgSpeed = downLoadAvgSpeed;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setUploadBeginTime(String uploadBeginTime) {
        this.uploadBeginTime = uploadBeginTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadDelay(String uploadDelay) {
        this.uploadDelay = uploadDelay;
    }

    public void setUploadBytes(String uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public void setUploadAvgSpeed(String uploadAvgSpeed) {
        this.uploadAvgSpeed = uploadAvgSpeed;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public void setPingDelay(String pingDelay) {
        this.pingDelay = pingDelay;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    public void setPackageLost(String packageLost) {
        this.packageLost = packageLost;
    }

    /**
     * HaManager only ever passes "1" or "0" here.
     */
    public void setIsPingSuccess(String isPingSuccess) {
        this.isPingSuccess = isPingSuccess;
    }

    /**
     * milesBetween has no default and stays null until its setter is called.
     */
    public String getMilesBetween() {
        return milesBetween;
    }

    public void setMilesBetween(String milesBetween) {
        this.milesBetween = milesBetween;
    }
}
