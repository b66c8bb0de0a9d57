/*
 * Copies a string map of diagnosis parameters into one field per key so that Gson can serialize
 * the bean as a flat JSON object. The constructor is the only place values come from the map: each
 * field gets the value under the DiagnosisAnalyticsConstant key whose text equals the field name,
 * or null when that key is absent. Getters and setters then read and replace single fields, and no
 * method checks or converts a value. Gson reads fields by reflection, not through the accessors,
 * so the field names are what appear in the JSON.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

import java.util.Map;

/**
 * Keeps no reference to the map after construction, so later changes to the map do not reach the
 * fields, and setters do not write back into the map.
 */
public class DiagnosisAnalyticsParamsBean {
    /**
     * pageId and pageName are put into the map by DiagnosisHiAnalyticsUtils.speedEvent just before
     * construction, so they are filled for events sent through it.
     */
    private String pageId;

    private String pageName;

    private String diagnosticId;

    private String geoId;

    /**
     * Capitalized field names such as Starttime are kept as they are because Gson writes each
     * field's name as the JSON key; renaming a field here renames the reported key.
     */
    private String Starttime;

    private String EndTime;

    private String APN;

    private String CountryName;

    private String cellId;

    private String LAC;

    private String NeighborCELLID;

    /**
     * NeighborRSRP holds the whole list as one string, with commas between values as in the
     * example on its key; nothing in this class splits it.
     */
    private String NeighborRSRP;

    private String RATHandOverNum;

    private String RATList;

    private String CellHandOverNum;

    private String Phone;

    private String SystemVersion;

    private String DataSwitch;

    private String ConnectWifi;

    private String PowerSaveMode;

    private String AirPlaneMode;

    private String DataRoamingSwitch;

    private String PhoneSupportedNetwork;

    private String SelectedNetwork;

    private String ActualNetwork;

    private String NoDisturbSwitch;

    private String Signal;

    private String MaxSignal;

    private String MinSignal;

    private String SignalMotion;

    private String SINR;

    private String EcIo;

    private String RSRQ;

    /**
     * Every field is a String, so Gson writes each value, numbers and flags included, as a JSON
     * string; a BatteryPower of "80" is sent as "80", not 80.
     */
    private String BatteryPower;

    private String MEMRate;

    private String DefaultDataRoamingState;

    /**
     * The fields from ServiceState down are filled and serialized the same way as those above.
     */
    private String ServiceState;
    private String OtherRoamingState;
    private String DownloadSpeed;
    private String UploadSpeed;
    private String MultiSim;
    private String MultiActive;
    private String PowerOntime;
    private String DNS;
    private String SignalWifi;
    private String WifiChannelID;
    private String LinkSpeed;
    private String ChannelWidth;
    private String PingGW;
    private String PingGWDelay;
    private String CoChannelInterference;
    private String AdjacentChannelInterference;
    private String RecommendChannel;
    private String SdkVersion;
    private String AppVersion;
    private String ProvinceName;

    /**
     * Throws NullPointerException if reportMap is null, since the first get call dereferences it.
     * An empty map yields a bean whose fields are all null, which Gson by default serializes to
     * {}.
     */
    public DiagnosisAnalyticsParamsBean(Map<String, String> reportMap) {
        pageId = reportMap.get(DiagnosisAnalyticsConstant.PARAMS_PAGE_ID_UPPER);
        pageName = reportMap.get(DiagnosisAnalyticsConstant.PARAMS_PAGE_NAME_UPPER);

        // Keys after the page pair come straight from the caller's map, and this constructor does
        // not require any of them to be present.
        diagnosticId = reportMap.get(DiagnosisAnalyticsConstant.DIAGNOSTIC_ID);
        geoId = reportMap.get(DiagnosisAnalyticsConstant.GEO_ID);
        Starttime = reportMap.get(DiagnosisAnalyticsConstant.STARTTIME);
        EndTime = reportMap.get(DiagnosisAnalyticsConstant.END_TIME);
        APN = reportMap.get(DiagnosisAnalyticsConstant.APN);
        CountryName = reportMap.get(DiagnosisAnalyticsConstant.COUNTRY_NAME);
        cellId = reportMap.get(DiagnosisAnalyticsConstant.CELL_ID);
        LAC = reportMap.get(DiagnosisAnalyticsConstant.LAC);
        NeighborCELLID = reportMap.get(DiagnosisAnalyticsConstant.NEIGHBOR_CELLID);
        NeighborRSRP = reportMap.get(DiagnosisAnalyticsConstant.NEIGHBOR_RSRP);
        RATHandOverNum = reportMap.get(DiagnosisAnalyticsConstant.RATHAND_OVER_NUM);
        RATList = reportMap.get(DiagnosisAnalyticsConstant.RAT_LIST);
        CellHandOverNum = reportMap.get(DiagnosisAnalyticsConstant.CELL_HAND_OVER_NUM);
        Phone = reportMap.get(DiagnosisAnalyticsConstant.PHONE);
        SystemVersion = reportMap.get(DiagnosisAnalyticsConstant.SYSTEM_VERSION);
        DataSwitch = reportMap.get(DiagnosisAnalyticsConstant.DATA_SWITCH);
        ConnectWifi = reportMap.get(DiagnosisAnalyticsConstant.CONNECT_WIFI);
        PowerSaveMode = reportMap.get(DiagnosisAnalyticsConstant.POWER_SAVE_MODE);
        AirPlaneMode = reportMap.get(DiagnosisAnalyticsConstant.AIR_PLANE_MODE);
        DataRoamingSwitch = reportMap.get(DiagnosisAnalyticsConstant.DATA_ROAMING_SWITCH);
        PhoneSupportedNetwork = reportMap.get(DiagnosisAnalyticsConstant.PHONE_SUPPORTED_NETWORK);
        SelectedNetwork = reportMap.get(DiagnosisAnalyticsConstant.SELECTED_NETWORK);
        // ActualNetwork uses the same key text that NetUtils hands to the diagnosis API as the
        // indicator name.
        ActualNetwork = reportMap.get(DiagnosisAnalyticsConstant.ACTUAL_NETWORK);
        NoDisturbSwitch = reportMap.get(DiagnosisAnalyticsConstant.NO_DISTURB_SWITCH);
        Signal = reportMap.get(DiagnosisAnalyticsConstant.SIGNAL);
        MaxSignal = reportMap.get(DiagnosisAnalyticsConstant.MAX_SIGNAL);
        MinSignal = reportMap.get(DiagnosisAnalyticsConstant.MIN_SIGNAL);
        SignalMotion = reportMap.get(DiagnosisAnalyticsConstant.SIGNAL_MOTION);
        SINR = reportMap.get(DiagnosisAnalyticsConstant.SINR);
        EcIo = reportMap.get(DiagnosisAnalyticsConstant.EC_IO);
        RSRQ = reportMap.get(DiagnosisAnalyticsConstant.RSRQ);
        BatteryPower = reportMap.get(DiagnosisAnalyticsConstant.BATTERY_POWER);
        MEMRate = reportMap.get(DiagnosisAnalyticsConstant.MEMRATE);
        DefaultDataRoamingState = reportMap.get(DiagnosisAnalyticsConstant.DEFAULT_DATA_ROAMING_STATE);
        // ServiceState is read out of the order used in DiagnosisAnalyticsConstant; the order of
        // these assignments does not matter, because each line reads one independent key.
        ServiceState = reportMap.get(DiagnosisAnalyticsConstant.SERVICE_STATE);
        OtherRoamingState = reportMap.get(DiagnosisAnalyticsConstant.OTHER_ROAMING_STATE);
        DownloadSpeed = reportMap.get(DiagnosisAnalyticsConstant.DOWNLOAD_SPEED);
        UploadSpeed = reportMap.get(DiagnosisAnalyticsConstant.UPLOAD_SPEED);
        MultiSim = reportMap.get(DiagnosisAnalyticsConstant.MULTI_SIM);
        MultiActive = reportMap.get(DiagnosisAnalyticsConstant.MULTI_ACTIVE);
        PowerOntime = reportMap.get(DiagnosisAnalyticsConstant.POWER_ONTIME);
        DNS = reportMap.get(DiagnosisAnalyticsConstant.DNS);
        SignalWifi = reportMap.get(DiagnosisAnalyticsConstant.SIGNAL_WIFI);
        WifiChannelID = reportMap.get(DiagnosisAnalyticsConstant.WIFI_CHANNEL_ID);
        LinkSpeed = reportMap.get(DiagnosisAnalyticsConstant.LINK_SPEED);
        ChannelWidth = reportMap.get(DiagnosisAnalyticsConstant.CHANNEL_WIDTH);
        PingGW = reportMap.get(DiagnosisAnalyticsConstant.PING_GW);
        PingGWDelay = reportMap.get(DiagnosisAnalyticsConstant.PING_GWDELAY);
        CoChannelInterference = reportMap.get(DiagnosisAnalyticsConstant.CO_CHANNEL_INTERFERENCE);
        AdjacentChannelInterference = reportMap.get(DiagnosisAnalyticsConstant.ADJACENT_CHANNEL_INTERFERENCE);
        RecommendChannel = reportMap.get(DiagnosisAnalyticsConstant.RECOMMEND_CHANNEL);
        SdkVersion = reportMap.get(DiagnosisAnalyticsConstant.SDK_VERSION);
        AppVersion = reportMap.get(DiagnosisAnalyticsConstant.APP_VERSION);
        ProvinceName = reportMap.get(DiagnosisAnalyticsConstant.PROVINCE_NAME);
    }

    /**
     * getAPN
     *
     * @return APN
     */
    public String getAPN() {
        return APN;
    }

    /**
     * getActualNetwork
     *
     * @return ActualNetwork
     */
    public String getActualNetwork() {
        return ActualNetwork;
    }

    /**
     * Returns the value stored under AdjacentChannelInterference, unparsed, or null when the map
     * lacked that key and no setter has run.
     */
    public String getAdjacentChannelInterference() {
        return AdjacentChannelInterference;
    }

    /**
     * getAirPlaneMode
     *
     * @return AirPlaneMode
     */
    public String getAirPlaneMode() {
        return AirPlaneMode;
    }

    /**
     * Returns AppVersion as stored; it is a separate field from SdkVersion and SystemVersion, and
     * each is filled from its own key.
     */
    public String getAppVersion() {
        return AppVersion;
    }

    /**
     * getBatteryPower
     *
     * @return BatteryPower
     */
    public String getBatteryPower() {
        return BatteryPower;
    }

    /**
     * getCellHandOverNum
     *
     * @return CellHandOverNum
     */
    public String getCellHandOverNum() {
        return CellHandOverNum;
    }

    /**
     * getCellId()
     *
     * @return cellId
     */
    public String getCellId() {
        return cellId;
    }

    /**
     * Returns ChannelWidth as the map text; no unit is attached or checked here.
     */
    public String getChannelWidth() {
        return ChannelWidth;
    }

    /**
     * Returns CoChannelInterference, a plain string that is null until it is filled from the map
     * or a setter.
     */
    public String getCoChannelInterference() {
        return CoChannelInterference;
    }

    /**
     * getConnectWifi
     *
     * @return ConnectWifi
     */
    public String getConnectWifi() {
        return ConnectWifi;
    }

    /**
     * getCountryName
     *
     * @return CountryName
     */
    public String getCountryName() {
        return CountryName;
    }

    /**
     * Returns the text read under the key "DNS", or null when that key was absent.
     */
    public String getDNS() {
        return DNS;
    }

    /**
     * getDataRoamingSwitch
     *
     * @return DataRoamingSwitch
     */
    public String getDataRoamingSwitch() {
        return DataRoamingSwitch;
    }

    /**
     * getDataSwitch
     *
     * @return DataSwitch
     */
    public String getDataSwitch() {
        return DataSwitch;
    }

    /**
     * getDefaultDataRoamingState
     *
     * @return DefaultDataRoamingState
     */
    public String getDefaultDataRoamingState() {
        return DefaultDataRoamingState;
    }

    /**
     * getDiagnosticId()
     *
     * @return diagnosticId
     */
    public String getDiagnosticId() {
        return diagnosticId;
    }

    /**
     * Returns DownloadSpeed as text; no numeric form is kept, so a caller that compares speeds has
     * to parse the value.
     */
    public String getDownloadSpeed() {
        return DownloadSpeed;
    }

    /**
     * getEcIo
     *
     * @return EcIo
     */
    public String getEcIo() {
        return EcIo;
    }

    /**
     * getEndTime
     *
     * @return EndTime
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * getGeoId ()
     *
     * @return geoId
     */
    public String getGeoId() {
        return geoId;
    }

    /**
     * getLAC
     *
     * @return LAC
     */
    public String getLAC() {
        return LAC;
    }

    /**
     * Returns LinkSpeed unparsed, or null when the map had no such key.
     */
    public String getLinkSpeed() {
        return LinkSpeed;
    }

    /**
     * getMEMRate
     *
     * @return MEMRate
     */
    public String getMEMRate() {
        return MEMRate;
    }

    /**
     * getMaxSignal
     *
     * @return MaxSignal
     */
    public String getMaxSignal() {
        return MaxSignal;
    }

    /**
     * getMinSignal
     *
     * @return MinSignal
     */
    public String getMinSignal() {
        return MinSignal;
    }

    /**
     * Returns MultiActive, which is filled from its own key independently of MultiSim, so either
     * may be null while the other is set.
     */
    public String getMultiActive() {
        return MultiActive;
    }

    /**
     * Returns MultiSim as stored text, or null when the key was absent.
     */
    public String getMultiSim() {
        return MultiSim;
    }

    /**
     * getNeighborCELLID
     *
     * @return NeighborCELLID
     */
    public String getNeighborCELLID() {
        return NeighborCELLID;
    }

    /**
     * getNeighborRSRP
     *
     * @return NeighborRSRP
     */
    public String getNeighborRSRP() {
        return NeighborRSRP;
    }

    /**
     * getNoDisturbSwitch
     *
     * @return NoDisturbSwitch
     */
    public String getNoDisturbSwitch() {
        return NoDisturbSwitch;
    }

    /**
     * Returns OtherRoamingState, which is separate from DefaultDataRoamingState and
     * DataRoamingSwitch; each comes from its own key.
     */
    public String getOtherRoamingState() {
        return OtherRoamingState;
    }

    /**
     * getPageId ()
     *
     * @return pageId
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * getPageName ()
     *
     * @return pageName
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * getPhone
     *
     * @return Phone
     */
    public String getPhone() {
        return Phone;
    }

    /**
     * getPhoneSupportedNetwork
     *
     * @return PhoneSupportedNetwork
     */
    public String getPhoneSupportedNetwork() {
        return PhoneSupportedNetwork;
    }

    /**
     * Returns PingGW; PingGWDelay is held in its own field, so one may be present without the
     * other.
     */
    public String getPingGW() {
        return PingGW;
    }

    public String getPingGWDelay() {
        return PingGWDelay;
    }

    /**
     * Returns PowerOntime, spelled with a lower-case t as in its key.
     */
    public String getPowerOntime() {
        return PowerOntime;
    }

    /**
     * getPowerSaveMode
     *
     * @return PowerSaveMode
     */
    public String getPowerSaveMode() {
        return PowerSaveMode;
    }

    /**
     * Returns ProvinceName; CountryName is a separate field filled from its own key.
     */
    public String getProvinceName() {
        return ProvinceName;
    }

    /**
     * getRATHandOverNum
     *
     * @return RATHandOverNum
     */
    public String getRATHandOverNum() {
        return RATHandOverNum;
    }

    /**
     * getRATList
     *
     * @return RATList
     */
    public String getRATList() {
        return RATList;
    }

    /**
     * getRSRQ
     *
     * @return RSRQ
     */
    public String getRSRQ() {
        return RSRQ;
    }

    /**
     * Returns RecommendChannel as stored; WifiChannelID is a separate field.
     */
    public String getRecommendChannel() {
        return RecommendChannel;
    }

    /**
     * getSINR
     *
     * @return SINR
     */
    public String getSINR() {
        return SINR;
    }

    /**
     * Returns SdkVersion text as stored, or null when it was absent.
     */
    public String getSdkVersion() {
        return SdkVersion;
    }

    /**
     * getSelectedNetwork
     *
     * @return SelectedNetwork
     */
    public String getSelectedNetwork() {
        return SelectedNetwork;
    }

    /**
     * Returns ServiceState, which is null until the constructor or setServiceState fills it.
     */
    public String getServiceState() {
        return ServiceState;
    }

    /**
     * Signal
     *
     * @return Signal
     */
    public String getSignal() {
        return Signal;
    }

    /**
     * getSignalMotion
     *
     * @return SignalMotion
     */
    public String getSignalMotion() {
        return SignalMotion;
    }

    /**
     * Returns SignalWifi, which is kept apart from Signal, MaxSignal and MinSignal; each of those
     * comes from its own key.
     */
    public String getSignalWifi() {
        return SignalWifi;
    }

    /**
     * getStarttime
     *
     * @return Starttime
     */
    public String getStarttime() {
        return Starttime;
    }

    /**
     * getSystemVersion
     *
     * @return SystemVersion
     */
    public String getSystemVersion() {
        return SystemVersion;
    }

    /**
     * Returns UploadSpeed as text; it pairs with DownloadSpeed but is filled independently.
     */
    public String getUploadSpeed() {
        return UploadSpeed;
    }

    /**
     * Returns WifiChannelID as stored text, or null when it was absent.
     */
    public String getWifiChannelID() {
        return WifiChannelID;
    }

    /**
     * setAPN
     *
     * @param APN
     */
    public void setAPN(String APN) {
        this.APN = APN;
    }

    /**
     * setActualNetwork
     *
     * @param ActualNetwork
     */
    public void setActualNetwork(String ActualNetwork) {
        this.ActualNetwork = ActualNetwork;
    }

    /**
     * Replaces only the field, while the source map keeps its old value; a null argument clears
     * the field, so Gson omits it from any later JSON.
     */
    public void setAdjacentChannelInterference(String AdjacentChannelInterference) {
        this.AdjacentChannelInterference = AdjacentChannelInterference;
    }

    /**
     * setAirPlaneMode
     *
     * @param AirPlaneMode
     */
    public void setAirPlaneMode(String AirPlaneMode) {
        this.AirPlaneMode = AirPlaneMode;
    }

    /**
     * Overwrites AppVersion, and nothing checks the format of the new value.
     */
    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    /**
     * setBatteryPower
     *
     * @param BatteryPower BatteryPower
     */
    public void setBatteryPower(String BatteryPower) {
        this.BatteryPower = BatteryPower;
    }

    /**
     * setCellHandOverNum
     *
     * @param CellHandOverNum
     */
    public void setCellHandOverNum(String CellHandOverNum) {
        this.CellHandOverNum = CellHandOverNum;
    }

    /**
     * Sets cellId, whose lower-case name is also its JSON key.
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * Overwrites ChannelWidth with any text, null included.
     */
    public void setChannelWidth(String ChannelWidth) {
        this.ChannelWidth = ChannelWidth;
    }

    /**
     * Overwrites CoChannelInterference without touching AdjacentChannelInterference.
     */
    public void setCoChannelInterference(String CoChannelInterference) {
        this.CoChannelInterference = CoChannelInterference;
    }

    /**
     * setConnectWifi
     *
     * @param ConnectWifi
     */
    public void setConnectWifi(String ConnectWifi) {
        this.ConnectWifi = ConnectWifi;
    }

    /**
     * Replaces CountryName and leaves ProvinceName unchanged.
     */
    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    /**
     * Overwrites DNS; null clears it from later JSON.
     */
    public void setDNS(String DNS) {
        this.DNS = DNS;
    }

    /**
     * setDataRoamingSwitch
     *
     * @param DataRoamingSwitch
     */
    public void setDataRoamingSwitch(String DataRoamingSwitch) {
        this.DataRoamingSwitch = DataRoamingSwitch;
    }

    /**
     * setDataSwitch
     *
     * @param DataSwitch
     */
    public void setDataSwitch(String DataSwitch) {
        this.DataSwitch = DataSwitch;
    }

    /**
     * setDefaultDataRoamingState
     *
     * @param DefaultDataRoamingState
     */
    public void setDefaultDataRoamingState(String DefaultDataRoamingState) {
        this.DefaultDataRoamingState = DefaultDataRoamingState;
    }

    /**
     * setDiagnosticId
     *
     * @param diagnosticId
     */
    public void setDiagnosticId(String diagnosticId) {
        this.diagnosticId = diagnosticId;
    }

    /**
     * Stores any text as DownloadSpeed, including an empty string, which Gson still writes to
     * JSON, unlike null.
     */
    public void setDownloadSpeed(String DownloadSpeed) {
        this.DownloadSpeed = DownloadSpeed;
    }

    /**
     * setEcIo
     *
     * @param EcIo
     */
    public void setEcIo(String EcIo) {
        this.EcIo = EcIo;
    }

    /**
     * setEndTime
     *
     * @param EndTime
     */
    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    /**
     * Sets geoId; no other field depends on it.
     */
    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    /**
     * setLAC
     *
     * @param LAC
     */
    public void setLAC(String LAC) {
        this.LAC = LAC;
    }

    /**
     * Overwrites LinkSpeed with the given text.
     */
    public void setLinkSpeed(String LinkSpeed) {
        this.LinkSpeed = LinkSpeed;
    }

    /**
     * setMEMRate
     *
     * @param MEMRate
     */
    public void setMEMRate(String MEMRate) {
        this.MEMRate = MEMRate;
    }

    /**
     * setMaxSignal
     *
     * @param MaxSignal
     */
    public void setMaxSignal(String MaxSignal) {
        this.MaxSignal = MaxSignal;
    }

    /**
     * setMinSignal
     *
     * @param MinSignal
     */
    public void setMinSignal(String MinSignal) {
        this.MinSignal = MinSignal;
    }

    /**
     * Sets MultiActive independently of MultiSim.
     */
    public void setMultiActive(String MultiActive) {
        this.MultiActive = MultiActive;
    }

    /**
     * Sets MultiSim independently of MultiActive.
     */
    public void setMultiSim(String MultiSim) {
        this.MultiSim = MultiSim;
    }

    /**
     * setNeighborCELLID
     *
     * @param NeighborCELLID
     */
    public void setNeighborCELLID(String NeighborCELLID) {
        this.NeighborCELLID = NeighborCELLID;
    }

    /**
     * setNeighborRSRP
     *
     * @param NeighborRSRP
     */
    public void setNeighborRSRP(String NeighborRSRP) {
        this.NeighborRSRP = NeighborRSRP;
    }

    /**
     * setNoDisturbSwitch
     *
     * @param NoDisturbSwitch
     */
    public void setNoDisturbSwitch(String NoDisturbSwitch) {
        this.NoDisturbSwitch = NoDisturbSwitch;
    }

    /**
     * Sets OtherRoamingState without changing the other roaming fields.
     */
    public void setOtherRoamingState(String OtherRoamingState) {
        this.OtherRoamingState = OtherRoamingState;
    }

    /**
     * setPageId
     *
     * @param pageId
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * setPageName
     *
     * @param pageName
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * setPhone
     *
     * @param Phone
     */
    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    /**
     * setPhoneSupportedNetwork
     *
     * @param PhoneSupportedNetwork
     */
    public void setPhoneSupportedNetwork(String PhoneSupportedNetwork) {
        this.PhoneSupportedNetwork = PhoneSupportedNetwork;
    }

    /**
     * Sets PingGW without touching PingGWDelay.
     */
    public void setPingGW(String PingGW) {
        this.PingGW = PingGW;
    }

    /**
     * Sets PingGWDelay without touching PingGW.
     */
    public void setPingGWDelay(String PingGWDelay) {
        this.PingGWDelay = PingGWDelay;
    }

    /**
     * Overwrites PowerOntime with the given text.
     */
    public void setPowerOntime(String PowerOntime) {
        this.PowerOntime = PowerOntime;
    }

    /**
     * setPowerSaveMode
     *
     * @param PowerSaveMode
     */
    public void setPowerSaveMode(String PowerSaveMode) {
        this.PowerSaveMode = PowerSaveMode;
    }

    /**
     * Replaces ProvinceName and leaves CountryName unchanged.
     */
    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    /**
     * setRATHandOverNum
     *
     * @param RATHandOverNum
     */
    public void setRATHandOverNum(String RATHandOverNum) {
        this.RATHandOverNum = RATHandOverNum;
    }

    /**
     * setRATList
     *
     * @param RATList
     */
    public void setRATList(String RATList) {
        this.RATList = RATList;
    }

    /**
     * setRSRQ
     *
     * @param RSRQ
     */
    public void setRSRQ(String RSRQ) {
        this.RSRQ = RSRQ;
    }

    /**
     * Overwrites RecommendChannel; WifiChannelID is unaffected.
     */
    public void setRecommendChannel(String RecommendChannel) {
        this.RecommendChannel = RecommendChannel;
    }

    /**
     * setSINR
     *
     * @param SINR
     */
    public void setSINR(String SINR) {
        this.SINR = SINR;
    }

    /**
     * Overwrites SdkVersion; AppVersion and SystemVersion are unaffected.
     */
    public void setSdkVersion(String SdkVersion) {
        this.SdkVersion = SdkVersion;
    }

    /**
     * setSelectedNetwork
     *
     * @param SelectedNetwork
     */
    public void setSelectedNetwork(String SelectedNetwork) {
        this.SelectedNetwork = SelectedNetwork;
    }

    /**
     * The parameter is the lower-case serviceState, so the plain assignment reaches the field
     * ServiceState without needing this.
     */
    public void setServiceState(String serviceState) {
        ServiceState = serviceState;
    }

    /**
     * Signal
     *
     * @param Signal
     */
    public void setSignal(String Signal) {
        this.Signal = Signal;
    }

    /**
     * setSignalMotion
     *
     * @param SignalMotion
     */
    public void setSignalMotion(String SignalMotion) {
        this.SignalMotion = SignalMotion;
    }

    /**
     * Overwrites SignalWifi; the other signal fields are unaffected.
     */
    public void setSignalWifi(String SignalWifi) {
        this.SignalWifi = SignalWifi;
    }

    /**
     * setStarttime
     *
     * @param Starttime
     */
    public void setStarttime(String Starttime) {
        this.Starttime = Starttime;
    }

    /**
     * setSystemVersion
     *
     * @param SystemVersion
     */
    public void setSystemVersion(String SystemVersion) {
        this.SystemVersion = SystemVersion;
    }

    /**
     * Same pattern as setServiceState: the lower-case parameter uploadSpeed is assigned to the
     * field UploadSpeed.
     */
    public void setUploadSpeed(String uploadSpeed) {
        UploadSpeed = uploadSpeed;
    }

    /**
     * Overwrites WifiChannelID with the given text.
     */
    public void setWifiChannelID(String WifiChannelID) {
        this.WifiChannelID = WifiChannelID;
    }
}
