/*
 * Integer codes for the game latency test: which networks a test covers, result outcomes,
 * per-network progress states and a ping count; no behaviour lives here.
 */
package com.huawei.hms.petalspeed.speedtest.sence.utils;

public interface GameConstants {
    /**
     * CUR_SPEED_TYPE values 4 to 7 are the curve types SpeedCurveView compares: 5 or 6 shows the
     * mobile legend, 4 or 6 the Wi-Fi legend, 7 neither.
     */
    int CUR_SPEED_TYPE_MOBILE = 5;
    int CUR_SPEED_TYPE_MOBILE_AND_WIFI = 6;
    int CUR_SPEED_TYPE_NULL = 7;
    int CUR_SPEED_TYPE_WIFI = 4;
    int GAME_SPEED_RESULT_CANCEL = 12291;
    int GAME_SPEED_RESULT_FAIL = 12290;
    int GAME_SPEED_RESULT_SUCCESS = 12289;
    int PING_NET_COUNT = 50;
    int SPEED_TYPE_MOBILE = 3;
    /**
     * Matches the type 2 that SpeedCurveView.addSpeed treats as a Wi-Fi sample.
     */
    int SPEED_TYPE_WIFI = 2;
    int STATE_ON_MOBILE_COMPLETE = 8196;
    int STATE_ON_MOBILE_FINISHED = 8197;
    int STATE_ON_MOBILE_PING_NET = 8195;
    int STATE_ON_MOBILE_PING_SERVER = 8194;
    int STATE_ON_MOBILE_PING_START = 8193;
    int STATE_ON_WIFI_COMPLETE = 4101;
    int STATE_ON_WIFI_FINISHED = 4102;
    int STATE_ON_WIFI_PING_NET = 4100;
    int STATE_ON_WIFI_PING_SERVER = 4099;
    int STATE_ON_WIFI_PING_START = 4097;
    int STATE_ON_WIFI_PING_WIFI_ROUTE = 4098;
    int SWEEP_TYPE_MOBILE = 1;
    int SWEEP_TYPE_WIFI = 0;
}
