/*
 * Extra options for RtsaApi.setOtherConfig. Fast forwarding and the command channel start off,
 * haTag starts empty, and toString prints all three.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

public class OtherConfig {

    /**
     * 快转发模式
     */
    public boolean fastForwarding = false;

    /**
     * command透传通道
     */
    public boolean command = false;

    public String haTag = "";

    @Override
    public String toString() {
        return "OtherConfig{" +
                "fastForwarding=" + fastForwarding +
                ", command=" + command +
                ", haTag='" + haTag + '\'' +
                '}';
    }
}
