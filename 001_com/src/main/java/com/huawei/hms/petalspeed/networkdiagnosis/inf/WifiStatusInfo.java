package com.huawei.hms.petalspeed.networkdiagnosis.inf;

import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SignalStrengthLevel;

public interface WifiStatusInfo {
    String getName();
    String getIp();
    /**
     * Returns a String, unlike the int from NetworkStatusInfo.getSignalStrength. Parse it before
     * comparing numbers.
     */
    String getRssi();
    /**
     * 返回当前wifi AP的频率
     * @return int频率
     */
    int getFrequency();
    int getChannel();
    /*
    wifi代理网关信息
     */
    String getGateway();
    SignalStrengthLevel getSignalStrengthLevel();
    /**
     * setting 的wifi管理信息 static wifi 可获取dns
     * @return dns1
     */
    String getDNS1();
    /**
     * setting 的wifi管理信息 static wifi 可获取dns
     * @return dns2
     */
    String getDNS2();
}
