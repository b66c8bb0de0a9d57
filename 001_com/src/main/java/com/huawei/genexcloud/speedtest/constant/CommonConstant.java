/*
 * Holds app-wide constants: display unit suffixes, result codes for timeouts and ping failure, a
 * log level, a file provider authority, and codes for areas, permission kinds, node types and
 * tabs. It also holds animation timings, property names for view animators, and scale limits.
 * Every member is static and the class cannot be created.
 */
package com.huawei.genexcloud.speedtest.constant;

/**
 * Common Constant
 */
public class CommonConstant {
    // 单位
    // 信号
    public static final String SIGNAL = "dBm";
    // 噪声
    public static final String NOISE = "dB";
    // 延时单位
    public static final String PING_DELAY = "ms";
    // GB
    public static final String GB = " GB";
    // 百分比
    public static final String BATTERY = "%";

    // 下载超时
    public static final int DOWNLOAD_TIME_OUT = 123112;
    // 上传超时
    public static final int UPLOAD_TIME_OUT = 123111;
    // PING失败
    public static final int PING_FAIL = 123113;

    // Dlog控制
    public static final int LOG_LEVEL = 5;

    // 分享provider
    public static final String FILE_PROVIDER_PATH = "com.huawei.genexcloud.speedtest.fileprovider";

    // 默认速度
    public static final String DEFAULT_SPEED = "1.4e-45";

    /**
     * The private constructor blocks instances, because the members are only read statically.
     */
    private CommonConstant(){
    }

    /**
     * Codes for where the test was taken, numbered 0 to 3.
     */
    public static class Area {
        // 室内
        public static final int IN_DOOR = 0;
        // 室外
        public static final int OUT_DOOR = 1;
        // 交通工具
        public static final int TRAFFIC_TOOLS = 2;
        // 商场
        public static final int MALL = 3;
    }

    /**
     * Codes 0 to 2 for the feature that a permission request is made for.
     */
    public static class PermissionType {
        public static final int SPEED = 0;
        public static final int DIAGNOSE = 1;
        public static final int CHANGE_SERVER = 2;
    }

    /**
     * 节点类型
     */
    public static class NodeType {
        /**
         * 运营商
         */
        public static final int CARRIER = 0;

        /**
         * CDN
         */
        public static final int CDN = 1;
    }


    /**
     * Key under which a URL is put into an Intent extra.
     */
    public static final class IntentKey {
        public static final String INTENT_URL = "intent_url";
    }

    /**
     * Delays and durations in milliseconds; the number in each name is its value.
     */
    public static final int SPEED_DELAY_MILLIS_500 = 500;
    public static final int SPEED_DELAY_MILLIS_2000 = 2000;

    public static final int SPEED_DURATION_TIME_1000 = 1000;

    public static final int SPEED_DURATION_TIME_1500 = 1500;

    public static final int SPEED_DURATION_TIME_100 = 100;

    // 参数 translationX
    public static final String SPEED_PROPERTY_TRANSLATION_X = "translationX";

    // 参数 scaleX
    public static final String SPEED_PROPERTY_SCALE_X = "scaleX";

    // 参数 scaleY
    public static final String SPEED_PROPERTY_SCALE_Y = "scaleY";

    // 参数 alpha
    public static final String SPEED_PROPERTY_ALPHA = "alpha";

    /**
     * Scale limits; as with the timings, each name holds its own value.
     */
    public static final int MAX_SCALE_32 = 32;

    public static final int MAX_SCALE_40 = 40;

    public static final int MAX_SCALE_128 = 128;

    public static final int MAX_SCALE_VIEW_780 = 780;

    public static final int SPEED_COUNT_2 = 2;

    public static final int SPEED_TOTAL_COUNT_200 = 200;

    /**
     * Keys for passing diagnosis data, level and result between screens.
     */
    public static final String DIAGNOSIS_DATA="DIAGNOSIS_DATA";
    public static final String DIAGNOSIS_LEVEL="DIAGNOSIS_LEVEL";
    public static final String UNKNOW_SSID = "<unknown ssid>";
    public static final String DIAGNOSE_RESULT="DIAGNOSE_RESULT";

    /**
     * Tab indices 0 to 3, in the order speed, diagnose, task, mine.
     */
    public static final int SPEED_TAB=0;
    public static final int DIAGNOSE_TAB=1; //诊断
    public static final int TASK_TAB=2; //任务
    public static final int MINE_TAB=3;
}
