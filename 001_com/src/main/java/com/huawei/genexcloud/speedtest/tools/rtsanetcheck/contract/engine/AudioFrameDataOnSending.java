/*
 * One outgoing audio frame for RtsaApi.sendAudioFrameData: the bytes, their valid length and the
 * volume.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

public class AudioFrameDataOnSending {

    /**
     * 实际数据长度
     */
    public int len;

    /**
     * 音频的音量大小
     */
    public int volume;

    /**
     * 原始帧数据
     */
    public byte[] data;
}
