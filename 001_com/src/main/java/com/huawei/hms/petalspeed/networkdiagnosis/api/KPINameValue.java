package com.huawei.hms.petalspeed.networkdiagnosis.api;

/**
 * KPi Name.
 *
 */
public class KPINameValue {

    // The minimum signal strength measured during the network identifier measurement period.

    public static final String MIN_SIGNAL = "MinSignal";

    // The maximum signal strength measured during the network identifier measurement period.

    public static final String MAX_SIGNAL = "MaxSignal";

    // Number of network indicator signal level changes

    public static final String MOBILE_SIGNAL_CHANGE_NUM = "MobileSignalLevelChangeNum";

    // Number of changes in Wi-Fi signal level

    public static final String WIFI_SIGNAL_CHANGE_NUM = "WifiSignalLevelChangeNum";

    // Wi-Fi link speed

    public static final String LINK_SPEED = "WifiLinkSpeed";

    // Public IP address of the mobile network

    public static final String MOBILE_PUBLIC_IP = "MobilePublicIP";

    // Address of the diagnosis site

    public static final String DIAGNOSIS_ADDRESS = "DiagnosticsAddress";

    // Diagnosis results

    public static final String DIAGNOSIS_DATA = "DiagnosisData";

    // Diagnosis category

    public static final String DIAGNOSIS_TYPE = "DiagnosticsType";

    // Recommended solution code

    public static final String SOLUTION_CODE = "SolutionCode";

    // Recommended solution

    public static final String SOLUTION_DETAIL = "SolutionDetail";

    // Indicates the category of the preferred solution.


    public static final String SOLUTION_PRIORITY = "SolutionPriority";

    // Indicates the SSID of the Wi-Fi network of the Wi-Fi hotspot.

    public static final String WIFI_NAME = "WiFiName";

    // Data roaming switch

    public static final String DATA_ROAMING_SWITCH = "DataRoamingSwitch";

    // Actual network type

    public static final String ACTUAL_NETWORK = "ActualNetwork";

    // Unknown Wi-Fi name, mostly because Wi-Fi connections lack location permission

    public static final String UNKNOW_WIFI_NAME = "No Location Permission";

    // Application version

    public static final String APP_VERSION = "AppVersion";

    // Storage usage rate

    public static final String STORAGE_RATE = "StorageRate";

    // Total storage space

    public static final String TOTAL_STORAGE = "TotalStorage";

    // Mobile network signal strength

    public static final String SIGNAL = "Signal";

    // Wi-Fi signal strength

    public static final String SIGNAL_WIFI = "SignalWifi";

    /**
     * Each constant's string value, not its Java name, is the key. Renaming a constant leaves the
     * key unchanged, but editing a value changes the key everywhere it is used.
     */
    public static final String SYSTEM_VERSION = "SystemVersion";

    public static final String EVENT_TIME = "EventTime";

    public static final String EVENT_RESULT = "EventResult";

    public static final String EVENT_TYPE = "EventType";

    /**
     * The key here is "NetworkType", not "EventNetwork", so anything matching on the key must use
     * that exact text.
     */
    public static final String EVENT_NETWORK = "NetworkType";

    public static final String EVENT_DIAGNOSIS = "DiagnosisEvent";

    /**
     * The key is just "ID", not a name built from the constant. Keys are case-sensitive strings,
     * so "Id" would not match.
     */
    public static final String DIAGNOSIS_DATA_ID = "ID";

    // Indicates the Wi-Fi signal strength level.


    public static final String WIFI_SIGNAL_LEVEL = "WifiSignalLevel";

    // Indicates the description of Wi-Fi signal strength level.


    public static final String WIFI_SIGNAL_DESCRIPTION = "WifiSignalDescription";

    // Network signal strength level

    public static final String NETWORK_SIGNAL_LEVEL = "NetworkSignalLevel";

    // Network signal strength level description

    public static final String NETWORK_SIGNAL_DESCRIPTION = "NetworkSignalDescription";

    // Number of Wi-Fi and mobile data network handovers

    public static final String WIFI_TO_MOBILE_CONNECTED_TIMES = "WifiToMobileConnectedTimes";

    // Number of mobile and Wi-Fi data network handovers

    public static final String MOBILE_TO_WIFI_CONNECTED_TIMES = "MobileToWiFiConnectedTimes";

    // Number of Wi-Fi switches from closed to open state

    public static final String WIFI_STATE_OPEN_TIMES = "WiFiStateCloseToOpenTimes";

    // Number of Wi-Fi switches from open to closed state

    public static final String WIFI_STATE_CLOSE_TIMES = "WifiStateOpenToCloseTimes";

    // Number of mobile data shutdowns

    public static final String MOBILE_TO_CLOSE_TIMES = "MobileStateOpenToCloseTimes";

    // Mobile network status

    public static final String MOBILE_NETWORK_STATE = "MobileNetworkStatus";

    /**
     * These two are lowercase values, not key names. Java string equality is case-sensitive, so
     * "Connected" would not equal NETWORK_CONNECTED.
     */
    public static final String NETWORK_CONNECTED = "connected";

    public static final String NETWORK_DISCONNECTED = "disconnected";

    /**
     * The level descriptions are listed alphabetically, not by signal strength, so declaration
     * order gives no ranking between great, good, moderate, poor and noservice.
     */
    public static final String LEVEL_DESCRIPTION_GOOD = "good";

    public static final String LEVEL_DESCRIPTION_GREAT = "great";

    public static final String LEVEL_DESCRIPTION_MODERATE = "moderate";

    public static final String LEVEL_DESCRIPTION_NOSERVICE = "noservice";

    public static final String LEVEL_DESCRIPTION_POOR = "poor";

    /**
     * "exception" is a separate value from "noservice"; the two strings never compare equal.
     */
    public static final String LEVEL_DESCRIPTION_EXCEPTION = "exception";

    /**
     * The constant name says WIFI_GW but the key is "PingGW". The related delay key further down
     * is "PingGWDelay".
     */
    public static final String PING_WIFI_GW = "PingGW";

    public static final String MNC = "MNC";

    public static final String ECI = "ECI";

    public static final String PHONE = "Phone";

    // the start time of problem.

    public static final String START_TIME = "StartTime";

    // the end time of problem.

    public static final String END_TIME = "EndTime";

    // IP address of the DNS server.


    public static final String DNS = "DNS";

    // Mobile network name.

    public static final String NETWORK_MOBILE = "Mobile Network";

    // Wi-Fi network name.

    public static final String NETWORK_WIFI = "Wi-Fi";

    // Wi-Fi enabled status

    public static final String WIFI_ENABLED = "isWifiEnabled";

    /**
     * The keys SID, NID and BID are the short forms as written, while the constant names use
     * longer words.
     */
    public static final String SYSTEM_ID = "SID";

    public static final String NETWORK_ID = "NID";

    public static final String BASESTATION_ID = "BID";

    public static final String MCC = "MCC";

    /**
     * The key "EcIo" is mixed case, unlike the all-uppercase keys around it, and it is a different
     * key from "CDMA_ECIO".
     */
    public static final String ECIO = "EcIo";

    public static final String RSRP = "RSRP";

    public static final String RSRQ = "RSRQ";

    public static final String PCI = "PCI";

    public static final String SINR = "SINR";

    public static final String CI = "CI";

    public static final String OPEN_COUNT = "OpenCount";

    public static final String USED_STORAGE = "UsedStorage";

    // Total memory

    public static final String TOTAL_MEM = "TotalMemory";

    // Used memory

    public static final String USED_MEM = "UsedMemory";

    // Memory usage

    public static final String MEM_RATE = "MEMRate";

    // Indicates the Wi-Fi network to which the device is connected.


    public static final String CONNECT_WIFI = "ConnectWifi";

    // Recommended Wi-Fi channel

    public static final String WIFI_RECOMMENDCHANNEL = "WifiRecommendChannel";

    // NR type

    public static final String NR_TYPE = "NrType";

    public static final String PHONE_SUPPORT_NETWORK = "PhoneSupportedNetwork";

    // Currently selected network type

    public static final String SELECT_NETWORK = "SelectedNetwork";

    // Multi-SIM

    public static final String MULTI_SIM = "MultiSim";

    // Multi-card DUAL-ACTIVE

    public static final String MULTI_ACTIVE = "MultiActive";

    // Service state

    public static final String SERVICE_STATE = "ServiceState";

    public static final String CELL_HANDOVER_NUM = "CellHandOverNum";

    // RTT delay

    public static final String RTT_DELAY = "RttDelay";

    // Power-on time

    public static final String POWER_ONTIME = "PowerOntime";

    // Number of RAT handovers

    public static final String RAT_HANDOVER_NUM = "RATHandOverNum";

    /**
     * The constant name reads BRAND while the key reads "Is5GHzBandSupported". Only the key string
     * matters when matching.
     */
    public static final String IS_5G_BRAND_SUPPORTED = "Is5GHzBandSupported";

    public static final String WIFI_CHANNEL_ID = "WifiChannelID";

    /**
     * The two interference keys have no Wifi prefix in their values, unlike the channel ID and
     * channel width keys.
     */
    public static final String WIFI_CO_CHANNELINTERFERENCE = "CoChannelInterference";

    public static final String WIFI_ADJACENT_CHANNELINTERFERENCE = "AdjacentChannelInterference";

    public static final String WIFI_SURROUND_CENTER_FREQUENCY = "SurroundWifiCenterFrequency";

    /**
     * CHANNEL_WIDTH has no WIFI_ prefix in its name, but its key "WifiChannelWidth" does.
     */
    public static final String CHANNEL_WIDTH = "WifiChannelWidth";

    /**
     * Frequency, center frequency, signal and SSID are four separate "SurroundWifi" keys.
     */
    public static final String WIFI_SURROUND_FREQUENCY = "SurroundWifiFrequency";

    // Neighbor cell RSRP

    public static final String NEIGHBOR_RSRP = "NeighborRSRP";

    // Neighbor Cell ID

    public static final String NEIGHBOR_CELL_ID = "NeighborCellID";

    public static final String WIFI_SURROUND_SIGNAL = "SurroundWifiSignal";

    public static final String WIFI_SURROUND_SSID = "SurroundWifiSsid";

    // RSCP, specific to WCDMA

    public static final String RSCP = "RSCP";

    /**
     * The key is "DiagnosisEventDBVersion", which does not follow the constant name
     * ANALYSIS_VERSION.
     */
    public static final String ANALYSIS_VERSION = "DiagnosisEventDBVersion";

    // Default SIM card Data roaming status

    public static final String DEFAULT_DATA_ROAMING_STATE = "DefaultDataRoamingState";

    // Name of the carrier for which the default SIM card accesses the Internet

    public static final String DEFAULT_DATA_CARRIER = "DefaultDataCarrierName";

    // Indicates the current carrier network when the SIM card is in the roaming state.


    public static final String VISIT_CARRIER = "VisitCarrierName";

    // Data roaming status of the non-default SIM card

    public static final String OTHER_ROAMING_STATE = "OtherRoamingState";

    // Carrier name of the non-default SIM card.


    public static final String OTHER_CARRIER = "OtherCarrierName";

    // Position attribution

    public static final String POSITION_ATTRIBUION = "PositionAttribution";

    // Country name

    public static final String COUNTRY_NAME = "CountryName";

    // Province name

    public static final String PROVINCE_NAME = "ProvinceName";

    // Power saving mode

    public static final String POWER_SAVE_MODE = "PowerSaveMode";

    // Battery level

    public static final String BATTERY_POWER = "BatteryPower";

    // No-disturb switch

    public static final String NODISTURB_SWITCH = "NoDisturbSwitch";

    // Number of switching between the airplane mode and non-airplane mode

    public static final String FLIGHT_MODE_CHANGE_TIMES = "FlightModeChangeTimes";

    // Data switch

    public static final String DATA_SWITCH = "DataSwitch";

    // Signal motion

    public static final String SIGNAL_MOTION = "SignalMotion";

    // Connected network

    public static final String CONN_NETWORK = "ConnectNetwork";

    /**
     * These two keys use uppercase with underscores, unlike the CamelCase used by most keys in
     * this class.
     */
    public static final String CDMA_DBM = "CDMA_DBM";

    public static final String CDMA_ECIO = "CDMA_ECIO";

    // RAT list

    public static final String RAT_LIST = "RATList";

    /**
     * "RSSI" is its own key, distinct from "Signal" and "SignalWifi".
     */
    public static final String RSSI = "RSSI";

    // Downlink bandwidth

    public static final String DOWN_SPEED = "DownloadSpeed";

    // Uplink bandwidth

    public static final String UP_SPEED = "UploadSpeed";

    // Test speed

    public static final String TEST_SPEED = "TestSpeed";

    /**
     * "SdkVersion" is separate from both "AppVersion" and "SystemVersion".
     */
    public static final String SDK_VERSION = "SdkVersion";

    /**
     * The key is spelled "AirPlaneMode". Counts of mode switches use a different key,
     * "FlightModeChangeTimes".
     */
    public static final String AIR_PLAN_MODE = "AirPlaneMode";

    // Ping WI-FI delay:  PingGWDelay

    public static final String PING_WIFI_DELAY = "PingGWDelay";

    // Access point name

    public static final String APN = "APN";

    // LAC

    public static final String LAC = "LAC";

    // NCI

    public static final String NCI = "NCI";
}
