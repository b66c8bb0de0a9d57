/*
 * Holds one SIM's detection outcome: SIM info, index, availability, network type, SA/NSA
 * composition, LTE and NR readings, signal level and result extras.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;

public class DetectResult {
    DataSimInfo simInfo;                        //sim卡信息
    int simIndex;                               //sim卡序列
    boolean simAvaiable;                        //sim卡是否可用
    int netType;                                //网络模式
    NetworkComposition composition;             //SA,NSA
    /**
     * Readings start at Integer.MIN_VALUE so an unset value can be told apart from 0.
     */
    int rssi = Integer.MIN_VALUE;               //LTE信号强度
    int rsrp = Integer.MIN_VALUE;
    int rsrq = Integer.MIN_VALUE;
    int sinr = Integer.MIN_VALUE;
    int ssRsrp = Integer.MIN_VALUE;
    int ssRsrq = Integer.MIN_VALUE;
    int ssSinr = Integer.MIN_VALUE;
    int signalLevel;                            //信号等级
    ResultExtras resultExtras;

    /**
     * Returns Object's default class-and-hash text, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
