/*
 * Plain holder for statistics about one received video stream, tagged with the sender's uid
 * string. All fields are public with defaults of null or zero, and the accessors only copy values
 * in and out with no checks, so a freshly built object reads as an empty record.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class VideoRecvStatics {
    /**
     * Stays null until it is assigned, so readers of getUid must allow for null.
     */
    public String uid = null;   //被收流用户id
    public int streamType = 0;  //视频流类型
    public int frameRate = 0;   //视频接收帧率，单位：fps
    public int mediaBitrate = 0;   //接收码率(media)，单位：kbps
    public int networkBitrate = 0; //接收码率(network)，单位：kbps
    public int estRecvBitrate = 0; //带宽探测计算出的估计带宽,单位：kbps
    public int totalFrozenTime = 0; //卡顿总时长，单位：ms
    /**
     * These fields carry no note. Take their meaning and units from whatever fills them, not from
     * the names.
     */
    public int intralFrameOriginBitrate = 0;
    public int dropDeltaFrameNum = 0;
    public int buildFrameDelay = 0;
    /**
     * Unlike the other fields, avgDelay has no getter or setter and is reachable only as a public
     * field.
     */
    public int avgDelay = 0;
    public int jitter = 0;

    public int getBuildFrameDelay() {
        return buildFrameDelay;
    }

    public int getDropDeltaFrameNum() {
        return dropDeltaFrameNum;
    }


    public int getEstRecvBitrate() {
        return estRecvBitrate;
    }


    public int getFrameRate() {
        return frameRate;
    }

    public int getIntralFrameOriginBitrate() {
        return intralFrameOriginBitrate;
    }

    public int getJitter() {
        return jitter;
    }

    public int getMediaBitrate() {
        return mediaBitrate;
    }

    public int getNetworkBitrate() {
        return networkBitrate;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getTotalFrozenTime() {
        return totalFrozenTime;
    }

    public String getUid() {
        return uid;
    }

    public void setBuildFrameDelay(int buildFrameDelay) {
        this.buildFrameDelay = buildFrameDelay;
    }

    public void setDropDeltaFrameNum(int dropDeltaFrameNum) {
        this.dropDeltaFrameNum = dropDeltaFrameNum;
    }



    public void setEstRecvBitrate(int estRecvBitrate) {
        this.estRecvBitrate = estRecvBitrate;
    }



    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setIntralFrameOriginBitrate(int intralFrameOriginBitrate) {
        this.intralFrameOriginBitrate = intralFrameOriginBitrate;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public void setMediaBitrate(int mediaBitrate) {
        this.mediaBitrate = mediaBitrate;
    }

    public void setNetworkBitrate(int networkBitrate) {
        this.networkBitrate = networkBitrate;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setTotalFrozenTime(int totalFrozenTime) {
        this.totalFrozenTime = totalFrozenTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Falls back to Object's form of class name and hash, so the field values are not printed.
        return super.toString();
    }
}
