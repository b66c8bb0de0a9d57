/*
 * Plain holder for uplink network statistics whose fields start at zero and are set and read
 * through accessors, with no validation or unit conversion.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class VideoUpNetworkStatics {
    /**
     * These fields have no access modifier, so same-package code can also write them directly.
     */
    int avgdelay = 0;          /* WebRTC计算出的平均延时, 单位：ms */
    /**
     * Kept as a long, unlike the int packet count, so the byte total can exceed the int range.
     */
    long totalByte = 0;        /* 从开始到当前发送包总字节 */
    int totalPacketNum = 0;    /* 从开始到当前发送包个数 */
    int curSendBitRate = 0;    /* 当前发送码率，单位：kbps */
    int estimateBitRate = 0;   /* 带宽检测计算的估计带宽,单位kbit/s*/
    int streamNum = 0;         /* 上行码流数量 */

    public int getAvgdelay() {
        return avgdelay;
    }

    public int getCurSendBitRate() {
        return curSendBitRate;
    }

    public int getEstimateBitRate() {
        return estimateBitRate;
    }

    public int getStreamNum() {
        return streamNum;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public int getTotalPacketNum() {
        return totalPacketNum;
    }

    public void setAvgdelay(int avgdelay) {
        this.avgdelay = avgdelay;
    }

    public void setCurSendBitRate(int curSendBitRate) {
        this.curSendBitRate = curSendBitRate;
    }

    public void setEstimateBitRate(int estimateBitRate) {
        this.estimateBitRate = estimateBitRate;
    }

    public void setStreamNum(int streamNum) {
        this.streamNum = streamNum;
    }

    public void setTotalByte(long totalByte) {
        this.totalByte = totalByte;
    }

    public void setTotalPacketNum(int totalPacketNum) {
        this.totalPacketNum = totalPacketNum;
    }

    @Override
    public String toString() {
        // Falls back to Object's form of class name and hash, so field values are not printed.
        return super.toString();
    }
}
