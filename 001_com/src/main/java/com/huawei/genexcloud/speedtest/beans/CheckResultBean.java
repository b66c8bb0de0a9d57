/*
 * Holds one network diagnosis record as a flat bean of just over a hundred fields, almost all
 * strings, filled through setters and read back through getters. It implements Android's
 * Parcelable so the record can be flattened into a Parcel and rebuilt elsewhere. writeToParcel and
 * the protected Parcel constructor share an implicit layout: they walk the same fields in the same
 * order with matching types, and CREATOR connects that constructor to the framework.
 * getCidByActualNetwork derives one cell identifier by choosing among CI, ECI and NCI according to
 * the ActualNetwork label. A few getters expose existing fields under second names, such as
 * getComplainAddress returning DiagnosticsAddress.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

/**
 * The order in which fields are declared below does not define the parcel layout; only the
 * sequence of calls in writeToParcel and the Parcel constructor does, so reordering declarations
 * here changes nothing on the wire.
 */
public class CheckResultBean implements Parcelable {
    private String ComplainType;
    /**
     * ComplainTime, topMargins, bottommargins and the three DB version fields have getters but
     * nothing in this class assigns them, and neither parcel method touches them, so an instance
     * from either constructor, including a copy rebuilt through CREATOR, holds null for these
     * strings and 0 for the two ints.
     */
    private String ComplainTime;
    private int topMargins;
    private int bottommargins;
    private String ThresholdDBVersion;
    private String AnalysisDBVersion;
    private String ConfigURLDBVersion;
    private String PositionAttribution;
    private String CurrentTimeBool;
    private String DiagnosticsAddress;
    private String DataSwitch;
    private String ConnectWifi;
    private String APN;
    private String AirPlaneMode;
    private String DataRoamingSwitch;
    private String PhoneSupportedNetwork;
    private String SelectedNetwork;
    private String NoDisturbSwitch;
    private String ConnectNetwork;
    private String Signal;
    private String MaxSignal;
    private String MinSignal;
    private String SignalMotion;
    private String DNS;
    private String CountryName;
    /**
     * The only boolean field; it travels through the parcel as a single byte, 1 for true and 0 for
     * false, rather than as a string like its neighbours.
     */
    private boolean TestSpeed;
    private String BatteryPower;
    private String CI;
    private String LAC;
    private String CPURate;
    private String MEMRate;
    private String OtherRoamingState;
    private String DefaultDataRoamingState;
    private String DefaultDataCarrierName;
    private String OtherCarrierName;
    /**
     * Speeds, delays and the other measurements below are stored as text exactly as the setter
     * received them; nothing in this class parses, formats or range-checks them, so callers that
     * compute with them must parse first and handle a null left by an unset field.
     */
    private String DownloadSpeed;
    private String UploadSpeed;
    private String DownloadSpeed2;
    private String UploadSpeed2;
    private String RttDelay;
    private String Phone;
    private String SystemVersion;
    private String PowerOntime;
    private String CurrentAddress;
    private String MultiSim;
    private String MultiActive;
    private String ProvinceName;
    private String SINR;
    private String RSRQ;
    private String Positioningmode;
    private String NeighborCellID;
    private String NeighborRSRP;
    private String MACWifi;
    private String SignalWifi;
    private String WifiChannelID;
    private String WifiLinkSpeed;
    private String WifiChannelWidth;
    private String Is5GHzBandSupported;
    private String PingGW;
    private String PingGWDelay;
    private String PingDeviation;
    private String CoChannelInterference;
    private String AdjacentChannelInterference;
    private String WifiRecommendChannel;
    private String SdkVersion;
    private String ServiceState;
    private String MobileNetworkStatus;
    private String RATHandOverNum;
    private String RATList;
    private String CellHandOverNum;
    private String LACAndCIList;
    private String EcIo;
    private String SolutionCount;
    /**
     * One of only three non-string values in the parcel stream; it is written with writeInt
     * between SolutionCount and SolutionPriority, so changing its type means changing both parcel
     * methods at that exact position.
     */
    private int CheckDuration;
    private String SolutionPriority;
    private String SolutionDetail;
    private String SolutionCode;
    private String SolutionToEngineer;
    private String SolutionIsUseful;
    private String SuggestionRatting;
    private String SuggestionMessage;
    private String OpenCount;
    private String AppVersion;
    private String DiagnosisEventDBVersion;
    private String ErrorLog;
    private String PowerSaveMode;
    private String CollectTime;
    private String netDesc;
    /**
     * Drives getCidByActualNetwork: its value is matched exactly and case-sensitively against
     * "2G", "3G" and "4G", and every other non-empty value selects NCI.
     */
    private String ActualNetwork;
    /**
     * ECI is returned for a "4G" record and NCI for every other non-empty network label, while CI
     * serves "2G" and "3G"; each field is only as current as the last setter call, since nothing
     * here keeps them consistent with ActualNetwork.
     */
    private String ECI;
    private String NCI;
    /**
     * StartTime is a long while EndTime is a String, and they are parcelled with writeLong and
     * writeString respectively; code comparing the two must convert one side first.
     */
    private long StartTime;
    private String EndTime;
    private String WiFiName;
    private String RSRP;
    private String RSSI;
    private String PCI;
    private String UsedMemory;
    private String TotalMemory;
    private String UsedStorage;
    private String TotalStorage;

    /**
     * Leaves every String null, the ints and StartTime at 0 and TestSpeed false; the record is
     * then populated field by field through the setters, in any order.
     */
    public CheckResultBean() {
    }

    /**
     * Nothing in this class assigns topMargins or bottommargins, so on instances built by either
     * constructor shown these return 0.
     */
    public int getTopMargins() {
        return topMargins;
    }

    public int getBottommargins() {
        return bottommargins;
    }

    /**
     * Nothing in this class assigns ComplainTime and the parcel does not carry it, so this returns
     * null on instances from either constructor.
     */
    public String getComplainTime() {
        return ComplainTime;
    }

    /**
     * Reads DiagnosticsAddress, the same field as getDiagnosticsAddress; there is no separate
     * complain address, so setDiagnosticsAddress changes what this returns too.
     */
    public String getComplainAddress() {
        return DiagnosticsAddress;
    }

    /**
     * Second name for getWifiLinkSpeed; both read WifiLinkSpeed, so setWifiLinkSpeed is the way to
     * change the result.
     */
    public String getLinkSpeed() {
        return WifiLinkSpeed;
    }

    /**
     * Second name for getWifiChannelWidth; both read WifiChannelWidth and always agree.
     */
    public String getChannelWidth() {
        return WifiChannelWidth;
    }

    /**
     * Second name for getWifiRecommendChannel; both read WifiRecommendChannel and always agree.
     */
    public String getRecommendChannel() {
        return WifiRecommendChannel;
    }

    /**
     * The three DB version getters return fields that no code here assigns and that the parcel
     * does not carry, so they give null on instances from either constructor.
     */
    public String getThresholdDBVersion() {
        return ThresholdDBVersion;
    }

    public String getAnalysisDBVersion() {
        return AnalysisDBVersion;
    }

    public String getConfigURLDBVersion() {
        return ConfigURLDBVersion;
    }

    public String getComplainType() {
        return ComplainType;
    }

    public void setComplainType(String complainType) {
        ComplainType = complainType;
    }

    public String getPositionAttribution() {
        return PositionAttribution;
    }

    public void setPositionAttribution(String positionAttribution) {
        PositionAttribution = positionAttribution;
    }

    public String getCurrentTimeBool() {
        return CurrentTimeBool;
    }

    public void setCurrentTimeBool(String currentTimeBool) {
        CurrentTimeBool = currentTimeBool;
    }

    public String getDiagnosticsAddress() {
        return DiagnosticsAddress;
    }

    public void setDiagnosticsAddress(String diagnosticsAddress) {
        DiagnosticsAddress = diagnosticsAddress;
    }

    public String getDataSwitch() {
        return DataSwitch;
    }

    public void setDataSwitch(String dataSwitch) {
        DataSwitch = dataSwitch;
    }

    public String getConnectWifi() {
        return ConnectWifi;
    }

    public void setConnectWifi(String connectWifi) {
        ConnectWifi = connectWifi;
    }

    public String getAPN() {
        return APN;
    }

    public void setAPN(String APN) {
        this.APN = APN;
    }

    public String getAirPlaneMode() {
        return AirPlaneMode;
    }

    public void setAirPlaneMode(String airPlaneMode) {
        AirPlaneMode = airPlaneMode;
    }

    public String getDataRoamingSwitch() {
        return DataRoamingSwitch;
    }

    public void setDataRoamingSwitch(String dataRoamingSwitch) {
        DataRoamingSwitch = dataRoamingSwitch;
    }

    public String getPhoneSupportedNetwork() {
        return PhoneSupportedNetwork;
    }

    public void setPhoneSupportedNetwork(String phoneSupportedNetwork) {
        PhoneSupportedNetwork = phoneSupportedNetwork;
    }

    public String getSelectedNetwork() {
        return SelectedNetwork;
    }

    public void setSelectedNetwork(String selectedNetwork) {
        SelectedNetwork = selectedNetwork;
    }

    public String getNoDisturbSwitch() {
        return NoDisturbSwitch;
    }

    public void setNoDisturbSwitch(String noDisturbSwitch) {
        NoDisturbSwitch = noDisturbSwitch;
    }

    public String getConnectNetwork() {
        return ConnectNetwork;
    }

    public void setConnectNetwork(String connectNetwork) {
        ConnectNetwork = connectNetwork;
    }

    public String getSignal() {
        return Signal;
    }

    public void setSignal(String signal) {
        Signal = signal;
    }

    public String getMaxSignal() {
        return MaxSignal;
    }

    public void setMaxSignal(String maxSignal) {
        MaxSignal = maxSignal;
    }

    public String getMinSignal() {
        return MinSignal;
    }

    public void setMinSignal(String minSignal) {
        MinSignal = minSignal;
    }

    public String getSignalMotion() {
        return SignalMotion;
    }

    public void setSignalMotion(String signalMotion) {
        SignalMotion = signalMotion;
    }

    public String getDNS() {
        return DNS;
    }

    public void setDNS(String DNS) {
        this.DNS = DNS;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; it defaults to false and
     * survives a parcel round trip through the byte encoding in writeToParcel.
     */
    public boolean isTestSpeed() {
        return TestSpeed;
    }

    public void setTestSpeed(boolean testSpeed) {
        TestSpeed = testSpeed;
    }

    public String getBatteryPower() {
        return BatteryPower;
    }

    public void setBatteryPower(String batteryPower) {
        BatteryPower = batteryPower;
    }

    public String getCI() {
        return CI;
    }

    public void setCI(String CI) {
        this.CI = CI;
    }

    public String getLAC() {
        return LAC;
    }

    public void setLAC(String LAC) {
        this.LAC = LAC;
    }

    public String getCPURate() {
        return CPURate;
    }

    public void setCPURate(String CPURate) {
        this.CPURate = CPURate;
    }

    public String getMEMRate() {
        return MEMRate;
    }

    public void setMEMRate(String MEMRate) {
        this.MEMRate = MEMRate;
    }

    public String getOtherRoamingState() {
        return OtherRoamingState;
    }

    public void setOtherRoamingState(String otherRoamingState) {
        OtherRoamingState = otherRoamingState;
    }

    public String getDefaultDataRoamingState() {
        return DefaultDataRoamingState;
    }

    public void setDefaultDataRoamingState(String defaultDataRoamingState) {
        DefaultDataRoamingState = defaultDataRoamingState;
    }

    public String getDefaultDataCarrierName() {
        return DefaultDataCarrierName;
    }

    public void setDefaultDataCarrierName(String defaultDataCarrierName) {
        DefaultDataCarrierName = defaultDataCarrierName;
    }

    public String getOtherCarrierName() {
        return OtherCarrierName;
    }

    public void setOtherCarrierName(String otherCarrierName) {
        OtherCarrierName = otherCarrierName;
    }

    public String getDownloadSpeed() {
        return DownloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        DownloadSpeed = downloadSpeed;
    }

    public String getUploadSpeed() {
        return UploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        UploadSpeed = uploadSpeed;
    }

    public String getDownloadSpeed2() {
        return DownloadSpeed2;
    }

    public void setDownloadSpeed2(String downloadSpeed2) {
        DownloadSpeed2 = downloadSpeed2;
    }

    public String getUploadSpeed2() {
        return UploadSpeed2;
    }

    public void setUploadSpeed2(String uploadSpeed2) {
        UploadSpeed2 = uploadSpeed2;
    }

    public String getRttDelay() {
        return RttDelay;
    }

    public void setRttDelay(String rttDelay) {
        RttDelay = rttDelay;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public String getPowerOntime() {
        return PowerOntime;
    }

    public void setPowerOntime(String powerOntime) {
        PowerOntime = powerOntime;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMultiSim() {
        return MultiSim;
    }

    public void setMultiSim(String multiSim) {
        MultiSim = multiSim;
    }

    public String getMultiActive() {
        return MultiActive;
    }

    public void setMultiActive(String multiActive) {
        MultiActive = multiActive;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getSINR() {
        return SINR;
    }

    public void setSINR(String SINR) {
        this.SINR = SINR;
    }

    public String getRSRQ() {
        return RSRQ;
    }

    public void setRSRQ(String RSRQ) {
        this.RSRQ = RSRQ;
    }

    public String getPositioningmode() {
        return Positioningmode;
    }

    public void setPositioningmode(String positioningmode) {
        Positioningmode = positioningmode;
    }

    public String getNeighborCellID() {
        return NeighborCellID;
    }

    public void setNeighborCellID(String neighborCellID) {
        NeighborCellID = neighborCellID;
    }

    public String getNeighborRSRP() {
        return NeighborRSRP;
    }

    public void setNeighborRSRP(String neighborRSRP) {
        NeighborRSRP = neighborRSRP;
    }

    public String getMACWifi() {
        return MACWifi;
    }

    public void setMACWifi(String MACWifi) {
        this.MACWifi = MACWifi;
    }

    public String getSignalWifi() {
        return SignalWifi;
    }

    public void setSignalWifi(String signalWifi) {
        SignalWifi = signalWifi;
    }

    public String getWifiChannelID() {
        return WifiChannelID;
    }

    public void setWifiChannelID(String wifiChannelID) {
        WifiChannelID = wifiChannelID;
    }

    public String getWifiLinkSpeed() {
        return WifiLinkSpeed;
    }

    public void setWifiLinkSpeed(String wifiLinkSpeed) {
        WifiLinkSpeed = wifiLinkSpeed;
    }

    public String getWifiChannelWidth() {
        return WifiChannelWidth;
    }

    public void setWifiChannelWidth(String wifiChannelWidth) {
        WifiChannelWidth = wifiChannelWidth;
    }

    public String getIs5GHzBandSupported() {
        return Is5GHzBandSupported;
    }

    public void setIs5GHzBandSupported(String is5GHzBandSupported) {
        Is5GHzBandSupported = is5GHzBandSupported;
    }

    public String getPingGW() {
        return PingGW;
    }

    public void setPingGW(String pingGW) {
        PingGW = pingGW;
    }

    public String getPingGWDelay() {
        return PingGWDelay;
    }

    public void setPingGWDelay(String pingGWDelay) {
        PingGWDelay = pingGWDelay;
    }

    public String getPingDeviation() {
        return PingDeviation;
    }

    public void setPingDeviation(String pingDeviation) {
        PingDeviation = pingDeviation;
    }

    public String getCoChannelInterference() {
        return CoChannelInterference;
    }

    public void setCoChannelInterference(String coChannelInterference) {
        CoChannelInterference = coChannelInterference;
    }

    public String getAdjacentChannelInterference() {
        return AdjacentChannelInterference;
    }

    public void setAdjacentChannelInterference(String adjacentChannelInterference) {
        AdjacentChannelInterference = adjacentChannelInterference;
    }

    public String getWifiRecommendChannel() {
        return WifiRecommendChannel;
    }

    public void setWifiRecommendChannel(String wifiRecommendChannel) {
        WifiRecommendChannel = wifiRecommendChannel;
    }

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        SdkVersion = sdkVersion;
    }

    public String getServiceState() {
        return ServiceState;
    }

    public void setServiceState(String serviceState) {
        ServiceState = serviceState;
    }

    public String getMobileNetworkStatus() {
        return MobileNetworkStatus;
    }

    public void setMobileNetworkStatus(String mobileNetworkStatus) {
        MobileNetworkStatus = mobileNetworkStatus;
    }

    public String getRATHandOverNum() {
        return RATHandOverNum;
    }

    public void setRATHandOverNum(String RATHandOverNum) {
        this.RATHandOverNum = RATHandOverNum;
    }

    public String getRATList() {
        return RATList;
    }

    public void setRATList(String RATList) {
        this.RATList = RATList;
    }

    public String getCellHandOverNum() {
        return CellHandOverNum;
    }

    public void setCellHandOverNum(String cellHandOverNum) {
        CellHandOverNum = cellHandOverNum;
    }

    public String getLACAndCIList() {
        return LACAndCIList;
    }

    public void setLACAndCIList(String LACAndCIList) {
        this.LACAndCIList = LACAndCIList;
    }

    public String getEcIo() {
        return EcIo;
    }

    public void setEcIo(String ecIo) {
        EcIo = ecIo;
    }

    public String getSolutionCount() {
        return SolutionCount;
    }

    public void setSolutionCount(String solutionCount) {
        SolutionCount = solutionCount;
    }

    /**
     * Returns 0 when never set because the field is a primitive int, so a caller cannot tell an
     * unset duration from a recorded zero.
     */
    public int getCheckDuration() {
        return CheckDuration;
    }

    public void setCheckDuration(int checkDuration) {
        CheckDuration = checkDuration;
    }

    public String getSolutionPriority() {
        return SolutionPriority;
    }

    public void setSolutionPriority(String solutionPriority) {
        SolutionPriority = solutionPriority;
    }

    public String getSolutionDetail() {
        return SolutionDetail;
    }

    public void setSolutionDetail(String solutionDetail) {
        SolutionDetail = solutionDetail;
    }

    public String getSolutionCode() {
        return SolutionCode;
    }

    public void setSolutionCode(String solutionCode) {
        SolutionCode = solutionCode;
    }

    public String getSolutionToEngineer() {
        return SolutionToEngineer;
    }

    public void setSolutionToEngineer(String solutionToEngineer) {
        SolutionToEngineer = solutionToEngineer;
    }

    public String getSolutionIsUseful() {
        return SolutionIsUseful;
    }

    public void setSolutionIsUseful(String solutionIsUseful) {
        SolutionIsUseful = solutionIsUseful;
    }

    public String getSuggestionRatting() {
        return SuggestionRatting;
    }

    public void setSuggestionRatting(String suggestionRatting) {
        SuggestionRatting = suggestionRatting;
    }

    public String getSuggestionMessage() {
        return SuggestionMessage;
    }

    public void setSuggestionMessage(String suggestionMessage) {
        SuggestionMessage = suggestionMessage;
    }

    public String getOpenCount() {
        return OpenCount;
    }

    public void setOpenCount(String openCount) {
        OpenCount = openCount;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getDiagnosisEventDBVersion() {
        return DiagnosisEventDBVersion;
    }

    public void setDiagnosisEventDBVersion(String diagnosisEventDBVersion) {
        DiagnosisEventDBVersion = diagnosisEventDBVersion;
    }

    public String getErrorLog() {
        return ErrorLog;
    }

    public void setErrorLog(String errorLog) {
        ErrorLog = errorLog;
    }

    public String getPowerSaveMode() {
        return PowerSaveMode;
    }

    public void setPowerSaveMode(String powerSaveMode) {
        PowerSaveMode = powerSaveMode;
    }

    public String getCollectTime() {
        return CollectTime;
    }

    public void setCollectTime(String collectTime) {
        CollectTime = collectTime;
    }

    public String getNetDesc() {
        return netDesc;
    }

    public void setNetDesc(String netDesc) {
        this.netDesc = netDesc;
    }

    public String getActualNetwork() {
        return ActualNetwork;
    }

    public void setActualNetwork(String actualNetwork) {
        ActualNetwork = actualNetwork;
    }

    public String getECI() {
        return ECI;
    }

    public void setECI(String ECI) {
        this.ECI = ECI;
    }

    public String getNCI() {
        return NCI;
    }

    public void setNCI(String NCI) {
        this.NCI = NCI;
    }

    /**
     * Chooses the cell identifier that matches the generation recorded in ActualNetwork. Example:
     * with ActualNetwork "4G" and ECI "12345" it returns "12345"; with "3G" it returns CI; with
     * "5G" it returns NCI; with an empty label it returns "" without reading any id field.
     */
    public String getCidByActualNetwork() {
        // This check runs before the switch because a Java switch on a null String throws
        // NullPointerException; the empty-string result gives callers a non-null value for the
        // no-network case.
        if (StringUtil.isEmpty(ActualNetwork)) {
            return "";
        }
        // A String switch compares with equals, so matching is exact: "4g" or "4G " do not hit the
        // "4G" case and fall through to NCI.
        switch (ActualNetwork) {
            // "2G" and "3G" both return CI, the same field, so the caller gets one identifier
            // regardless of which of the two older generations was recorded.
            case "2G":
                return CI;
            case "3G":
                return CI;
            case "4G":
                return ECI;
            // Catches every non-empty label other than the three listed, including "5G" and any
            // unexpected text, so the result is NCI, or null if NCI was never set.
            default:
                return NCI;
        }
    }

    /**
     * Returns 0 when never set, since StartTime is a primitive long; it is the only long in the
     * parcel stream.
     */
    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    /**
     * Unlike getStartTime, this returns text as stored, or null when unset.
     */
    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getWiFiName() {
        return WiFiName;
    }

    public void setWiFiName(String wifiName) {
        WiFiName = wifiName;
    }

    public String getRSRP() {
        return RSRP;
    }

    public void setRSRP(String RSRP) {
        this.RSRP = RSRP;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public String getPCI() {
        return PCI;
    }

    public void setPCI(String PCI) {
        this.PCI = PCI;
    }

    public String getUsedMemory() {
        return UsedMemory;
    }

    public void setUsedMemory(String usedMemory) {
        UsedMemory = usedMemory;
    }

    public String getTotalMemory() {
        return TotalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        TotalMemory = totalMemory;
    }

    public String getUsedStorage() {
        return UsedStorage;
    }

    public void setUsedStorage(String usedStorage) {
        UsedStorage = usedStorage;
    }

    public String getTotalStorage() {
        return TotalStorage;
    }

    public void setTotalStorage(String totalStorage) {
        TotalStorage = totalStorage;
    }

    /**
     * Rebuilds a record by reading values in exactly the order writeToParcel wrote them. A Parcel
     * carries no field names, so one read out of place or of the wrong type shifts every later
     * value: if a string were written after CountryName but not read here, TestSpeed would consume
     * part of it and each following field would be misaligned. Kept protected so the framework
     * reaches it only through CREATOR.
     */
    protected CheckResultBean(Parcel in) {
        ComplainType = in.readString();
        PositionAttribution = in.readString();
        CurrentTimeBool = in.readString();
        DiagnosticsAddress = in.readString();
        DataSwitch = in.readString();
        ConnectWifi = in.readString();
        APN = in.readString();
        AirPlaneMode = in.readString();
        DataRoamingSwitch = in.readString();
        PhoneSupportedNetwork = in.readString();
        SelectedNetwork = in.readString();
        NoDisturbSwitch = in.readString();
        ConnectNetwork = in.readString();
        Signal = in.readString();
        MaxSignal = in.readString();
        MinSignal = in.readString();
        SignalMotion = in.readString();
        DNS = in.readString();
        CountryName = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes for this
        // field.
        TestSpeed = in.readByte() != 0;
        BatteryPower = in.readString();
        CI = in.readString();
        LAC = in.readString();
        CPURate = in.readString();
        MEMRate = in.readString();
        OtherRoamingState = in.readString();
        DefaultDataRoamingState = in.readString();
        DefaultDataCarrierName = in.readString();
        OtherCarrierName = in.readString();
        DownloadSpeed = in.readString();
        UploadSpeed = in.readString();
        DownloadSpeed2 = in.readString();
        UploadSpeed2 = in.readString();
        RttDelay = in.readString();
        Phone = in.readString();
        SystemVersion = in.readString();
        PowerOntime = in.readString();
        CurrentAddress = in.readString();
        MultiSim = in.readString();
        MultiActive = in.readString();
        ProvinceName = in.readString();
        SINR = in.readString();
        RSRQ = in.readString();
        Positioningmode = in.readString();
        NeighborCellID = in.readString();
        NeighborRSRP = in.readString();
        MACWifi = in.readString();
        SignalWifi = in.readString();
        WifiChannelID = in.readString();
        WifiLinkSpeed = in.readString();
        WifiChannelWidth = in.readString();
        Is5GHzBandSupported = in.readString();
        PingGW = in.readString();
        PingGWDelay = in.readString();
        PingDeviation = in.readString();
        CoChannelInterference = in.readString();
        AdjacentChannelInterference = in.readString();
        WifiRecommendChannel = in.readString();
        SdkVersion = in.readString();
        ServiceState = in.readString();
        MobileNetworkStatus = in.readString();
        RATHandOverNum = in.readString();
        RATList = in.readString();
        CellHandOverNum = in.readString();
        LACAndCIList = in.readString();
        EcIo = in.readString();
        SolutionCount = in.readString();
        // readInt at this position mirrors writeInt(CheckDuration) between SolutionCount and
        // SolutionPriority; reading it as a string would misread the stream from here on.
        CheckDuration = in.readInt();
        SolutionPriority = in.readString();
        SolutionDetail = in.readString();
        SolutionCode = in.readString();
        SolutionToEngineer = in.readString();
        SolutionIsUseful = in.readString();
        SuggestionRatting = in.readString();
        SuggestionMessage = in.readString();
        OpenCount = in.readString();
        AppVersion = in.readString();
        DiagnosisEventDBVersion = in.readString();
        ErrorLog = in.readString();
        PowerSaveMode = in.readString();
        CollectTime = in.readString();
        netDesc = in.readString();
        ActualNetwork = in.readString();
        ECI = in.readString();
        NCI = in.readString();
        // readLong consumes the value written by writeLong; StartTime is the only long, so reading
        // it with any other method would misalign EndTime and every field after it.
        StartTime = in.readLong();
        EndTime = in.readString();
        WiFiName = in.readString();
        RSRP = in.readString();
        RSSI = in.readString();
        PCI = in.readString();
        UsedMemory = in.readString();
        TotalMemory = in.readString();
        UsedStorage = in.readString();
        TotalStorage = in.readString();
    }

    /**
     * The Parcelable contract requires a public static field of this exact name; the framework
     * uses it to create instances and typed arrays when unparcelling.
     */
    public static final Creator<CheckResultBean> CREATOR = new Creator<CheckResultBean>() {
        @Override
        public CheckResultBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which does all the reading in
            // writeToParcel's order.
            return new CheckResultBean(in);
        }

        @Override
        public CheckResultBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots afterwards.
            return new CheckResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the stream holds only strings, one byte, one int and one long, and no file
        // descriptors.
        return 0;
    }

    /**
     * Writes 95 values in a fixed order: 92 strings, one byte for TestSpeed, one int for
     * CheckDuration and one long for StartTime. Parcel.writeString accepts null and readString
     * returns it, so unset string fields round-trip as null. The six fields not listed here are
     * not part of the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ComplainType);
        dest.writeString(PositionAttribution);
        dest.writeString(CurrentTimeBool);
        dest.writeString(DiagnosticsAddress);
        dest.writeString(DataSwitch);
        dest.writeString(ConnectWifi);
        dest.writeString(APN);
        dest.writeString(AirPlaneMode);
        dest.writeString(DataRoamingSwitch);
        dest.writeString(PhoneSupportedNetwork);
        dest.writeString(SelectedNetwork);
        dest.writeString(NoDisturbSwitch);
        dest.writeString(ConnectNetwork);
        dest.writeString(Signal);
        dest.writeString(MaxSignal);
        dest.writeString(MinSignal);
        dest.writeString(SignalMotion);
        dest.writeString(DNS);
        dest.writeString(CountryName);
        // Encodes the boolean as 1 or 0 in a single byte; the constructor decodes it with
        // readByte() != 0.
        dest.writeByte((byte) (TestSpeed ? 1 : 0));
        dest.writeString(BatteryPower);
        dest.writeString(CI);
        dest.writeString(LAC);
        dest.writeString(CPURate);
        dest.writeString(MEMRate);
        dest.writeString(OtherRoamingState);
        dest.writeString(DefaultDataRoamingState);
        dest.writeString(DefaultDataCarrierName);
        dest.writeString(OtherCarrierName);
        dest.writeString(DownloadSpeed);
        dest.writeString(UploadSpeed);
        dest.writeString(DownloadSpeed2);
        dest.writeString(UploadSpeed2);
        dest.writeString(RttDelay);
        dest.writeString(Phone);
        dest.writeString(SystemVersion);
        dest.writeString(PowerOntime);
        dest.writeString(CurrentAddress);
        dest.writeString(MultiSim);
        dest.writeString(MultiActive);
        dest.writeString(ProvinceName);
        dest.writeString(SINR);
        dest.writeString(RSRQ);
        dest.writeString(Positioningmode);
        dest.writeString(NeighborCellID);
        dest.writeString(NeighborRSRP);
        dest.writeString(MACWifi);
        dest.writeString(SignalWifi);
        dest.writeString(WifiChannelID);
        dest.writeString(WifiLinkSpeed);
        dest.writeString(WifiChannelWidth);
        dest.writeString(Is5GHzBandSupported);
        dest.writeString(PingGW);
        dest.writeString(PingGWDelay);
        dest.writeString(PingDeviation);
        dest.writeString(CoChannelInterference);
        dest.writeString(AdjacentChannelInterference);
        dest.writeString(WifiRecommendChannel);
        dest.writeString(SdkVersion);
        dest.writeString(ServiceState);
        dest.writeString(MobileNetworkStatus);
        dest.writeString(RATHandOverNum);
        dest.writeString(RATList);
        dest.writeString(CellHandOverNum);
        dest.writeString(LACAndCIList);
        dest.writeString(EcIo);
        dest.writeString(SolutionCount);
        // The int slot sits between SolutionCount and SolutionPriority; the constructor reads it
        // with readInt at the same position.
        dest.writeInt(CheckDuration);
        dest.writeString(SolutionPriority);
        dest.writeString(SolutionDetail);
        dest.writeString(SolutionCode);
        dest.writeString(SolutionToEngineer);
        dest.writeString(SolutionIsUseful);
        dest.writeString(SuggestionRatting);
        dest.writeString(SuggestionMessage);
        dest.writeString(OpenCount);
        dest.writeString(AppVersion);
        dest.writeString(DiagnosisEventDBVersion);
        dest.writeString(ErrorLog);
        dest.writeString(PowerSaveMode);
        dest.writeString(CollectTime);
        dest.writeString(netDesc);
        dest.writeString(ActualNetwork);
        dest.writeString(ECI);
        dest.writeString(NCI);
        // The long slot sits between NCI and EndTime; the constructor reads it with readLong at
        // the same position.
        dest.writeLong(StartTime);
        dest.writeString(EndTime);
        dest.writeString(WiFiName);
        dest.writeString(RSRP);
        dest.writeString(RSSI);
        dest.writeString(PCI);
        dest.writeString(UsedMemory);
        dest.writeString(TotalMemory);
        dest.writeString(UsedStorage);
        // TotalStorage is the last value in the stream; a field added to the stream must be
        // written and read at the same position in both methods, and appending after TotalStorage
        // in both leaves every earlier position unchanged.
        dest.writeString(TotalStorage);
    }
}
