package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * Class for serving station wifi info bean
 */
public class SCWifiInfo {
    /**
     * Ints start at MIN_VALUE and strings start empty to mean "not set". Both booleans start
     * false.
     */
    private String routerBrand = "";
    private String localBrand = "";
    private int wifiChannelID = Integer.MIN_VALUE;
    private int channelWidth = Integer.MIN_VALUE;
    private String wiFiName = "";
    /**
     * The address fields are stored as given strings, with no parsing or format check.
     */
    private String localIp = "";
    private String localDns = "";
    private String wifiGateway = "";
    private String gatewayMask = "";
    private int rssi = Integer.MIN_VALUE;
    private int level = Integer.MIN_VALUE;
    private int frequency = Integer.MIN_VALUE;
    private boolean is5GHz;
    private String capabilities = "";
    /**
     * Returns MIN_VALUE until set. Treat it as unknown, not as zero speed.
     */
    private int linkSpeed = Integer.MIN_VALUE;
    /**
     * Because the default is false, a bean that was never filled reads as disconnected.
     */
    private boolean isWifiConnected;

    /**
     * to get the capability
     *
     * @return capabilities
     */
    public String getCapabilities() {
        return capabilities;
    }

    /**
     * to get the channel width
     *
     * @return channel width
     */
    public int getChannelWidth() {
        return channelWidth;
    }

    /**
     * to get the wifi frequency
     *
     * @return frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * to get gateway mask
     *
     * @return gatewayMask
     */
    public String getGatewayMask() {
        return gatewayMask;
    }

    /**
     * to get wifi signal's grid info
     *
     * @return grid info
     */
    public int getLevel() {
        return level;
    }

    /**
     * to get wifi link speed
     *
     * @return linkSpeed
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }

    /**
     * to get local phone brand
     *
     * @return localBrand
     */
    public String getLocalBrand() {
        return localBrand;
    }

    /**
     * to get local dns
     *
     * @return localDns
     */
    public String getLocalDns() {
        return localDns;
    }

    /**
     * to get local ip
     *
     * @return localIp
     */
    public String getLocalIp() {
        return localIp;
    }

    /**
     * to get router device brand
     *
     * @return routerBrand
     */
    public String getRouterBrand() {
        return routerBrand;
    }

    /**
     * to get wifi's rssi
     *
     * @return rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * to get wifi's name
     *
     * @return wiFiName
     */
    public String getWiFiName() {
        return wiFiName;
    }

    /**
     * to get wifi's channel id
     *
     * @return wifiChannelID
     */
    public int getWifiChannelID() {
        return wifiChannelID;
    }

    /**
     * to get wifi's gateway
     *
     * @return wifiGateway
     */
    public String getWifiGateway() {
        return wifiGateway;
    }

    /**
     * to check whether this wifi is a 5GHz band
     *
     * @return boolean whether this wifi is a 5GHz band
     */
    public boolean isIs5GHz() {
        // Returns false both when the band was never set and when it is not 5 GHz.
        return is5GHz;
    }

    /**
     * whether wifi is connected
     *
     * @return boolean whether wifi is connected
     */
    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    /**
     * to set the capability
     *
     * @param capabilities the capabilities
     */
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * to set the wifi channel width
     *
     * @param channelWidth the channel Width
     */
    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    /**
     * to set the wifi frequency
     *
     * @param frequency the frequency
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * to set the gatewayMask
     *
     * @param gatewayMask the gatewayMask
     */
    public void setGatewayMask(String gatewayMask) {
        this.gatewayMask = gatewayMask;
    }

    /**
     * to set if this wifi is 5Ghz band
     *
     * @param is5GHz boolean if this wifi is 5Ghz band
     */
    public void setIs5GHz(boolean is5GHz) {
        this.is5GHz = is5GHz;
    }

    /**
     * to set wifi signal's grid info
     *
     * @param level the grid info
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * to set this wifi link speed
     *
     * @param linkSpeed the link speed
     */
    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * to set local brand
     *
     * @param localBrand the local device brand
     */
    public void setLocalBrand(String localBrand) {
        this.localBrand = localBrand;
    }

    /**
     * to set local dns
     *
     * @param localDns the local dns
     */
    public void setLocalDns(String localDns) {
        this.localDns = localDns;
    }

    /**
     * to set local ip
     *
     * @param localIp the local ip
     */
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /**
     * to set router brand
     *
     * @param routerBrand the router device brand
     */
    public void setRouterBrand(String routerBrand) {
        this.routerBrand = routerBrand;
    }

    /**
     * to set wifi rssi
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * to set wifi name
     *
     * @param wiFiName the wiFiName
     */
    public void setWiFiName(String wiFiName) {
        this.wiFiName = wiFiName;
    }

    /**
     * to set wifi channel id
     *
     * @param wifiChannelID the wifi channel id
     */
    public void setWifiChannelID(int wifiChannelID) {
        this.wifiChannelID = wifiChannelID;
    }

    /**
     * to set whether wifi is connected or not
     *
     * @param boolConnected the wifi connect state
     */
    public void setWifiConnected(boolean boolConnected) {
        // The getter for this flag is isWifiConnected, not getWifiConnected.
        this.isWifiConnected = boolConnected;
    }

    /**
     * to set wifi gateway
     *
     * @param wifiGateway the wifi gateway
     */
    public void setWifiGateway(String wifiGateway) {
        this.wifiGateway = wifiGateway;
    }

    @Override
    public String toString() {
        // routerBrand prints under the key deviceName. localBrand, localIp, localDns, wifiGateway
        // and gatewayMask are left out, so this text never carries them.
        return "SCWifiInfo{"
                + "deviceName='" + routerBrand + '\''
                + ", wifiChannelID=" + wifiChannelID
                + ", channelWidth=" + channelWidth
                + ", wifiName='" + wiFiName + '\''
                + ", rssi=" + rssi
                + ", level=" + level
                + ", frequency=" + frequency
                + ", is5GHz=" + is5GHz
                + ", capabilities='" + capabilities + '\''
                + ", linkSpeed=" + linkSpeed
                + ", isWifiConnected=" + isWifiConnected
                + '}';
    }
}
