/*
 * Groups the app's shared constants in one holder that can't be instantiated: unit suffixes for
 * display, tab indices, numeric result and permission request codes, animation timings, deep-link
 * pieces, and nested classes that act as small enumerations of int or String codes. Nothing here
 * holds state or logic. Each value is read where it is needed, so changing a value changes every
 * comparison or lookup that uses it.
 */
package com.huawei.hms.network.speedtest.constant;

public class CommonConstant {
    public static final String NULL = "Null";
    public static final String NONE = "None";
    public static final String WIFI = "WIFI";
    /**
     * The unit suffixes begin with a space so they can be appended directly to a number: -65
     * followed by SIGNAL reads "-65 dBm". BATTERY has no leading space.
     */
    public static final String SIGNAL = " dBm";
    public static final String NOISE = " dB";
    public static final String BATTERY = "%";
    public static final String GB = " GB";
    public static final String PING_DELAY = " ms";
    public static final String DEFAULT_SPEED = "1.4e-45";
    /**
     * The SPEED_PROPERTY_* values match the names of android.view.View properties (alpha,
     * translationX, scaleX, scaleY), which is the form a property name takes when passed as a
     * string to a property animator.
     */
    public static final String SPEED_PROPERTY_ALPHA = "alpha";
    public static final String CONTENT_TYPE = "application/json";
    public static final String SPEED_PROPERTY_TRANSLATION_X = "translationX";
    public static final String SPEED_PROPERTY_SCALE_X = "scaleX";
    public static final String SPEED_PROPERTY_SCALE_Y = "scaleY";
    public static final String LOGOUT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    public static final String HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    /**
     * Matches the placeholder text Android's Wi-Fi APIs report when the SSID can't be read, so it
     * can be compared against a returned SSID.
     */
    public static final String UNKNOW_SSID = "<unknown ssid>";
    /**
     * The four tab indices cover the range 0 to 3, with SPEED_TAB as 0, even though they are
     * declared out of order.
     */
    public static final int DIAGNOSE_TAB = 1;
    public static final int TASK_TAB = 2;
    public static final int MINE_TAB = 3;
    public static final int SPEED_TAB = 0;
    /**
     * Shares the value 123114 with SPEED_TEST_FAIL, so a check against either code also matches
     * the other.
     */
    public static final int TASK_PING_FAIL = 123114;

    public static final int GET_LOCATION_PERMISSION = 101;
    public static final int SAVE_BITMAP_REQUEST_WRITE_PERMISSION = 100;
    public static final int SPEED_COUNT_2 = 2;
    public static final int TASK_MIN_DISTANCE_BIG = 500;
    public static final int MAP_LEVEL = 1;
    public static final int LOG_LEVEL = 5;
    public static final int PING_FAIL = 123113;
    public static final int UPLOAD_TIME_OUT = 123111;
    public static final int DOWNLOAD_TIME_OUT = 123112;
    public static final String DIAGNOSE_RESULT = "DIAGNOSE_RESULT";
    public static final String DIAGNOSIS_DATA = "DIAGNOSIS_DATA";
    public static final String DIAGNOSIS_LEVEL = "DIAGNOSIS_LEVEL";
    public static final int MAX_SCALE_32 = 32;
    public static final int MAX_SCALE_40 = 40;
    public static final int MAX_SCALE_128 = 128;
    public static final int MAX_SCALE_VIEW_780 = 780;
    public static final int TASK_LIST_FIRST_PAGE = 1;

    public static final int SPEED_DELAY_MILLIS_2000 = 2000;
    public static final int SPEED_DELAY_MILLIS_500 = 500;
    public static final int SPEED_DURATION_TIME_1000 = 1000;
    public static final int SPEED_DURATION_TIME_100 = 100;
    public static final int SPEED_DURATION_TIME_1500 = 1500;
    public static final int SPEED_TOTAL_COUNT_200 = 200;
    public static final int TASK_UPLOAD_TIME_OUT = 123115;
    public static final int TASK_DOWNLOAD_TIME_OUT = 123116;
    public static final int SPEED_TEST_FAIL = 123114;
    public static final String INVITE_PROTOCOL_VERSION = "1.0";
    /**
     * Despite the name, the value is a dotted authority-style string, not a file path.
     */
    public static final String FILE_PROVIDER_PATH = "com.huawei.genexcloud.speedtest.fileprovider";
    /**
     * The prefix ends with an empty type= parameter, which one of the TYPE_ values below
     * completes; appending TYPE_TASK gives a query of type=task.
     */
    public static final String REPLACE_URL = "speed://com.huawei.genexcloud.speedtest?type=";
    public static final String TYPE_TASK = "task";
    public static final String TYPE_SPEED = "networkTest";
    public static final String TYPE_DIAGNOSE = "diagnose";
    public static final String TYPE_MINE = "mine";

    /**
     * Private so the holder can't be instantiated; every member is static.
     */
    private CommonConstant() {
    }

    public static class Area {
        public static final int MALL = 3;
        public static final int TRAFFIC_TOOLS = 2;
        public static final int OUT_DOOR = 1;
        public static final int IN_DOOR = 0;
    }

    public static class NodeType {
        public static final int CARRIER = 0;
        public static final int CDN = 1;
    }

    public static class BonusType {
        public static final int SCORE = 1;
        public static final int FLOWER_COIN = 2;
    }

    public static class SpeedType {
        public static final int STOP_TEST = 4;
        public static final int TEST_AGAIN = 5;
        public static final int TEST_BACK = 6;
        public static final int TEST_OTHER = 7;
    }

    public static class CanSpeedTestOrGo {
        public static final int SPEED_TEST = 1;
        public static final int SPEED_GO = 2;
    }

    public static class ExceptionMsg {
        public static final String T001 = "T001";
        public static final String T002 = "T002";
        public static final String T003 = "T003";
        public static final String T004 = "T004";
        public static final String ERROR_AT_001 = "ERROR_AT_001";
        public static final String ERROR_AT_002 = "ERROR_AT_002";
    }

    public static class DialogFromtype {
        public static final int SPEEDTEST = 1;
        public static final int SPEEDTEST_DETAIL = 2;
    }

    public static class PermissionType {
        public static final int SPEED = 0;
        public static final int DIAGNOSE = 1;
        public static final int CHANGE_SERVER = 2;
        public static final int LOCATION_PERMISSION = 3;
        public static final int LOCATION_SWITCH = 4;
        public static final int LOCATION_GPS = 5;
    }

    /**
     * Unlike the other nested groups, these codes are Strings, so they must be compared with
     * equals rather than ==.
     */
    public static class MapSearchType {
        public static final String NO_CHANGE = "0";
        public static final String MANUAL_SELECTED = "1";
        public static final String MAP_SELECTED = "2";
    }
}
