/*
 * Plain holder for statistics about one sent video stream, tagged with a uid string. Every field
 * is public with a default of null or zero, and the accessors copy values in and out without
 * checks or conversion.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class VideoSendStatics {
    /**
     * Null until set, so getUid can return null for a record nobody has filled.
     */
    public String uid = null;
    public int streamType = 0;  //视频流类型
    public int frameRate = 0;   //视频采集帧率，单位：fps
    /**
     * These fields carry no note. Take their meaning and units from the code that fills them.
     */
    public int intralFrameOrigBitrate = 0;
    public int mediaBitrate = 0;
    public int networkBitrate = 0;
    public int estSendBitrate = 0;
    public int encodeType = 0;

    public int divideFrameDelay = 0;
    /**
     * Has no accessor pair, so it is read and written only through the public field.
     */
    public int avgDelay = 0;

    public int getDivideFrameDelay() {
        return divideFrameDelay;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public int getEstSendBitrate() {
        return estSendBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }


    public int getIntralFrameOrigBitrate() {
        return intralFrameOrigBitrate;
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

    public String getUid() {
        return uid;
    }


    public void setDivideFrameDelay(int divideFrameDelay) {
        this.divideFrameDelay = divideFrameDelay;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setEstSendBitrate(int estSendBitrate) {
        this.estSendBitrate = estSendBitrate;
    }



    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setIntralFrameOrigBitrate(int intralFrameOrigBitrate) {
        this.intralFrameOrigBitrate = intralFrameOrigBitrate;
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


    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Falls back to Object's form of class name and hash, so none of the fields appear in the
        // output.
        return super.toString();
    }
}
