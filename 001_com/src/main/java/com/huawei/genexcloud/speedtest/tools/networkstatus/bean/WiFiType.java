/*
 * Names the kinds of Wi-Fi entry, each paired with a fixed int code: UNKNOWN 0, WIFI 1, AP 2.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * The types of wifi
 */
public enum WiFiType {
    UNKNOWN(0),
    WIFI(1),
    AP(2);

    int wifiType;

    WiFiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public int getWifiType() {
        return wifiType;
    }
}
