package com.huawei.hms.petalspeed.mobileinfo.bean;

/**
 * The network generation a connection or a setting stands for.
 * <p>
 * networkType is the number callers switch on: WIFI 0, 5G 1, 4G 2, 3G 3, 2G 4, OTHER -1.
 * typeName is the label shown and reported, e.g. "4G".
 */
public enum MobileNetworkType {
    NETWORK_TYPE_WIFI(0, "WIFI"),
    NETWORK_TYPE_5G(1, "5G"),
    NETWORK_TYPE_4G(2, "4G"),
    NETWORK_TYPE_3G(3, "3G"),
    NETWORK_TYPE_2G(4, "2G"),
    NETWORK_TYPE_OTHER(-1, "OTHER");

    public final int networkType;

    public final String typeName;

    MobileNetworkType(int networkType, String typeName) {
        this.networkType = networkType;
        this.typeName = typeName;
    }

    public boolean isWifi() {
        return this == NETWORK_TYPE_WIFI;
    }

    /**
     * @return true for a cellular generation (2G to 5G)
     */
    public boolean isMobileNet() {
        return this != NETWORK_TYPE_WIFI && this != NETWORK_TYPE_OTHER;
    }
}
