/*
 * Settings for RtsaApi.createEngine, with defaults such as a log size of 1024 and relay mode 1.
 * toString reports only whether appId and countryCode are empty, not their values. logPath and the
 * numeric and boolean fields are printed as they are.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

import android.text.TextUtils;

public class CreateParam {
    /**
     * appId
     */
    public String appId = "";

    /**
     * 日志存储的全路径(含文件名)
     */
    public String logPath = "";

    public int logFilter = 0;

    /**
     * 日志存储大小
     */
    public int logSize = 1024;

    /**
     * relayMode 信令服务场景类型
     */
    public int relayMode = 1;

    /**
     * 所处的地区国别
     */
    public String countryCode = "";

    /**
     * HA切流功能是否开启
     */
    public boolean enableHa = false;

    @Override
    public String toString() {
        return "CreateParam{" +
                "appIdEmpty?:'" + TextUtils.isEmpty(appId) + '\'' +
                ", logPath='" + logPath + '\'' +
                ", logFilter=" + logFilter +
                ", logSize=" + logSize +
                ", relayMode=" + relayMode +
                ", countryCodeEmpty='" + TextUtils.isEmpty(countryCode) + '\'' +
                ", enableHa=" + enableHa +
                '}';
    }
}
