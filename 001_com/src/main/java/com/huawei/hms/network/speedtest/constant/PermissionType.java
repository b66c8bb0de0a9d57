package com.huawei.hms.network.speedtest.constant;

/**
 * Permission request types
 */
public class PermissionType {
    /**
     * permission of Speed
     */
    public static final int SPEED = 0;

    /**
     * permissionof diagnose
     */
    public static final int DIAGNOSE = 1;

    /**
     * permission of change server
     */
    public static final int CHANGE_SERVER = 2;

    /**
     * permission of location
     */
    public static final int LOCATION_PERMISSION = 3;

    /**
     * permission of location switch
     */
    public static final int LOCATION_SWITCH = 4;

    /**
     * permission of GPS
     */
    public static final int LOCATION_GPS = 5;

    /**
     * GAME permission
     */
    public static final int GAME_SPEED_TEST = 6;

    /**
     * permission of wifi Squatter
     */
    public static final int WIFI_SQUATTER = 7;

    /**
     * permission of Squatter
     */
    public static final int WIFI_SQUATTER_LOCATION_SWITCH = 8;

    /**
     * permission of WIFI detect
     */
    public static final int WIFI_DETECT_PERMISSIONS = 9;
}
