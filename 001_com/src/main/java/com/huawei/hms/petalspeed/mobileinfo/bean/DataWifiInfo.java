package com.huawei.hms.petalspeed.mobileinfo.bean;

/**
 * wifi information
 */
public class DataWifiInfo {
    /**
     * The invalid int value
     */
    public static final int INVALID_VOID_INT = Integer.MIN_VALUE;

    /**
     * Unkown Wi-Fi Name
     */
    public static final String UNKNOWN_NAME = "Unknown Name";

    /**
     * The signal strength
     */
    private int rssi = INVALID_VOID_INT;

    /**
     * The signal wifi frequency
     */
    private int frequency = INVALID_VOID_INT;

    /**
     * is wifi active
     */
    private boolean isWifi = false;

    /**
     * is support 5G Hz band
     */
    private boolean is5GHzBandSupported = false;

    /**
     * signal level
     */
    private int signalLevel = 0;

    /**
     * the name of access point
     */
    private String ssid = "";

    /**
     * the channel
     */
    private int channelId = INVALID_VOID_INT;

    /**
     * inner param
     */
    private int channelWidthInt = INVALID_VOID_INT;

    /**
     * wifi gateway
     */
    private String gateway = "";

    /**
     * wifi mask
     */
    private String mask = "";

    /**
     * DNS
     */
    private String dns = "";

    /**
     * wifi local ip
     */
    private String localIp = "";

    /**
     * wifi Link speed
     */
    private int linkSpeed = INVALID_VOID_INT;

    /**
     * @return the channelId
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * @return the channelWidthInt
     */
    public int getChannelWidthInt() {
        return channelWidthInt;
    }
    /**
     * @return the dns
     */
    public String getDns() {
        return dns;
    }

    /**
     * @return the frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * @return the gateway
     */
    public String getGateway() {
        return gateway;
    }

    /**
     * @return the linkSpeed
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }

    /**
     * @return the localIp
     */
    public String getLocalIp() {
        return localIp;
    }

    /**
     * @return the mask
     */
    public String getMask() {
        return mask;
    }

    /**
     * @return the rssi
     */
    public int getRssi() {
        // Holds INVALID_VOID_INT until set, and no range check is applied here.
        return rssi;
    }

    /**
     * @return the signalLevel
     */
    public int getSignalLevel() {
        // This defaults to 0 rather than INVALID_VOID_INT, so an unset level cannot be told apart
        // from a real level 0.
        return signalLevel;
    }
    /**
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }
    /**
     * Returns the SSID exactly as stored. UNKNOWN_NAME is not substituted here when the SSID is
     * empty.
     */
    public String getWiFiName() {
        return getSsid();
    }

    public boolean is24G() {
        // Both bounds are exclusive, so 2400 and 2500 are not counted but 2412 is. While the
        // frequency is unset at INVALID_VOID_INT, this and is5G both return false.
        return this.frequency > 2400 && this.frequency < 2500;
    }
    public boolean is5G()
    {
        // This must keep the same bounds as freqIs5G. Both exclude 4900 and 5900, so 5180 counts
        // but 5900 does not.
        return this.frequency > 4900 && this.frequency < 5900;
    }

    /**
     * @return the is5GHzBandSupported
     */
    public boolean is5GHzBandSupported() {
        return is5GHzBandSupported;
    }

    /**
     * @return the isWifi
     */
    public boolean isWifi() {
        return this.isWifi;
    }

    /**
     * @param isSupported the isSupported to set
     */
    public void set5GHzBandSupported(boolean isSupported) {
        is5GHzBandSupported = isSupported;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * @param channelWidthInt the channelWidthInt to set
     */
    public void setChannelWidthInt(int channelWidthInt) {
        this.channelWidthInt = channelWidthInt;
    }

    /**
     * @param dns the dns to set
     */
    public void setDns(String dns) {
        this.dns = dns;
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * @param gateway the gateway to set
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * @param linkSpeed the linkSpeed to set
     */
    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * @param localIp the localIp to set
     */
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /**
     * @param mask the mask to set
     */
    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * @param rssi the rssi to set
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * @param signalLevel the signalLevel to set
     */
    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /**
     * @param ssid the ssid to set
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * @param isWifi the isWifi to set
     */
    public void setWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }

    @Override
    public String toString() {
        return super.toString();
    }
    /**
     * A static form of is5G for a frequency that is not held in an instance.
     */
    public static boolean freqIs5G(int freq)
    {
        return freq > 4900 && freq < 5900;
    }
}
