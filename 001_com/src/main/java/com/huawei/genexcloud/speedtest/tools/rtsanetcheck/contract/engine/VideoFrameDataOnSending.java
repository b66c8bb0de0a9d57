/*
 * One outgoing video frame for RtsaApi.sendVideoFrameData: its size, the raw bytes with their
 * length, the capture time, the frame type and a reference timestamp.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

public class VideoFrameDataOnSending {
    /**
     * 帧宽
     */
    public int uiWidth;

    /**
     * 帧高
     */
    public int uiHeight;

    /**
     * 采集的原始数据
     */
    public byte[] pcData;

    /**
     * 帧数据长度
     */
    public int uiDataLen;

    /**
     * 采集时间
     */
    public long timeSample;

    /**
     * 帧类型
     */
    public int frameType;

    /**
     * 参考帧时间戳
     */
    public int refFrameTs;

    /**
     * Prints the array's length rather than its bytes, or 0 when pcData is null, so uiDataLen can
     * be checked against the real buffer size.
     */
    @Override
    public String toString() {
        return "VideoFrameDataOnSending{" +
                "uiWidth=" + uiWidth +
                ", uiHeight=" + uiHeight +
                ", pcData=" + (pcData == null ? 0 : pcData.length) +
                ", uiDataLen=" + uiDataLen +
                ", timeSample=" + timeSample +
                ", frameType=" + frameType +
                ", refFrameTs=" + refFrameTs +
                '}';
    }
}
