package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * Class for serving wifi info bean
 */
public class SCNearbyWifiInfo {
    /**
     * Ints start at MIN_VALUE to mean "not set", strings start empty, and is5GHz starts false.
     */
    private String deviceName = "";
    private int type = Integer.MIN_VALUE;
    private int wifiChannelID = Integer.MIN_VALUE;
    private int channelWidth = Integer.MIN_VALUE;
    private String wiFiName = "";
    private int rssi = Integer.MIN_VALUE;
    private int level = Integer.MIN_VALUE;
    private int frequency = Integer.MIN_VALUE;
    /**
     * is5GHz is set on its own and is never derived from frequency here, so the two can disagree.
     */
    private boolean is5GHz;
    private String capabilities = "";

    /**
     * to get capability of wifi
     *
     * @return capability
     */
    public String getCapabilities() {
        return capabilities;
    }

    /**
     * to get wifi's channel width
     *
     * @return channel width
     */
    public int getChannelWidth() {
        return channelWidth;
    }

    /**
     * to get the device name of ap
     *
     * @return deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * to get the wifi's frequency
     *
     * @return frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * to get the wifi signal grid
     *
     * @return level
     */
    public int getLevel() {
        return level;
    }

    /**
     * to get the rssi of wifi
     *
     * @return rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * to get the type of ap
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * to get the wifi name
     *
     * @return wifiName
     */
    public String getWiFiName() {
        return wiFiName;
    }

    /**
     * to get the wifi channel id
     *
     * @return wifiChannelId
     */
    public int getWifiChannelID() {
        return wifiChannelID;
    }

    /**
     * check if this wifi is 5GHz frequency band
     *
     * @return true if this wifi is 5GHz
     */
    public boolean isIs5GHz() {
        // Returns false both when the band was never set and when the access point is not 5 GHz.
        return is5GHz;
    }

    /**
     * to set the wifi capability
     *
     * @param capabilities capabilities
     */
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * to set the wifi channel width
     *
     * @param channelWidth the channelWidth
     */
    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    /**
     * to set the ap device name
     *
     * @param deviceName the deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * to set wifi frequency
     *
     * @param frequency the frequency
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * to set if wifi is a 5GHz or not
     *
     * @param isA5gHz whether this wifi is 5GHz
     */
    public void setIs5GHz(boolean isA5gHz) {
        this.is5GHz = isA5gHz;
    }

    /**
     * to set the wifi signal grid info
     *
     * @param level the level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * to set the wifi rssi
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * to set ap device type
     *
     * @param type the device type
     */
    public void setType(int type) {
        // The value is stored as given. Nothing here ties it to WiFiType codes or checks its
        // range.
        this.type = type;
    }

    /**
     * to set the wifi name
     *
     * @param wiFiName the wifiName
     */
    public void setWiFiName(String wiFiName) {
        this.wiFiName = wiFiName;
    }

    /**
     * to set the wifi channel id
     *
     * @param wifiChannelID the wifiChannelId
     */
    public void setWifiChannelID(int wifiChannelID) {
        this.wifiChannelID = wifiChannelID;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes. wiFiName is printed under the key wifiName,
        // with a lower-case f.
        return "SCNearbyWifiInfo{"
                + "deviceName='" + deviceName + '\''
                + ", type=" + type
                + ", wifiChannelID=" + wifiChannelID
                + ", channelWidth=" + channelWidth
                + ", wifiName='" + wiFiName + '\''
                + ", rssi=" + rssi
                + ", level=" + level
                + ", frequency=" + frequency
                + ", is5GHz=" + is5GHz
                + ", capabilities='" + capabilities + '\''
                + '}';
    }
}
