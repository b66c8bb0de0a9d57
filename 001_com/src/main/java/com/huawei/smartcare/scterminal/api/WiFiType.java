/*
 * Int codes for a Wi-Fi entry's type: 0 unknown, 1 Wi-Fi, 2 AP.
 */
package com.huawei.smartcare.scterminal.api;

/**
 * WiFi 类型
 */
public enum WiFiType {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * WiFi
     */
    WIFI(1),
    /**
     * AP
     */
    AP(2);

    int wifiType;

    WiFiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public int getWifiType() {
        return wifiType;
    }
}
