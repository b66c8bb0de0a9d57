/*
 * Holds fixed strings for analytics reporting, grouped only by naming. Most are field names, and a
 * few are plain values such as tab names, reason codes, "0" and "1". They are compile-time
 * constants, so their text is copied into every class that uses them, and a change to a value
 * reaches those classes only when they are recompiled.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

public class ToolsAnalyticsConstant {
    /**
     * The private constructor keeps the class from being instantiated, so only the static fields
     * are used.
     */
    private ToolsAnalyticsConstant() {
    }

    /**
     * Values are exact text with mixed casing that must be kept as is. For example, this file has
     * "netWork", "networkType" and "PhoneSupportedNetwork" as three separate strings.
     */
    public static final String PAGETAB = "pagetab";
    public static final String NETWORK = "netWork";
    public static final String STABILITYIMPROVEMENT = "stabilityImprovement";
    public static final String DETECTIONRESULT = "detectionResult";
    public static final String NETWORKSTATUS= "networkStatus";
    public static final String SIGNALINTENSITY="signalIntensity";
    public static final String HOTSPOTNAME="hotspotName";
    public static final String MESHTYPE="meshType";
    public static final String ISRISK="isRisk";
    public static final String ISATTACK="isAttack";
    public static final String ISTAMPERING="isTampering";
    public static final String ISHIJACK="isHijack";
    public static final String ISENCRYPTION="isEncryption";
    public static final String RSSI="rssi";
    /**
     * The TABNAME_ values are lower-case snake_case, unlike most strings around them. TABNAME
     * further down holds "tabName", which is a different string.
     */
    public static final String  TABNAME_WIFI_NAME="wifi_name";
    public static final String TABNAME_DEVICE_NAME="device_name";
    public static final String TABNAME_CARD_SLOT_ONE="card_slot_one";
    public static final String TABNAME_CARD_SLOT_TWO="card_slot_two";
    /**
     * SUBNAME_U holds "subName"; the suffix appears only in the constant name, not in the value.
     */
    public  static  final String SUBNAME_U="subName";
    public static final String COUPONNAME="couponName";
    public static final String NETWORKTYPE="networkType";
    /**
     * "Signal" is separate from SIGNALINTENSITY, SIGNAL_MOTION and SIGNAL_WIFI, and each of those
     * compares unequal to it.
     */
    public static final String SIGNAL="Signal";
    public static final String PHONE_SUPPORTED_NETWORK = "PhoneSupportedNetwork";
    public static final String CARRIERNAME="carrierName";
    public static final String SERVICE_STATE = "ServiceState";
    public static final String CELL_ID = "cellId";
    public static final String ACTUAL_NETWORK = "ActualNetwork";
    public static final String RSRP = "rsrp";
    public static final String RSRQ = "rsrq";
    public static final String SINR = "sinr";
    public static final String LAC = "LAC";
    public static final String PROPORTION="proportion";

    /**
     * The neighbour and handover strings start with a capital letter, while the serving-cell
     * CELL_ID, RSRP and RSRQ values are lower or camel case.
     */
    public static final String NEIGHBOR_CELLID = "NeighborCELLID";
    public static final String NEIGHBOR_RSRP = "NeighborRSRP";
    public static final String CELL_HAND_OVER_NUM = "CellHandOverNum";
    /**
     * The three operator names contain spaces and capitals, so any comparison against them must
     * use the exact text.
     */
    public static final String CHINAUNICOM="China Unicom";
    public static final String CHINATELECOM="China Telecom";
    public static final String CHINAMOBILE="China Mobile";
    public static final String EC_IO = "EcIo";
    public static final String RAT_LIST = "RATList";
    public static final  String DELAY="delay";
    public static final String SCORE="score";
    public static final String APP_VERSION = "AppVersion";
    public static final String APN = "APN";
    public static final String PING_GWDELAY = "PingGWDelay";
    public static final String DNS = "DNS";
    public static final String CO_CHANNEL_INTERFERENCE = "CoChannelInterference";
    public static final String ADJACENT_CHANNEL_INTERFERENCE = "AdjacentChannelInterference";
    public static final String DOWNLOAD_SPEED = "DownloadSpeed";
    public static final String UPLOAD_SPEED = "UploadSpeed";
    public static final String PING_GW = "PingGW";
    /**
     * These values carry a lower-case "ss " prefix with a space, so they never equal RSRP, RSRQ or
     * SINR above.
     */
    public static final String SS_RSRP = "ss rsrp";
    public static final String SS_RSRQ = "ss rsrq";
    public static final String SS_SINR = "ss sinr";
    public static final String PHONE = "Phone";
    public static final String MULTI_ACTIVE = "MultiActive";
    public static final String MULTI_SIM = "MultiSim";
    public static final String SDK_VERSION = "SdkVersion";
    public static final String SYSTEM_VERSION = "SystemVersion";
    public static final String WIFI_CHANNEL_ID = "WifiChannelID";
    public static final String TEST_ID = "testId";
    public static final String STARTTIME = "Starttime";
    public static final String END_TIME = "EndTime";
    public static final String MAX_SIGNAL = "MaxSignal";
    public static final String MIN_SIGNAL = "MinSignal";
    public static final String LINK_SPEED = "LinkSpeed";
    /**
     * REASON_NOT_SUPPORT has the same text as VALUE_1. Equal string constants are one interned
     * object, so neither equals nor == can tell the two apart once a value is stored.
     */
    public static final String REASON_NOT_SUPPORT = "1";
    public static final String REASON_NOSIM = "2";
    public static final String VALUE_0 = "0";
    public static final String VALUE_1 = "1";
    /**
     * FAILRESULT ("failResult") and FAILEDRESULT ("failedResult") further down are different
     * strings, so one cannot stand in for the other.
     */
    public static final String FAILRESULT="failResult";
    public static final String BATTERY_POWER= "BatteryPower";
    public static final String SIGNAL_MOTION = "SignalMotion";
    public static final String RECOMMEND_CHANNEL = "RecommendChannel";
    public static final String SIGNAL_WIFI = "SignalWifi";
    public static final String FAILEDRESULT="failedResult";
    public static final String DELAYEDDESCENT="delayedDescent";
    public static final String ACCELERATEID="accelerateId";
    public static final String CLICKID="clickId";
    public static final String CLICKNAME="clickName";
    public static final String CLICKTYPE="clickType";
    public static final String CHECKWIFI="checkWifi";
    public static final String CHECKSIGNAL="checkSignal";
    public static final String CHECKARP="checkArp";
    public static final String DIAGNOSTIC_ID = "diagnosticId";
    public static final String GEO_ID = "geoId";
    public static final String COUNTRY_NAME = "CountryName";
    public static final String PROVINCE_NAME = "ProvinceName";
    /**
     * FORECASTID and FORECAST_ID hold the same text "forecastId", so either name produces an
     * identical value.
     */
    public static final String FORECASTID="forecastId";
    public static final String FORECAST_ID = "forecastId";
    public static final String MEMRATE="MEMRate";
    public static final String COUPONID="couponId";
    public static final String AIR_PLANE_MODE = "AirPlaneMode";
    public static final String CHANNEL_WIDTH = "ChannelWidth";
    public static final String CONNECT_WIFI = "ConnectWifi";
    public static final String DATA_ROAMING_SWITCH = "DataRoamingSwitch";
    public static final String DATA_SWITCH = "DataSwitch";
    public static final String DEFAULT_DATA_ROAMING_STATE = "DefaultDataRoamingState";
    public static final String NO_DISTURB_SWITCH = "NoDisturbSwitch";
    public static final String OTHER_ROAMING_STATE = "OtherRoamingState";
    public static final String POWER_ONTIME = "PowerOntime";
    public static final String POWER_SAVE_MODE = "PowerSaveMode";
    /**
     * RATHAND_OVER_NUM holds "RATHandOverNum", which is distinct from CELL_HAND_OVER_NUM's
     * "CellHandOverNum".
     */
    public static final String RATHAND_OVER_NUM = "RATHandOverNum";
    public static final String RSCP = "rscp";
    public static final String SELECTED_NETWORK = "SelectedNetwork";
    /**
     * TABNAME is camelCase "tabName", while PAGETAB at the top is all lower case "pagetab". They
     * are two separate strings.
     */
    public static final String TABNAME = "tabName";



}
