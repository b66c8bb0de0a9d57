/*
 * Gathers the readings of one network diagnosis into mutable fields and turns them into a single
 * JSON object with Gson. Callers fill the fields through setters, then call toJsonStr to produce
 * the output. Boolean setters store "true" or "false". Count setters store decimal strings.
 * Radio-reading setters route through formatted, so Integer.MIN_VALUE or Long.MIN_VALUE becomes an
 * empty string. A field that no setter touched keeps its declared default in the JSON, and no
 * member validates input or synchronizes access.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;

/**
 * Every getter returns the stored value unchanged, so flags come back as the strings "true" or
 * "false", not as booleans. startTime and endTime stay 0 until setStartTime and setEndTime run, so
 * a report serialized without them carries 0 for both timestamps.
 */
public class DiagConclusionBean {
    /**
     * toJsonStr writes each field under its SerializedName key (for example "StartTime").
     */
    @SerializedName("StartTime")
    private long startTime = 0L;
    /**
     * Starts as "data" until setDiagnosticsType replaces it. The setter accepts any string,
     * including null, and Gson leaves a null field out of the output.
     */
    @SerializedName("DiagnosticsType")
    private String diagnosticsType = "data";
    @SerializedName("PositionAttribution")
    private String positionAttribution = "";
    @SerializedName("CountryName")
    private String countryName = "";
    @SerializedName("ProvinceName")
    private String provinceName = "";
    @SerializedName("DiagnosticsAddress")
    private String diagnosticsAddress = "";
    /**
     * Both speed fields start at -126.0F. Their setters store any float unchanged, so only this
     * exact value tells an unmeasured speed from a measured one in the JSON.
     */
    @SerializedName("DownloadSpeed")
    private float downloadSpeed = -126.0F;
    @SerializedName("UploadSpeed")
    private float uploadSpeed = -126.0F;
    /**
     * Unlike the radio readings, this stays an int and never passes through formatted. An unset
     * delay is therefore written as the number -2147483648, not as an empty string.
     */
    @SerializedName("RttDelay")
    private int rttDelay = Integer.MIN_VALUE;
    @SerializedName("Phone")
    private String phone = "";
    @SerializedName("SystemVersion")
    private String systemVersion = "";
    /**
     * Evaluated once, when the object is built, not when toJsonStr runs. Milliseconds since boot
     * are divided by 60000 with integer division, so 3,659,999 ms becomes 60 whole minutes.
     * setPowerOntime replaces the value outright.
     */
    @SerializedName("PowerOntime")
    private long powerOntime = SystemClock.elapsedRealtime() / 60000L;
    /**
     * String.valueOf(false) produces the text "false", the same form setPowerSaveMode writes for
     * either boolean.
     */
    @SerializedName("PowerSaveMode")
    private String powerSaveMode = String.valueOf(false);
    /**
     * Counters and states start as "0", not empty, so an unset count reads as zero. The int
     * setters for these fields use String.valueOf directly, which means every int, including
     * Integer.MIN_VALUE, appears in its decimal form.
     */
    @SerializedName("MultiSim")
    private String multiSim = "0";
    @SerializedName("MultiActive")
    private String multiActive = "0";
    /**
     * Holds a fixed literal unless setSdkVersion replaces it. The setter takes any string, null
     * included.
     */
    @SerializedName("SdkVersion")
    private String sdkVersion = "4.10.0.111";
    /**
     * Filled by setServiceState(int) through String.valueOf, so for example 1 is stored as "1".
     */
    @SerializedName("ServiceState")
    private String serviceState = "0";
    @SerializedName("MobileNetworkStatus")
    private String mobileNetworkStatus = "0";
    /**
     * This counter and the five that follow change only through int setters, so each holds a
     * decimal string once it is set.
     */
    @SerializedName("FlightModeChangeTimes")
    private String flightModeChangeTimes = "0";
    @SerializedName("WifiToMobileConnectedTimes")
    private String wifiToMobileConnectedTimes = "0";
    @SerializedName("WifiStateOpenToCloseTimes")
    private String wifiStateOpenToCloseTimes = "0";
    @SerializedName("MobileToWiFiConnectedTimes")
    private String mobileToWiFiConnectedTimes = "0";
    @SerializedName("WiFiStateCloseToOpenTimes")
    private String wiFiStateCloseToOpenTimes = "0";
    @SerializedName("MobileStateOpenToCloseTimes")
    private String mobileStateOpenToCloseTimes = "0";
    /* 信息-----------------------蜂窝信息 */
    @SerializedName("SINR")
    private String sinr = "";
    /**
     * RSRQ, like SINR, RSRP, RSSI, PCI, MCC and MNC, starts empty and is filled through
     * formatted(int). A reading passed as Integer.MIN_VALUE therefore leaves the field empty
     * instead of writing -2147483648.
     */
    @SerializedName("RSRQ")
    private String rsrq = "";
    @SerializedName("RSRP")
    private String rsrp = "";
    @SerializedName("RSSI")
    private String rssi = "";
    @SerializedName("PCI")
    private String pci = "";  // Physical Cell Id
    @SerializedName("MCC")
    private String mcc = "";  // Mobile Country Code
    @SerializedName("MNC")
    private String mnc = "";  // Mobile Network Code
    /**
     * The neighbor fields are stored exactly as given, so their inner layout is whatever the
     * caller builds.
     */
    @SerializedName("NeighborCellID")
    private String neighborCellID = "";
    @SerializedName("NeighborRSRP")
    private String neighborRSRP = "";
    /**
     * Starts at "0". The setter takes a string rather than an int, so this count is stored exactly
     * as passed.
     */
    @SerializedName("RATHandOverNum")
    private String rathandovernum = "0";
    @SerializedName("MobileSignalLevelChangeNum")
    private String mobileSignalLevelChangeNum = "0";
    @SerializedName("RATList")
    private String ratlist = "";
    @SerializedName("CellHandOverNum")
    private String cellHandOverNum = "0";
    @SerializedName("EcIo")
    private String ecIo = "";
    /**
     * The signal level and its description are plain strings that the caller supplies. Nothing
     * here checks that they agree.
     */
    @SerializedName("NetworkSignalLevel")
    private String networkSignalLevel = "";
    @SerializedName("NetworkSignalDescription")
    private String networkSignalDescription = "";
    /* 信息-------------------------移动网络状态 */
    @SerializedName("DataSwitch")
    private String dataSwitch = "false";
    /**
     * Switch-like fields start as "false". Their boolean setters store String.valueOf, so once set
     * they always hold "true" or "false".
     */
    @SerializedName("ConnectWifi")
    private String connectWifi = "false";
    @SerializedName("isWifiEnabled")
    private String isWifiEnabled = "false";
    @SerializedName("ConnectNetwork")
    private String connectNetwork = "";
    @SerializedName("APN")
    private String apn = "";
    @SerializedName("AirPlaneMode")
    private String airPlaneMode = "false";
    /**
     * Also starts as "false", but setDataRoamingSwitch takes a string. It can hold any text, not
     * only "true" or "false".
     */
    @SerializedName("DataRoamingSwitch")
    private String dataRoamingSwitch = "false";
    @SerializedName("PhoneSupportedNetwork")
    private String phoneSupportedNetwork = "";
    @SerializedName("SelectedNetwork")
    private String selectedNetwork = "";
    @SerializedName("NoDisturbSwitch")
    private String noDisturbSwitch = "false";
    /**
     * Filled only from MobileNetworkType.typeName through setActualNetwork, which copies the name
     * rather than the enum-like object.
     */
    @SerializedName("ActualNetwork")
    private String actualNetwork = "";
    @SerializedName("NrType")
    private String nrType = "";
    /**
     * signal goes through formatted, but maxSignal, minSignal and signalMotion use String.valueOf.
     * Integer.MIN_VALUE therefore gives "" here and "-2147483648" in those three.
     */
    @SerializedName("Signal")
    private String signal = "";
    @SerializedName("MaxSignal")
    private String maxSignal = "";
    @SerializedName("MinSignal")
    private String minSignal = "";
    @SerializedName("SignalMotion")
    private String signalMotion = "";
    /* 信息------------------设备状态 */
    @SerializedName("DNS")
    private String dns = "";
    /**
     * Filled by setBatteryPower(int) through String.valueOf. For example, 85 is stored as "85".
     */
    @SerializedName("BatteryPower")
    private String batteryPower = "";
    /**
     * The memory and storage fields are caller-formatted strings, stored without parsing.
     */
    @SerializedName("MEMRate")
    private String memrate = "";
    @SerializedName("UsedMemory")
    private String usedMemory = "";
    @SerializedName("TotalMemory")
    private String totalMemory = "";

    @SerializedName("StorageRate")
    private String storageRate = "";
    @SerializedName("UsedStorage")
    private String usedStorage = "";
    @SerializedName("TotalStorage")
    private String totalStorage = "";
    /* 信息------------运营商信息 */
    @SerializedName("OtherRoamingState")
    private String otherRoamingState = "false";
    @SerializedName("DefaultDataRoamingState")
    private String defaultDataRoamingState = "false";
    @SerializedName("DefaultDataCarrierName")
    private String defaultDataCarrierName = "";
    @SerializedName("VisitCarrierName")
    private String visitCarrierName = "";
    @SerializedName("OtherCarrierName")
    private String otherCarrierName = "";
    /**
     * LAC uses formatted(int), while NCI, ECI and CI below use the long overload. For all four, an
     * unset sentinel yields an empty string.
     */
    @SerializedName("LAC")
    private String lac = "";//Location Area Code
    @SerializedName("NCI")
    private String nci = "";
    @SerializedName("ECI")
    private String eci = "";
    @SerializedName("CI")
    private String ci = "";
    /* 信息---Wifi 信息 */
    @SerializedName("WiFiName")
    private String wiFiName = "";
    /**
     * Filled through formatted(int), so an unset Wi-Fi reading of Integer.MIN_VALUE stays empty.
     */
    @SerializedName("SignalWifi")
    private String signalWifi = "";
    @SerializedName("WifiSignalLevel")
    private String wifiSignalLevel = "";
    @SerializedName("WifiSignalDescription")
    private String wifiSignalDescription = "";
    @SerializedName("WifiSignalLevelChangeNum")
    private String wifiSignalLevelChangeNum = "";
    @SerializedName("WifiChannelID")
    private String wifiChannelID = "";
    @SerializedName("WifiLinkSpeed")
    private String wifiLinkSpeed = "";
    @SerializedName("WifiChannelWidth")
    private String wifiChannelWidth = "";
    @SerializedName("Is5GHzBandSupported")
    private String is5GHzBandSupported = "";
    /**
     * pingGW holds "true" or "false" after setPingGW. The delay below is an empty string until
     * setPingGWDelay(int) writes its decimal form.
     */
    @SerializedName("PingGW")
    private String pingGW = "false";
    @SerializedName("PingGWDelay")
    private String pingGWDelay = "";
    /**
     * Both interference fields start from the literals shown and change only through their string
     * setters.
     */
    @SerializedName("CoChannelInterference")
    private String coChannelInterference = "0";
    @SerializedName("AdjacentChannelInterference")
    private String adjacentChannelInterference = "4.0";
    @SerializedName("WifiRecommendChannel")
    private String wifiRecommendChannel = "";

    @SerializedName("SolutionPriority")
    private String solutionPriority = "";
    @SerializedName("SolutionDetail")
    private String solutionDetail = "";
    /**
     * Filled by setSolutionCode(int) through String.valueOf, while the priority and detail around
     * it are stored as given.
     */
    @SerializedName("SolutionCode")
    private String solutionCode = "";
    @SerializedName("OpenCount")
    private String openCount = "";
    @SerializedName("AppVersion")
    private String appVersion = "";
    @SerializedName("DiagnosisEventDBVersion")
    private String diagnosisEventDBVersion = "";
    @SerializedName("MobilePublicIP")
    private String mobilePublicIP = "";
    /**
     * Stays 0 until setEndTime runs. Nothing ties it to startTime, so an end earlier than the
     * start is stored as is.
     */
    @SerializedName("EndTime")
    private long endTime = 0L;

    public String getActualNetwork() {
        return actualNetwork;
    }

    public String getAdjacentChannelInterference() {
        return adjacentChannelInterference;
    }

    /**
     * Returns the stored text, "false" by default, not a boolean. Callers have to compare strings.
     */
    public String getAirPlaneMode() {
        return airPlaneMode;
    }

    public String getApn() {
        return apn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBatteryPower() {
        return batteryPower;
    }

    public String getCellHandOverNum() {
        return cellHandOverNum;
    }

    public String getCi() {
        return ci;
    }

    public String getCoChannelInterference() {
        return coChannelInterference;
    }

    public String getConnectNetwork() {
        return connectNetwork;
    }

    public String getConnectWifi() {
        return connectWifi;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDataRoamingSwitch() {
        return dataRoamingSwitch;
    }

    public String getDataSwitch() {
        return dataSwitch;
    }

    public String getDefaultDataCarrierName() {
        return defaultDataCarrierName;
    }

    public String getDefaultDataRoamingState() {
        return defaultDataRoamingState;
    }

    public String getDiagnosisEventDBVersion() {
        return diagnosisEventDBVersion;
    }

    public String getDiagnosticsAddress() {
        return diagnosticsAddress;
    }

    public String getDiagnosticsType() {
        return diagnosticsType;
    }

    public String getDns() {
        return dns;
    }

    /**
     * Returns -126.0F when setDownloadSpeed was never called.
     */
    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getEcIo() {
        return ecIo;
    }

    public String getEci() {
        return eci;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFlightModeChangeTimes() {
        return flightModeChangeTimes;
    }

    public String getIs5GHzBandSupported() {
        return is5GHzBandSupported;
    }

    public String getIsWifiEnabled() {
        return isWifiEnabled;
    }

    public String getLac() {
        return lac;
    }

    public String getMaxSignal() {
        return maxSignal;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMemrate() {
        return memrate;
    }

    public String getMinSignal() {
        return minSignal;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMobileNetworkStatus() {
        return mobileNetworkStatus;
    }

    public String getMobilePublicIP() {
        return mobilePublicIP;
    }

    public String getMobileSignalLevelChangeNum() {
        return mobileSignalLevelChangeNum;
    }

    public String getMobileStateOpenToCloseTimes() {
        return mobileStateOpenToCloseTimes;
    }

    public String getMobileToWiFiConnectedTimes() {
        return mobileToWiFiConnectedTimes;
    }

    public String getMultiActive() {
        return multiActive;
    }

    public String getMultiSim() {
        return multiSim;
    }

    public String getNci() {
        return nci;
    }

    public String getNeighborCellID() {
        return neighborCellID;
    }

    public String getNeighborRSRP() {
        return neighborRSRP;
    }

    public String getNetworkSignalDescription() {
        return networkSignalDescription;
    }

    public String getNetworkSignalLevel() {
        return networkSignalLevel;
    }

    public String getNoDisturbSwitch() {
        return noDisturbSwitch;
    }

    public String getNrType() {
        return nrType;
    }

    public String getOpenCount() {
        return openCount;
    }

    public String getOtherCarrierName() {
        return otherCarrierName;
    }

    public String getOtherRoamingState() {
        return otherRoamingState;
    }

    public String getPci() {
        return pci;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneSupportedNetwork() {
        return phoneSupportedNetwork;
    }

    public String getPingGW() {
        return pingGW;
    }

    public String getPingGWDelay() {
        return pingGWDelay;
    }

    public String getPositionAttribution() {
        return positionAttribution;
    }

    /**
     * Returns whole minutes since boot, captured at construction unless setPowerOntime overrode
     * it.
     */
    public long getPowerOntime() {
        return powerOntime;
    }

    public String getPowerSaveMode() {
        return powerSaveMode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRathandovernum() {
        return rathandovernum;
    }

    public String getRatlist() {
        return ratlist;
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

    /**
     * Returns Integer.MIN_VALUE when setRttDelay was never called.
     */
    public int getRttDelay() {
        return rttDelay;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSelectedNetwork() {
        return selectedNetwork;
    }

    public String getServiceState() {
        return serviceState;
    }

    public String getSignal() {
        return signal;
    }

    public String getSignalMotion() {
        return signalMotion;
    }

    public String getSignalWifi() {
        return signalWifi;
    }

    public String getSinr() {
        return sinr;
    }

    public String getSolutionCode() {
        return solutionCode;
    }

    public String getSolutionDetail() {
        return solutionDetail;
    }

    public String getSolutionPriority() {
        return solutionPriority;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStorageRate() {
        return storageRate;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public float getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUsedMemory() {
        return usedMemory;
    }

    public String getUsedStorage() {
        return usedStorage;
    }

    public String getVisitCarrierName() {
        return visitCarrierName;
    }

    public String getWiFiName() {
        return wiFiName;
    }

    public String getWiFiStateCloseToOpenTimes() {
        return wiFiStateCloseToOpenTimes;
    }

    public String getWifiChannelID() {
        return wifiChannelID;
    }

    public String getWifiChannelWidth() {
        return wifiChannelWidth;
    }

    public String getWifiLinkSpeed() {
        return wifiLinkSpeed;
    }

    public String getWifiRecommendChannel() {
        return wifiRecommendChannel;
    }

    public String getWifiSignalDescription() {
        return wifiSignalDescription;
    }

    public String getWifiSignalLevel() {
        return wifiSignalLevel;
    }

    public String getWifiSignalLevelChangeNum() {
        return wifiSignalLevelChangeNum;
    }

    public String getWifiStateOpenToCloseTimes() {
        return wifiStateOpenToCloseTimes;
    }

    public String getWifiToMobileConnectedTimes() {
        return wifiToMobileConnectedTimes;
    }

    /**
     * Reads type.typeName at once, so a null type throws NullPointerException and leaves the old
     * value in place.
     */
    public void setActualNetwork(MobileNetworkType type) {
        this.actualNetwork = type.typeName;
    }

    public void setAdjacentChannelInterference(String adjacentChannelInterference) {
        this.adjacentChannelInterference = adjacentChannelInterference;
    }

    /**
     * Stores "true" or "false". The other boolean setters follow the same pattern.
     */
    public void setAirPlaneMode(boolean airPlaneMode) {
        this.airPlaneMode = String.valueOf(airPlaneMode);
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBatteryPower(int batteryPower) {
        this.batteryPower = String.valueOf(batteryPower);
    }

    public void setCellHandOverNum(String cellHandOverNum) {
        this.cellHandOverNum = cellHandOverNum;
    }

    /**
     * A long CI goes through formatted(long), so both Integer.MIN_VALUE widened to long and
     * Long.MIN_VALUE produce "".
     */
    public void setCi(long ci) {
        this.ci = this.formatted(ci);
    }

    public void setCoChannelInterference(String coChannelInterference) {
        this.coChannelInterference = coChannelInterference;
    }

    /**
     * Shares setActualNetwork's behavior: it dereferences the argument, so null throws before any
     * assignment.
     */
    public void setConnectNetwork(MobileNetworkType connectNetwork) {
        this.connectNetwork = connectNetwork.typeName;
    }

    public void setConnectWifi(boolean connectWifi) {
        this.connectWifi = String.valueOf(connectWifi);
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Takes a string, unlike the other switch setters, so any text passes into the JSON unchanged.
     */
    public void setDataRoamingSwitch(String dataRoamingSwitch) {
        this.dataRoamingSwitch = dataRoamingSwitch;
    }

    public void setDataSwitch(boolean dataSwitch) {
        this.dataSwitch = String.valueOf(dataSwitch);
    }

    public void setDefaultDataCarrierName(String defaultDataCarrierName) {
        this.defaultDataCarrierName = defaultDataCarrierName;
    }

    public void setDefaultDataRoamingState(boolean defaultDataRoamingState) {
        this.defaultDataRoamingState = String.valueOf(defaultDataRoamingState);
    }

    public void setDiagnosisEventDBVersion(String diagnosisEventDBVersion) {
        this.diagnosisEventDBVersion = diagnosisEventDBVersion;
    }

    public void setDiagnosticsAddress(String diagnosticsAddress) {
        this.diagnosticsAddress = diagnosticsAddress;
    }

    public void setDiagnosticsType(String diagnosticsType) {
        this.diagnosticsType = diagnosticsType;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * An unset EcIo of Integer.MIN_VALUE becomes "". For example, -7 becomes "-7".
     */
    public void setEcIo(int ecIo) {
        this.ecIo = this.formatted(ecIo);
    }

    public void setEci(long eci) {
        this.eci = this.formatted(eci);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlightModeChangeTimes(int flightModeChangeTimes) {
        this.flightModeChangeTimes = String.valueOf(flightModeChangeTimes);
    }

    public void setIs5GHzBandSupported(String is5GHzBandSupported) {
        this.is5GHzBandSupported = is5GHzBandSupported;
    }

    public void setIsWifiEnabled(boolean isWifiEnabled) {
        this.isWifiEnabled = String.valueOf(isWifiEnabled);
    }

    /**
     * LAC arrives as an int, so only the int sentinel applies here.
     */
    public void setLac(int lac) {
        this.lac = this.formatted(lac);
    }

    /**
     * Uses String.valueOf, not formatted, so Integer.MIN_VALUE is stored as "-2147483648".
     */
    public void setMaxSignal(int maxSignal) {
        this.maxSignal = String.valueOf(maxSignal);
    }

    public void setMcc(int mcc) {
        this.mcc = this.formatted(mcc);
    }

    public void setMemrate(String memrate) {
        this.memrate = memrate;
    }

    public void setMinSignal(int minSignal) {
        this.minSignal = String.valueOf(minSignal);
    }

    public void setMnc(int mnc) {
        this.mnc = this.formatted(mnc);
    }

    public void setMobileNetworkStatus(int mobileNetworkStatus) {
        this.mobileNetworkStatus = String.valueOf(mobileNetworkStatus);
    }

    public void setMobilePublicIP(String mobilePublicIP) {
        this.mobilePublicIP = mobilePublicIP;
    }

    public void setMobileSignalLevelChangeNum(String mobileSignalLevelChangeNum) {
        this.mobileSignalLevelChangeNum = mobileSignalLevelChangeNum;
    }

    public void setMobileStateOpenToCloseTimes(int mobileStateOpenToCloseTimes) {
        this.mobileStateOpenToCloseTimes = String.valueOf(mobileStateOpenToCloseTimes);
    }

    public void setMobileToWiFiConnectedTimes(int mobileToWiFiConnectedTimes) {
        this.mobileToWiFiConnectedTimes = String.valueOf(mobileToWiFiConnectedTimes);
    }

    public void setMultiActive(int multiActive) {
        this.multiActive = String.valueOf(multiActive);
    }

    public void setMultiSim(int multiSim) {
        this.multiSim = String.valueOf(multiSim);
    }

    public void setNci(long nci) {
        this.nci = this.formatted(nci);
    }

    public void setNeighborCellID(String neighborCellID) {
        this.neighborCellID = neighborCellID;
    }

    public void setNeighborRSRP(String neighborRSRP) {
        this.neighborRSRP = neighborRSRP;
    }

    public void setNetworkSignalDescription(String networkSignalDescription) {
        this.networkSignalDescription = networkSignalDescription;
    }

    public void setNetworkSignalLevel(String networkSignalLevel) {
        this.networkSignalLevel = networkSignalLevel;
    }

    public void setNoDisturbSwitch(boolean noDisturbSwitch) {
        this.noDisturbSwitch = String.valueOf(noDisturbSwitch);
    }

    public void setNrType(String nrType) {
        this.nrType = nrType;
    }

    public void setOpenCount(String openCount) {
        this.openCount = openCount;
    }

    public void setOtherCarrierName(String otherCarrierName) {
        this.otherCarrierName = otherCarrierName;
    }

    public void setOtherRoamingState(boolean otherRoamingState) {
        this.otherRoamingState = String.valueOf(otherRoamingState);
    }

    public void setPci(int pci) {
        this.pci = this.formatted(pci);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneSupportedNetwork(String phoneSupportedNetwork) {
        this.phoneSupportedNetwork = phoneSupportedNetwork;
    }

    public void setPingGW(boolean pingGW) {
        this.pingGW = String.valueOf(pingGW);
    }

    /**
     * A delay of 12 is stored as "12". Negative values and sentinels pass through unchanged.
     */
    public void setPingGWDelay(int pingGWDelay) {
        this.pingGWDelay = String.valueOf(pingGWDelay);
    }

    public void setPositionAttribution(String positionAttribution) {
        this.positionAttribution = positionAttribution;
    }

    public void setPowerOntime(long powerOntime) {
        this.powerOntime = powerOntime;
    }

    public void setPowerSaveMode(boolean powerSaveMode) {
        this.powerSaveMode = String.valueOf(powerSaveMode);
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRathandovernum(String rathandovernum) {
        this.rathandovernum = rathandovernum;
    }

    public void setRatlist(String ratlist) {
        this.ratlist = ratlist;
    }

    /**
     * For example, -95 becomes "-95", while Integer.MIN_VALUE becomes "", matching the field's
     * default.
     */
    public void setRsrp(int rsrp) {
        this.rsrp = this.formatted(rsrp);
    }

    public void setRsrq(int rsrq) {
        this.rsrq = this.formatted(rsrq);
    }

    public void setRssi(int rssi) {
        this.rssi = this.formatted(rssi);
    }

    /**
     * Stores the raw int with no sentinel handling, so toJsonStr writes it as a JSON number.
     */
    public void setRttDelay(int rttDelay) {
        this.rttDelay = rttDelay;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSelectedNetwork(String selectedNetwork) {
        this.selectedNetwork = selectedNetwork;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = String.valueOf(serviceState);
    }

    /**
     * Goes through formatted, unlike setMaxSignal and setMinSignal, which write every int as text.
     */
    public void setSignal(int signal) {
        this.signal = this.formatted(signal);
    }

    public void setSignalMotion(int signalMotion) {
        this.signalMotion = String.valueOf(signalMotion);
    }

    public void setSignalWifi(int signalWifi) {
        this.signalWifi = this.formatted(signalWifi);
    }

    public void setSinr(int sinr) {
        this.sinr = this.formatted(sinr);
    }

    /**
     * The int code becomes its decimal string. For example, 3 becomes "3".
     */
    public void setSolutionCode(int solutionCode) {
        this.solutionCode = String.valueOf(solutionCode);
    }

    public void setSolutionDetail(String solutionDetail) {
        this.solutionDetail = solutionDetail;
    }

    public void setSolutionPriority(String solutionPriority) {
        this.solutionPriority = solutionPriority;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStorageRate(String storageRate) {
        this.storageRate = storageRate;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setTotalStorage(String totalStorage) {
        this.totalStorage = totalStorage;
    }

    public void setUploadSpeed(float uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setUsedMemory(String usedMemory) {
        this.usedMemory = usedMemory;
    }

    public void setUsedStorage(String usedStorage) {
        this.usedStorage = usedStorage;
    }

    public void setVisitCarrierName(String visitCarrierName) {
        this.visitCarrierName = visitCarrierName;
    }

    public void setWiFiName(String wiFiName) {
        this.wiFiName = wiFiName;
    }

    public void setWiFiStateCloseToOpenTimes(int wiFiStateCloseToOpenTimes) {
        this.wiFiStateCloseToOpenTimes = String.valueOf(wiFiStateCloseToOpenTimes);
    }

    public void setWifiChannelID(String wifiChannelID) {
        this.wifiChannelID = wifiChannelID;
    }

    public void setWifiChannelWidth(String wifiChannelWidth) {
        this.wifiChannelWidth = wifiChannelWidth;
    }

    public void setWifiLinkSpeed(String wifiLinkSpeed) {
        this.wifiLinkSpeed = wifiLinkSpeed;
    }

    /**
     * Uses String.valueOf, so an unset channel passed as Integer.MIN_VALUE appears as
     * "-2147483648".
     */
    public void setWifiRecommendChannel(int wifiRecommendChannel) {
        this.wifiRecommendChannel = String.valueOf(wifiRecommendChannel);
    }

    public void setWifiSignalDescription(String wifiSignalDescription) {
        this.wifiSignalDescription = wifiSignalDescription;
    }

    public void setWifiSignalLevel(String wifiSignalLevel) {
        this.wifiSignalLevel = wifiSignalLevel;
    }

    public void setWifiSignalLevelChangeNum(String wifiSignalLevelChangeNum) {
        this.wifiSignalLevelChangeNum = wifiSignalLevelChangeNum;
    }

    public void setWifiStateOpenToCloseTimes(int wifiStateOpenToCloseTimes) {
        this.wifiStateOpenToCloseTimes = String.valueOf(wifiStateOpenToCloseTimes);
    }

    public void setWifiToMobileConnectedTimes(int wifiToMobileConnectedTimes) {
        this.wifiToMobileConnectedTimes = String.valueOf(wifiToMobileConnectedTimes);
    }

    /**
     * Builds a new Gson on each call and reads the fields as they are at that moment, so calling
     * it again after a setter gives different output. With Gson's defaults, null fields are left
     * out, and a NaN or infinite speed makes toJson throw IllegalArgumentException.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }

    // Integer.MIN_VALUE marks an unset value
    private String formatted(int value) {
        // For example, -110 becomes "-110", and Integer.MIN_VALUE becomes "" so that the field
        // matches its empty default.
        return value == Integer.MIN_VALUE ? "" : String.valueOf(value);
    }

    // Integer.MIN_VALUE and Long.MIN_VALUE mark an unset value
    private String formatted(long value) {
        // An int sentinel that reached a long parameter arrives as -2147483648L and matches the
        // first test. Long.MIN_VALUE matches the second. Any other value, such as 12345678901, is
        // written in decimal.
        return value == -2147483648L || value == Long.MIN_VALUE ? "" : String.valueOf(value);
    }
}
