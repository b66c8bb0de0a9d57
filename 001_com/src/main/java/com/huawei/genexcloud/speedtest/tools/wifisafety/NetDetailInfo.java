/*
 * Holds the wifi data, IP, encryption type and theoretical speed for one network so they can be
 * passed around together. Each field is null until its setter is called, and the setters store
 * values as given, without checks.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;

public class NetDetailInfo {

    private DataWifiInfo dataWifiInfo;

    private String ip;

    private String encryptionType;

    private String theoreticalSpeed;

    public DataWifiInfo getDataWifiInfo() {
        return dataWifiInfo;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public String getIp() {
        return ip;
    }

    public String getTheoreticalSpeed() {
        return theoreticalSpeed;
    }

    public void setDataWifiInfo(DataWifiInfo dataWifiInfo) {
        this.dataWifiInfo = dataWifiInfo;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTheoreticalSpeed(String theoreticalSpeed) {
        this.theoreticalSpeed = theoreticalSpeed;
    }
}
