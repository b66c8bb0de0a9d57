/*
 * Holds one set of network diagnosis readings: Wi-Fi state and link measurements, cellular signal
 * and network types, change counters, switch states and SIM counts. Int readings that were never
 * set keep INVALID_INT_VALUE, while rtt, the speeds and the counters start at 0. The cellular type
 * fields are meant to hold the TEL_NETWORK_TYPE_* codes that convertMobilenetworkTypeToInt
 * produces, and the currentNetworkTypeIs* checks compare the current type against those codes. The
 * four stateChanged* setters keep the first positive value written. Every other setter simply
 * overwrites, and toString lists every field.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;

/**
 * 数据网络诊断指标
 *
 */
public class DataDiagnosisIndex {
    /**
     * Cellular type codes stored in the telNetworkType* fields; each known code equals the
     * generation in its name, and 0 covers anything else.
     */
    public static final int TEL_NETWORK_TYPE_UNKNOWN = 0;
    public static final int TEL_NETWORK_TYPE_3G = 3;
    public static final int TEL_NETWORK_TYPE_4G = 4;
    public static final int TEL_NETWORK_TYPE_5G = 5;

    /**
     * Single-bit values 1, 2, 16 and 32 occupy distinct bits, so they can be combined with | and
     * tested with & in the stateChanged* fields.
     */
    public static final int ACTION_SWITCH_CLOSE_TO_OPEN = 0X1 << 0;
    public static final int ACTION_SWITCH_OPEN_TO_CLOSE = 0X1 << 1;
    public static final int ACTION_STATE_TEL_TO_WIFI = 0X1 << 4;
    public static final int ACTION_STATE_WIFI_TO_TEL = 0X1 << 5;

    /**
     * Band codes meant for comparison with wifiFreq; they differ from each other and from
     * INVALID_INT_VALUE, so an unset frequency never matches either band.
     */
    public static final int WIFI_FREQ_24 = 24;
    public static final int WIFI_FREQ_5 = 50;

    /**
     * Marks an int reading that has not been set; Integer.MIN_VALUE (-2147483648) keeps 0 and
     * negative readings such as an RSRP distinguishable from "absent".
     */
    public static final int INVALID_INT_VALUE = Integer.MIN_VALUE;

    /**
     * WiFi连接状态
     */
    private boolean isWifiConnected = false;

    /**
     * RTT
     */
    private int rtt;

    /**
     * 下载速度
     */
    private float dlSpeed;

    /**
     * 上传速度
     */
    private float ulspeed;

    /**
     * WiFi频率
     */
    private int wifiFreq = INVALID_INT_VALUE;

    /**
     * WiFi强度
     */
    private int wifiSignalStrength = INVALID_INT_VALUE;

    /**
     * 是否ping网关成功过
     */
    private boolean isPingWifiGateSuccess = false;

    /**
     * 数据网络信号RSRP
     */
    private int rsrp = INVALID_INT_VALUE;

    /**
     * 数据网络,当前support的类型
     */
    private int telNetworkTypeSupported = INVALID_INT_VALUE;

    /**
     * 数据网络,当前优先选用的类型
     */
    private int telNetworkTypePreferred = INVALID_INT_VALUE;

    /**
     * 数据网络,当前实际使用的类型
     */
    private int telNetworkTypeCurrent = INVALID_INT_VALUE;

    /**
     * 数据网络,网络类型切换次数
     */
    private int countTelNetworkTypeChanged = 0;

    /**
     * 数据网络,信号强度变化次数
     */
    private int countTelSignalChanged = 0;

    /**
     * WiFi网络,信号强度变化次数
     */
    private int countWifiSignalChanged = 0;

    /**
     * 数据网络开关的状态
     */
    private boolean isTelDataSwitchOpen = false;

    /**
     * 蜂窝网络与WiFi网络状态变化事件
     */
    private int stateChangedBetweenTelAndWifi = 0;

    /**
     * WIFI开关状态变化
     */
    private int stateChangedWifiSwitch = 0;

    /**
     * 数据网络开关状态变化
     */
    private int stateChangedTelDataSwitch = 0;

    /**
     * 飞行模式开关状态变化
     */
    private int stateChangedAirSwitch = 0;

    /**
     * 数据漫游开关状态
     */
    private boolean isRoamingSwitchOpen = false;

    /**
     * 飞行模式开关状态
     */
    private boolean isAirplaneSwitchOpen = false;

    /**
     * 物理simcard数量
     */
    private int countSimcard = 0;

    /**
     * 激活simcard数量
     */
    private int countActiveSimcard = 0;


    /**
     * Maps only the 3G, 4G and 5G constants to their codes, so NETWORK_TYPE_4G gives 4, and every
     * other constant gives TEL_NETWORK_TYPE_UNKNOWN. A null type makes the enum switch throw
     * NullPointerException. The result is returned and not stored, so the caller must pass it to a
     * setter.
     */
    public int convertMobilenetworkTypeToInt(MobileNetworkType type) {
        switch (type) {
            case NETWORK_TYPE_3G:
                return TEL_NETWORK_TYPE_3G;
            case NETWORK_TYPE_4G:
                return TEL_NETWORK_TYPE_4G;
            case NETWORK_TYPE_5G:
                return TEL_NETWORK_TYPE_5G;
            default:
                return TEL_NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * While the current type is unset it is Integer.MIN_VALUE, so this check and the 4G and 5G
     * checks below all return false, just as they do for the unknown code 0.
     */
    public boolean currentNetworkTypeIs3G() {
        return getTelNetworkTypeCurrent() == TEL_NETWORK_TYPE_3G;
    }

    public boolean currentNetworkTypeIs4G() {
        return getTelNetworkTypeCurrent() == TEL_NETWORK_TYPE_4G;
    }

    public boolean currentNetworkTypeIs5G() {
        return getTelNetworkTypeCurrent() == TEL_NETWORK_TYPE_5G;
    }

    public int getCountActiveSimcard() {
        return countActiveSimcard;
    }

    public int getCountSimcard() {
        return countSimcard;
    }

    public int getCountTelNetworkTypeChanged() {
        return countTelNetworkTypeChanged;
    }

    public int getCountTelSignalChanged() {
        return countTelSignalChanged;
    }

    public int getCountWifiSignalChanged() {
        return countWifiSignalChanged;
    }

    public float getDlSpeed() {
        return dlSpeed;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRtt() {
        return rtt;
    }

    public int getStateChangedAirSwitch() {
        return stateChangedAirSwitch;
    }

    public int getStateChangedBetweenTelAndWifi() {
        return stateChangedBetweenTelAndWifi;
    }

    public int getStateChangedTelDataSwitch() {
        return stateChangedTelDataSwitch;
    }

    public int getStateChangedWifiSwitch() {
        return stateChangedWifiSwitch;
    }

    public int getTelNetworkTypeCurrent() {
        return telNetworkTypeCurrent;
    }

    public int getTelNetworkTypePreferred() {
        return telNetworkTypePreferred;
    }

    public int getTelNetworkTypeSupported() {
        return telNetworkTypeSupported;
    }

    public float getUlspeed() {
        return ulspeed;
    }

    public int getWifiFreq() {
        return wifiFreq;
    }

    public int getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public boolean isAirplaneSwitchOpen() {
        return isAirplaneSwitchOpen;
    }

    public boolean isPingWifiGateSuccess() {
        return isPingWifiGateSuccess;
    }

    public boolean isRoamingSwitchOpen() {
        return isRoamingSwitchOpen;
    }

    public boolean isTelDataSwitchOpen() {
        return isTelDataSwitchOpen;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setAirplaneSwitchOpen(boolean isAirplaneSwitchOpen) {
        this.isAirplaneSwitchOpen = isAirplaneSwitchOpen;
    }

    public void setCountActiveSimcard(int countActiveSimcard) {
        this.countActiveSimcard = countActiveSimcard;
    }

    public void setCountSimcard(int countSimcard) {
        this.countSimcard = countSimcard;
    }

    /**
     * Stores an absolute count and never increments it, so the caller must keep the running total
     * itself.
     */
    public void setCountTelNetworkTypeChanged(int countTelNetworkTypeChanged) {
        this.countTelNetworkTypeChanged = countTelNetworkTypeChanged;
    }

    public void setCountTelSignalChanged(int countTelSignalChanged) {
        this.countTelSignalChanged = countTelSignalChanged;
    }

    public void setCountWifiSignalChanged(int countWifiSignalChanged) {
        this.countWifiSignalChanged = countWifiSignalChanged;
    }

    public void setDlSpeed(float dlSpeed) {
        this.dlSpeed = dlSpeed;
    }

    /**
     * Unlike the stateChanged* setters, this overwrites, so a later false clears an earlier
     * success.
     */
    public void setPingWifiGateSuccess(boolean pingWifiGateSuccess) {
        isPingWifiGateSuccess = pingWifiGateSuccess;
    }

    public void setRoamingSwitchOpen(boolean roamingSwitchOpen) {
        isRoamingSwitchOpen = roamingSwitchOpen;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    /**
     * Once a positive value is stored, later calls are ignored. For example, starting from 0,
     * setting 2 stores 2, and a later 1 is dropped, so 2 remains. A stored 0 or negative value is
     * still replaced, so the first positive event wins.
     */
    public void setStateChangedAirSwitch(int stateChangedAirSwitch) {
        if (this.stateChangedAirSwitch > 0) {
            return;
        }
        this.stateChangedAirSwitch = stateChangedAirSwitch;
    }

    /**
     * Same first-positive-wins guard as the air switch setter: a flag such as
     * ACTION_STATE_WIFI_TO_TEL (32) stays in place even if ACTION_STATE_TEL_TO_WIFI (16) is set
     * later.
     */
    public void setStateChangedBetweenTelAndWifi(int stateChangedBetweenTelAndWifi) {
        if (this.stateChangedBetweenTelAndWifi > 0) {
            return;
        }
        this.stateChangedBetweenTelAndWifi = stateChangedBetweenTelAndWifi;
    }

    /**
     * Same guard, so ACTION_SWITCH_CLOSE_TO_OPEN (1) stored first blocks a later
     * ACTION_SWITCH_OPEN_TO_CLOSE (2).
     */
    public void setStateChangedTelDataSwitch(int stateChangedTelDataSwitch) {
        if (this.stateChangedTelDataSwitch > 0) {
            return;
        }
        this.stateChangedTelDataSwitch = stateChangedTelDataSwitch;
    }

    /**
     * Same guard as the other stateChanged* setters; a positive value already stored cannot be
     * cleared back to 0 through this method.
     */
    public void setStateChangedWifiSwitch(int stateChangedWifiSwitch) {
        if (this.stateChangedWifiSwitch > 0) {
            return;
        }
        this.stateChangedWifiSwitch = stateChangedWifiSwitch;
    }

    public void setTelDataSwitchOpen(boolean telDataSwitchOpen) {
        isTelDataSwitchOpen = telDataSwitchOpen;
    }

    /**
     * Accepts any int without checking it, so a value that is not a TEL_NETWORK_TYPE_* code makes
     * all three currentNetworkTypeIs* checks return false.
     */
    public void setTelNetworkTypeCurrent(int telNetworkTypeCurrent) {
        this.telNetworkTypeCurrent = telNetworkTypeCurrent;
    }

    public void setTelNetworkTypePreferred(int telNetworkTypePreferred) {
        this.telNetworkTypePreferred = telNetworkTypePreferred;
    }

    public void setTelNetworkTypeSupported(int telNetworkTypeSupported) {
        this.telNetworkTypeSupported = telNetworkTypeSupported;
    }

    public void setUlspeed(float ulspeed) {
        this.ulspeed = ulspeed;
    }

    public void setWifiConnected(boolean wifiConnected) {
        isWifiConnected = wifiConnected;
    }

    public void setWifiFreq(int wifiFreq) {
        this.wifiFreq = wifiFreq;
    }

    public void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    @Override
    public String toString() {
        // Prints the raw field values, so unset int readings appear as -2147483648 rather than as
        // a blank.
        return "DataDiagnosisIndex{" + "isWifiConnected=" + isWifiConnected
                + ", rtt=" + rtt + ", dlSpeed=" + dlSpeed
                + ", ulspeed=" + ulspeed + ", wifiFreq=" + wifiFreq
                + ", wifiSignalStrength=" + wifiSignalStrength + ", isPingWifiGateSuccess="
                + isPingWifiGateSuccess + ", rsrp=" + rsrp
                + ", telNetworkTypeSupported=" + telNetworkTypeSupported
                + ", telNetworkTypePreferred=" + telNetworkTypePreferred
                + ", telNetworkTypeCurrent=" + telNetworkTypeCurrent
                + ", countTelNetworkTypeChanged=" + countTelNetworkTypeChanged
                + ", countTelSignalChanged=" + countTelSignalChanged
                + ", countWifiSignalChanged=" + countWifiSignalChanged
                + ", isTelDataSwitchOpen=" + isTelDataSwitchOpen
                + ", stateChangedBetweenTelAndWifi="
                + stateChangedBetweenTelAndWifi
                + ", stateChangedWifiSwitch="
                + stateChangedWifiSwitch
                + ", stateChangedTelDataSwitch="
                + stateChangedTelDataSwitch
                + ", stateChangedAirSwitch=" + stateChangedAirSwitch
                + ", isRoamingSwitchOpen=" + isRoamingSwitchOpen
                + ", isAirplaneSwitchOpen=" + isAirplaneSwitchOpen
                + ", countSimcard=" + countSimcard
                + ", countActiveSimcard=" + countActiveSimcard
                + "}";
    }
}
