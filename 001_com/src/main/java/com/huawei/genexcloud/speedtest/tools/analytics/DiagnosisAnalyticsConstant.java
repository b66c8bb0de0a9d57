/*
 * Holds the string keys of the parameter map that describes one diagnosis report.
 * DiagnosisHiAnalyticsUtils puts the page keys into the map, and DiagnosisAnalyticsParamsBean
 * reads every key back into a field whose name equals the key text. Gson then writes those fields
 * as JSON, so each key string also becomes the reported JSON name. NetUtils passes ACTUAL_NETWORK
 * to the diagnosis API as the indicator to collect.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

public class DiagnosisAnalyticsConstant {
    /**
     * Map lookups compare the value text exactly, not the constant name, so the value must match
     * what producers put into the map; it must also equal the bean field name, or the JSON name
     * will differ from the key.
     */
    public static final String PARAMS_PAGE_ID_UPPER = "pageId";

    public static final String PARAMS_PAGE_NAME_UPPER = "pageName";

    public static final String DIAGNOSTIC_ID = "diagnosticId";

    public static final String GEO_ID = "geoId";

    /**
     * The value is "Starttime" with a lower-case t, while END_TIME uses "EndTime"; keep each
     * spelling, since the bean field and the JSON name follow it.
     */
    public static final String STARTTIME = "Starttime";

    public static final String END_TIME = "EndTime";

    public static final String APN = "APN";

    public static final String COUNTRY_NAME = "CountryName";

    /**
     * Cellid
     */
    public static final String CELL_ID = "cellId";

    /**
     * 地区码(GSM Cell minimum area code)
     */
    public static final String LAC = "LAC";

    /**
     * 相邻蜂窝cell ID
     */
    public static final String NEIGHBOR_CELLID = "NeighborCELLID";

    /**
     * 邻居蜂窝小区接收信号强度（5个以内），多项以英文逗号分隔，如：-80，-85，-94，-92
     */
    public static final String NEIGHBOR_RSRP = "NeighborRSRP";

    /**
     * 制式间切换次数
     */
    public static final String RATHAND_OVER_NUM = "RATHandOverNum";

    public static final String RAT_LIST = "RATList";

    /**
     * 基站切换次数
     */
    public static final String CELL_HAND_OVER_NUM = "CellHandOverNum";

    /**
     * 是否插卡 true：插卡 false：未插卡
     */
    public static final String PHONE = "Phone";

    /**
     * 系统版本，如：Android25
     */
    public static final String SYSTEM_VERSION = "SystemVersion";

    /**
     * 数据连接开关
     */
    public static final String DATA_SWITCH = "DataSwitch";

    /**
     * WiFi连接开关
     */
    public static final String CONNECT_WIFI = "ConnectWifi";

    /**
     * 省电开关
     */
    public static final String POWER_SAVE_MODE = "PowerSaveMode";

    /**
     * 飞行模式开关
     */
    public static final String AIR_PLANE_MODE = "AirPlaneMode";

    /**
     * 移动数据漫游开关
     */
    public static final String DATA_ROAMING_SWITCH = "DataRoamingSwitch";

    /**
     * 手机支持的网络，多项以英文逗号分隔，如：LTE,5G NR
     */
    public static final String PHONE_SUPPORTED_NETWORK = "PhoneSupportedNetwork";

    /**
     * 当前用户选中的网络，如：LTE
     */
    public static final String SELECTED_NETWORK = "SelectedNetwork";

    /**
     * 实际网络，如：LTE+5G NR（NSA）
     */
    public static final String ACTUAL_NETWORK = "ActualNetwork";

    public static final String NO_DISTURB_SWITCH = "NoDisturbSwitch";

    /**
     * 信号维度
     */
    public static final String SIGNAL = "Signal";

    /**
     * 最大值
     */
    public static final String MAX_SIGNAL = "MaxSignal";

    /**
     * 最小值
     */
    public static final String MIN_SIGNAL = "MinSignal";

    /**
     * 运动状态(true：移动 false:静止)
     */
    public static final String SIGNAL_MOTION = "SignalMotion";

    /**
     * SINR SNR信号干扰噪声比，LTE CDMA
     */
    public static final String SINR = "SINR";

    /**
     * UMTS_EcIo
     */
    public static final String EC_IO = "EcIo";

    /**
     * LTE CDMA_RSRQ
     */
    public static final String RSRQ = "RSRQ";

    /**
     * 电池电量
     */
    public static final String BATTERY_POWER = "BatteryPower";

    /**
     * 内存占用
     */
    public static final String MEMRATE = "MEMRate";

    /**
     * 默认漫游状态
     */
    public static final String DEFAULT_DATA_ROAMING_STATE = "DefaultDataRoamingState";

    /**
     * DNS through SERVICE_STATE are read by the bean constructor in the same way as the keys
     * above; a key absent from the map leaves its field null, and Gson omits null fields from the
     * JSON by default.
     */
    public static final String DNS = "DNS";


    public static final String SIGNAL_WIFI = "SignalWifi";

    public static final String WIFI_CHANNEL_ID = "WifiChannelID";

    public static final String LINK_SPEED = "LinkSpeed";

    public static final String CHANNEL_WIDTH = "ChannelWidth";

    public static final String PING_GW = "PingGW";

    public static final String PING_GWDELAY = "PingGWDelay";

    public static final String CO_CHANNEL_INTERFERENCE = "CoChannelInterference";

    public static final String ADJACENT_CHANNEL_INTERFERENCE = "AdjacentChannelInterference";

    public static final String RECOMMEND_CHANNEL = "RecommendChannel";

    /**
     * SDK_VERSION, APP_VERSION and SYSTEM_VERSION are three separate map keys and three separate
     * JSON fields.
     */
    public static final String SDK_VERSION = "SdkVersion";

    public static final String APP_VERSION = "AppVersion";

    public static final String PROVINCE_NAME = "ProvinceName";

    public static final String POWER_ONTIME = "PowerOntime";

    public static final String OTHER_ROAMING_STATE = "OtherRoamingState";

    public static final String MULTI_SIM = "MultiSim";

    public static final String MULTI_ACTIVE = "MultiActive";

    /**
     * DOWNLOAD_SPEED and UPLOAD_SPEED are carried as strings like every other value; the bean does
     * no parsing or unit conversion.
     */
    public static final String DOWNLOAD_SPEED = "DownloadSpeed";

    public static final String UPLOAD_SPEED = "UploadSpeed";

    public static final String SERVICE_STATE = "ServiceState";
    /**
     * A private constructor means no instance can be created outside this class, so only the
     * static constants are used.
     */
    private DiagnosisAnalyticsConstant() {}
}
