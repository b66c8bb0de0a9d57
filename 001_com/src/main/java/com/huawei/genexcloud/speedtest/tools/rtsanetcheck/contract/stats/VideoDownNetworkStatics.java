/*
 * Plain holder for downlink network statistics. Every field is public and starts at zero, so
 * callers may either assign fields directly or use the accessors; nothing here computes or checks
 * a value.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class VideoDownNetworkStatics {
    public int netState = 0;                /* 网路状态 */
    /**
     * The class stores whatever is set. If a value follows the scale in its note, 10 lost out of
     * 1000 packets gives 10*256/1000 = 2.56, kept as 2, and 256 would mean every packet lost.
     */
    public int lostRate = 0;                /* 乘以256再除以总包数，然后取整 */
    public int longTermLossRate = 0;                /*  乘以256再除以总包数，然后取整 */
    /**
     * Has no getter or setter, so it can only be read or written through the public field.
     */
    public int avgdelay = 0;                /* WebRTC计算出的平均延时, 单位：ms */
    public int curRecvBitRate = 0;          /* 当前接收码率，单位：kbps */
    /**
     * The byte total is a long while the packet count is an int, so the byte count can grow past
     * the int range.
     */
    public long totalByte = 0L;                  /* 从开始到当前接收包总字节 */
    public int totalPacketNum = 0;          /* 从开始到当前接收包个数 */
    public int estimateBitRate = 0;         /* 带宽检测计算的估计带宽,单位kbit/s*/
    public int streamNum = 0;   //下行码流数量

    public int getCurRecvBitRate() {
        return curRecvBitRate;
    }

    public int getEstimateBitRate() {
        return estimateBitRate;
    }

    public int getLongTermLossRate() {
        return longTermLossRate;
    }

    public int getLostRate() {
        return lostRate;
    }

    public int getNetState() {
        return netState;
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

    public void setCurRecvBitRate(int curRecvBitRate) {
        this.curRecvBitRate = curRecvBitRate;
    }

    public void setEstimateBitRate(int estimateBitRate) {
        this.estimateBitRate = estimateBitRate;
    }

    public void setLongTermLossRate(int longTermLossRate) {
        this.longTermLossRate = longTermLossRate;
    }

    public void setLostRate(int lostRate) {
        this.lostRate = lostRate;
    }

    public void setNetState(int netState) {
        this.netState = netState;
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
        // Falls back to Object's form of class name and hash, so no field values appear in logs.
        return super.toString();
    }
}
