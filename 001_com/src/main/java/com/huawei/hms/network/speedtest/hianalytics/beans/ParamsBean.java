/*
 * Collects the parameters of one analytics event as strings pulled from a key-value map. The
 * constructor reads a general set of keys first and then calls specialForTaskSpeed for the
 * speed-test set, so every field is filled before the object is returned; each later getter or
 * setter touches just its own field. Lookups go by exact key, and several keys differ in case from
 * their fields (such as "logintype", "UploadState", "RSRQ" and "inputcontent"), so the map
 * producer must use the spelling read here. A missing key gives a null field, and no value is
 * parsed, trimmed or checked.
 */
package com.huawei.hms.network.speedtest.hianalytics.beans;

import java.util.Map;

/**
 * Instances are mutable and have no synchronization. The constructor fills every field once and
 * each setter then replaces a single field, so an object shared between threads needs outside
 * coordination for consistent reads.
 */
public class ParamsBean {

    // default
    private String pageId;
    private String pageName;
    private String from;
    private String switchStatus;
    /**
     * defaultServer, switchServer and speedServer read separate keys. Nothing here keeps them
     * consistent with serverId or serverDomain.
     */
    private String defaultServer;
    private String switchServer;
    private String forecastId;
    private String networkType;
    private String networkSystem;
    private String selectedNetworkSystem;
    private String speedUnit;
    private String speedServer;
    private String speedAddress;
    private String siteId;
    private String sectorId;
    private String cellId;
    private String carrierId;
    private String carrierName;
    /**
     * Measurements such as speeds, delays, jitter and loss rate are kept as the producer's text.
     * This class converts no units and never combines them with speedUnit or unit.
     */
    private String downloadSpeed;
    private String uploadSpeed;
    private String delayTime;
    private String timingjitterTime;
    private String packetlossRate;
    private String shareTo;
    private String diagnosticResult;
    private String diagnosticAddress;
    private String clickName;
    private String appOrder;
    private String searchType;
    private String taskId;
    private String taskName;
    private String coin;
    private String selectType;
    private String unit;
    private String tab;
    private String relatedId;
    private String activity;
    private String loginType;
    private String diagnosticId;
    /**
     * Read from "signalIntensity", a key separate from "wifiSignalIntensity"; the two fields never
     * share a value in this class.
     */
    private String signalIntensity;
    private String clickType;

    // special for testSpeed
    private String geoId;
    private String taskType;
    private String taskRecordId;
    private String uploadState;
    private String uploadDelay;
    /**
     * Begin and end times are plain text from the map. Nothing here computes a duration from them
     * or checks that begin precedes end.
     */
    private String uploadBeginTime;
    private String uploadEndTime;
    private String uploadBytes;
    private String downloadState;
    private String downloadDelay;
    private String downloadBeginTime;
    private String downloadEndTime;
    private String downloadBytes;
    private String sdkType;
    private String sdkVersion;
    private String sdkName;
    private String serverDomain;
    private String serverSponsor;
    private String rsrq;
    private String rsrp;
    private String rssi;
    private String apn;
    private String milesBetween;
    private String locationType;
    private String testType;
    private String kindex;
    private String timestamp;
    private String visitCarrierName;
    private String isPingSuccess;
    private String serialNo;
    private String ping;
    private String pingDelay;
    private String lac;
    private String sinr;
    private String wifiSignalIntensity;
    private String isHelp;
    private String appraiseType;
    private String inputContent;
    private String isSubmit;
    private String nextPage;
    private String subName;
    private String serverId;

    /**
     * Fills the general fields, then delegates to specialForTaskSpeed. Both parts read the same
     * map, so a single map must carry the general and speed-test keys together. A null map throws
     * NullPointerException on the first lookup, and the object is then never created.
     */
    public ParamsBean(Map<String, String> valueMap) {
        // With a map holding only "pageId" mapped to "p1", the result has pageId "p1" and every
        // other field null. Entries under keys not read here are ignored.
        pageId = valueMap.get("pageId");
        pageName = valueMap.get("pageName");
        from = valueMap.get("from");
        switchStatus = valueMap.get("switchStatus");
        defaultServer = valueMap.get("defaultServer");
        switchServer = valueMap.get("switchServer");
        forecastId = valueMap.get("forecastId");
        networkType = valueMap.get("networkType");
        networkSystem = valueMap.get("networkSystem");
        // selectedNetworkSystem and networkSystem come from different keys, so a map with just one
        // of them leaves the other null.
        selectedNetworkSystem = valueMap.get("selectedNetworkSystem");
        speedUnit = valueMap.get("speedUnit");
        speedServer = valueMap.get("speedServer");
        speedAddress = valueMap.get("speedAddress");
        siteId = valueMap.get("siteId");
        sectorId = valueMap.get("sectorId");
        cellId = valueMap.get("cellId");
        carrierId = valueMap.get("carrierId");
        carrierName = valueMap.get("carrierName");
        downloadSpeed = valueMap.get("downloadSpeed");
        uploadSpeed = valueMap.get("uploadSpeed");
        // delayTime and timingjitterTime use keys separate from "PingDelay", "UploadDelay" and
        // "DownloadDelay", which are read later, so each delay figure lands in its own field.
        delayTime = valueMap.get("delayTime");
        timingjitterTime = valueMap.get("timingjitterTime");
        packetlossRate = valueMap.get("packetlossRate");
        shareTo = valueMap.get("shareTo");
        diagnosticResult = valueMap.get("diagnosticResult");
        diagnosticAddress = valueMap.get("diagnosticAddress");
        clickName = valueMap.get("clickName");
        appOrder = valueMap.get("appOrder");
        searchType = valueMap.get("searchType");
        taskId = valueMap.get("taskId");
        taskName = valueMap.get("taskName");
        // Uses the same "coin" key as AccInfoBean, so one map can populate both beans with
        // matching values.
        coin = valueMap.get("coin");
        selectType = valueMap.get("selectType");
        unit = valueMap.get("unit");
        tab = valueMap.get("tab");
        relatedId = valueMap.get("relatedId");
        activity = valueMap.get("activity");
        // The key here is lower-case "logintype", while the field and its accessors use loginType.
        // With an equals-based map such as HashMap, an entry keyed "loginType" is not found and
        // the field stays null.
        loginType = valueMap.get("logintype");
        diagnosticId = valueMap.get("diagnosticId");
        signalIntensity = valueMap.get("signalIntensity");
        clickType = valueMap.get("clickType");

        // The two groups assign disjoint fields, so placing this call after the general reads does
        // not alter the result. It runs inside the constructor so the speed-test fields are set
        // before the object is handed out.
        specialForTaskSpeed(valueMap);
    }

    /**
     * Private and called only from the constructor, so it runs once per instance. Afterwards,
     * speed-test values change only through their setters.
     */
    private void specialForTaskSpeed(Map<String, String> valueMap) {
        geoId = valueMap.get("geoId");
        taskType = valueMap.get("taskType");
        taskRecordId = valueMap.get("taskRecordId");
        // Upload and download keys here start with an upper-case letter ("UploadState",
        // "DownloadBytes" and so on), while the fields start lower-case. An equals-based map such
        // as HashMap compares keys exactly, so an entry under "uploadState" would not match and
        // the field would stay null.
        uploadState = valueMap.get("UploadState");
        uploadDelay = valueMap.get("UploadDelay");
        uploadBeginTime = valueMap.get("UploadBeginTime");
        uploadEndTime = valueMap.get("UploadEndTime");
        uploadBytes = valueMap.get("UploadBytes");
        downloadState = valueMap.get("DownloadState");
        downloadDelay = valueMap.get("DownloadDelay");
        downloadBeginTime = valueMap.get("DownloadBeginTime");
        downloadEndTime = valueMap.get("DownloadEndTime");
        downloadBytes = valueMap.get("DownloadBytes");
        // sdkType, sdkVersion, sdkName and the server fields below use camel-case keys matching
        // their field names, unlike the capitalized upload and download keys above.
        sdkType = valueMap.get("sdkType");
        sdkVersion = valueMap.get("sdkVersion");
        sdkName = valueMap.get("sdkName");
        serverDomain = valueMap.get("serverDomain");
        serverSponsor = valueMap.get("serverSponsor");
        // These keys are fully upper case: "RSRQ", "RSRP", "RSSI" and "APN".
        rsrq = valueMap.get("RSRQ");
        rsrp = valueMap.get("RSRP");
        rssi = valueMap.get("RSSI");
        apn = valueMap.get("APN");
        milesBetween = valueMap.get("milesBetween");
        locationType = valueMap.get("locationType");
        testType = valueMap.get("testType");
        // The key begins with a capital K ("Kindex"), while the field is kindex.
        kindex = valueMap.get("Kindex");
        timestamp = valueMap.get("timestamp");
        visitCarrierName = valueMap.get("visitCarrierName");
        // "IsPingSuccess", "Ping" and "PingDelay" are capitalized keys, and "LAC" and "SINR" below
        // are fully upper case. Each must appear with that exact spelling in the map.
        isPingSuccess = valueMap.get("IsPingSuccess");
        serialNo = valueMap.get("serialNo");
        ping = valueMap.get("Ping");
        pingDelay = valueMap.get("PingDelay");
        lac = valueMap.get("LAC");
        sinr = valueMap.get("SINR");
        wifiSignalIntensity = valueMap.get("wifiSignalIntensity");
        isHelp = valueMap.get("isHelp");
        appraiseType = valueMap.get("appraiseType");
        // Both "inputcontent" here and "subname" below are all lower case, though the fields are
        // inputContent and subName. "subname" is also the key ParamsExposureBean reads.
        inputContent = valueMap.get("inputcontent");
        isSubmit = valueMap.get("isSubmit");
        nextPage = valueMap.get("nextPage");
        subName = valueMap.get("subname");
        serverId = valueMap.get("serverId");
    }

    /**
     * Like every getter here, returns the stored reference directly. It is null when the map
     * lacked the key and no setter has run since.
     */
    public String getActivity() {
        return activity;
    }

    public String getApn() {
        return apn;
    }

    public String getAppOrder() {
        return appOrder;
    }

    public String getAppraiseType() {
        return appraiseType;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCellId() {
        return cellId;
    }

    public String getClickName() {
        return clickName;
    }

    public String getClickType() {
        return clickType;
    }

    public String getCoin() {
        return coin;
    }

    public String getDefaultServer() {
        return defaultServer;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getDiagnosticAddress() {
        return diagnosticAddress;
    }

    public String getDiagnosticId() {
        return diagnosticId;
    }

    public String getDiagnosticResult() {
        return diagnosticResult;
    }

    public String getDownloadBeginTime() {
        return downloadBeginTime;
    }

    /**
     * Returns text. A caller turning it into a number has to handle null and non-numeric content
     * itself, since nothing here parses it.
     */
    public String getDownloadBytes() {
        return downloadBytes;
    }

    public String getDownloadDelay() {
        return downloadDelay;
    }

    public String getDownloadEndTime() {
        return downloadEndTime;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public String getForecastId() {
        return forecastId;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Read under "geoId" in the speed-test group. The bean holds no coordinate fields, only this
     * text.
     */
    public String getGeoId() {
        return geoId;
    }

    public String getInputContent() {
        return inputContent;
    }

    public String getIsHelp() {
        return isHelp;
    }

    /**
     * Returns a String, not a boolean: whatever text was under "IsPingSuccess" comes back as is.
     * Callers comparing it must match the producer's exact form and handle null when the key was
     * absent.
     */
    public String getIsPingSuccess() {
        return isPingSuccess;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public String getKindex() {
        return kindex;
    }

    public String getLac() {
        return lac;
    }

    public String getLocationType() {
        return locationType;
    }

    /**
     * Returns the value read under "logintype", or whatever setLoginType stored later.
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * Plain text from "milesBetween"; no distance is computed here from location values.
     */
    public String getMilesBetween() {
        return milesBetween;
    }

    public String getNetworkSystem() {
        return networkSystem;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getNextPage() {
        return nextPage;
    }

    /**
     * The accessor is camel-cased as PacketLossRate, but the field is packetlossRate and the
     * constructor reads the key "packetlossRate". A caller building the map must use that key
     * spelling, not the one suggested by this getter.
     */
    public String getPacketLossRate() {
        return packetlossRate;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPing() {
        return ping;
    }

    public String getPingDelay() {
        return pingDelay;
    }

    public String getRelatedId() {
        return relatedId;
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

    public String getSearchType() {
        return searchType;
    }

    public String getSectorId() {
        return sectorId;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getSelectedNetworkSystem() {
        return selectedNetworkSystem;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerSponsor() {
        return serverSponsor;
    }

    public String getShareTo() {
        return shareTo;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public String getSinr() {
        return sinr;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSpeedAddress() {
        return speedAddress;
    }

    public String getSpeedServer() {
        return speedServer;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public String getSubName() {
        return subName;
    }

    public String getSwitchServer() {
        return switchServer;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public String getTab() {
        return tab;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * taskRecordId, taskId and taskType come from separate keys; no link between them is enforced
     * here.
     */
    public String getTaskRecordId() {
        return taskRecordId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTestType() {
        return testType;
    }

    /**
     * Returns the text stored from the "timestamp" key or a later setter. No clock is read here,
     * so the value reflects whatever the producer put in the map, not the time of this call.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Backed by the field timingjitterTime, which is read from the key "timingjitterTime" with a
     * lower-case j, not the camel case of this accessor.
     */
    public String getTimingJitterTime() {
        return timingjitterTime;
    }

    public String getUnit() {
        return unit;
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

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUploadState() {
        return uploadState;
    }

    public String getVisitCarrierName() {
        return visitCarrierName;
    }

    public String getWifiSignalIntensity() {
        return wifiSignalIntensity;
    }

    /**
     * Each setter stores its argument as given, null included, without validation, and writes only
     * to this object. The map passed to the constructor is not updated.
     */
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setAppOrder(String appOrder) {
        this.appOrder = appOrder;
    }

    public void setAppraiseType(String appraiseType) {
        this.appraiseType = appraiseType;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDefaultServer(String defaultServer) {
        this.defaultServer = defaultServer;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDiagnosticAddress(String diagnosticAddress) {
        this.diagnosticAddress = diagnosticAddress;
    }

    public void setDiagnosticId(String diagnosticId) {
        this.diagnosticId = diagnosticId;
    }

    public void setDiagnosticResult(String diagnosticResult) {
        this.diagnosticResult = diagnosticResult;
    }

    public void setDownloadBeginTime(String downloadBeginTime) {
        this.downloadBeginTime = downloadBeginTime;
    }

    public void setDownloadBytes(String downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setDownloadDelay(String downloadDelay) {
        this.downloadDelay = downloadDelay;
    }

    public void setDownloadEndTime(String downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public void setIsHelp(String isHelp) {
        this.isHelp = isHelp;
    }

    public void setIsPingSuccess(String isPingSuccess) {
        this.isPingSuccess = isPingSuccess;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setKindex(String kindex) {
        this.kindex = kindex;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Replaces the value read from "logintype". After this call, getLoginType returns the new
     * argument regardless of the map.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMilesBetween(String milesBetween) {
        this.milesBetween = milesBetween;
    }

    public void setNetworkSystem(String networkSystem) {
        this.networkSystem = networkSystem;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * The parameter is named packetlossRate to match the field. This setter and getPacketLossRate
     * form the pair for that one field.
     */
    public void setPacketLossRate(String packetlossRate) {
        this.packetlossRate = packetlossRate;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setPingDelay(String pingDelay) {
        this.pingDelay = pingDelay;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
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

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setSelectedNetworkSystem(String selectedNetworkSystem) {
        this.selectedNetworkSystem = selectedNetworkSystem;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerSponsor(String serverSponsor) {
        this.serverSponsor = serverSponsor;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSpeedAddress(String speedAddress) {
        this.speedAddress = speedAddress;
    }

    public void setSpeedServer(String speedServer) {
        this.speedServer = speedServer;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSwitchServer(String switchServer) {
        this.switchServer = switchServer;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskRecordId(String taskRecordId) {
        this.taskRecordId = taskRecordId;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * Stores the text as is; no current time is filled in when the argument is null.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimingJitterTime(String timingjitterTime) {
        this.timingjitterTime = timingjitterTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public void setVisitCarrierName(String visitCarrierName) {
        this.visitCarrierName = visitCarrierName;
    }

    /**
     * Changes only wifiSignalIntensity. signalIntensity and the values read from "RSRQ", "RSRP",
     * "RSSI" and "SINR" keep whatever they held.
     */
    public void setWifiSignalIntensity(String wifiSignalIntensity) {
        this.wifiSignalIntensity = wifiSignalIntensity;
    }
}
