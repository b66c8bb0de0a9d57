package com.huawei.smartcare.scterminal.bean;

/**
 * The type SCNearbyWifiInfo.
 * wifi信息
 */
public class SCNearbyWifiInfo {

    /**
     * 设备名
     */
    private String deviceName = "";
    /**
     * 通信类型
     */
    private int type = Integer.MIN_VALUE;
    /**
     * WiFi频段ID
     */
    private int wifiChannelID = Integer.MIN_VALUE;
    /**
     * 带宽
     */
    private int channelWidth = Integer.MIN_VALUE;
    /**
     * WiFi名称
     */
    private String wifiName = "";

    /**
     * wifi mac address
     */
    private String wifiMac = "";
    /**
     * RSSI
     */
    private int rssi = Integer.MIN_VALUE;
    /**
     * 信号等级
     */
    private int level = Integer.MIN_VALUE;
    /**
     * 频率
     */
    private int frequency = Integer.MIN_VALUE;

    /**
     * Unlike the int fields, is5GHz has no no-data sentinel: false means both "not 5 GHz" and
     * "never set".
     */
    private boolean is5GHz;

    /**
     * Strings start as "" instead of null, but the setters store null unchanged if given it.
     */
    private String capabilities = "";

    /**
     * Leaves every int at Integer.MIN_VALUE. Check rssi, level and frequency against that before
     * treating them as measurements.
     */
    public SCNearbyWifiInfo() {
    }

    /**
     * 获取capabilities
     *
     * @return the capabilities
     */
    public String getCapabilities() {
        return capabilities;
    }

    /**
     * 获取带宽
     *
     * @return the channel width
     */
    public int getChannelWidth() {
        return channelWidth;
    }

    /**
     * 获取设备名
     *
     * @return the device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取频率
     *
     * @return the frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * 获取Wifi信号等级
     *
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Gets rssi.
     *
     * @return the rssi
     */
    public int getRssi() {
        // An unset reading is Integer.MIN_VALUE, far below any real RSSI. Averaging or sorting
        // without filtering it out skews the results.
        return rssi;
    }

    /**
     * 获取通信类型
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * 获取WiFi频段ID
     *
     * @return the wifi channel id
     */
    public int getWifiChannelID() {
        return wifiChannelID;
    }

    /**
     * 获取WiFi MAC地址
     *
     * @return the wifi MAC address
     */
    public String getWifiMac() {
        return wifiMac;
    }

    /**
     * 获取WiFi名称
     *
     * @return the wifi name
     */
    public String getWifiName() {
        return wifiName;
    }

    /**
     * Is 5 g hz boolean.
     *
     * @return the boolean
     */
    public boolean isIs5GHz() {
        // is5GHz is stored independently of frequency; setting one never updates the other.
        return is5GHz;
    }

    /**
     * Sets capabilities.
     *
     * @param capabilities the capabilities
     */
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Sets channel width.
     *
     * @param channelWidth the channel width
     */
    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    /**
     * Sets device name.
     *
     * @param deviceName the device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Sets frequency.
     *
     * @param frequency the frequency
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Sets is 5 ghz.
     *
     * @param is5GHz the is 5 g hz
     */
    public void setIs5GHz(boolean is5GHz) {
        this.is5GHz = is5GHz;
    }

    /**
     * Sets level.
     *
     * @param level the level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置Wifi信号强度
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置WiFi频段ID
     *
     * @param wifiChannelID the wifi channel id
     */
    public void setWifiChannelID(int wifiChannelID) {
        this.wifiChannelID = wifiChannelID;
    }

    /**
     * 设置WiFi地址
     *
     * @param wifiMac the wifi mac
     */
    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * 设置WiFi名称
     *
     * @param wifiName the wifi name
     */
    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public String toString() {
        // Unset ints print as -2147483648, so a log line shows which fields were never filled.
        return "SCNearbyWifiInfo{" +
                "deviceName='" + deviceName + '\'' +
                        ", type=" + type +
                        ", wifiChannelID=" + wifiChannelID +
                        ", channelWidth=" + channelWidth +
                        ", wifiName='" + wifiName + '\'' +
                        ", rssi=" + rssi +
                        ", level=" + level +
                        ", frequency=" + frequency +
                        ", is5GHz=" + is5GHz +
                        ", capabilities='" + capabilities + '\'' +
                        '}';
    }
}
