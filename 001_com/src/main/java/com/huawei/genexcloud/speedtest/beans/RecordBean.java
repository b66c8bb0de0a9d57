/*
 * Plain data holder for one speed-test record: carrier, server, location, rates, latency, jitter,
 * loss rate and traffic in each direction. Only the loss-rate field carries a Gson SerializedName,
 * so its JSON key is "lossRate", while every other field maps under its own field name.
 */
package com.huawei.genexcloud.speedtest.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Has no declared constructor, so it is filled through the default one, either by the setters or
 * by Gson setting fields through reflection.
 */
public class RecordBean {
    /**
     * 运营商
     */
    private String carrier;

    /**
     * 服务器名称
     */
    private String serverName;

    /**
     * The network type is kept as an int code; its values are not defined in this class.
     */
    private int networkType;

    /**
     * 位置
     */
    private String location;

    /**
     * 下载速率
     */
    private double downloadRate;

    /**
     * 上传速率
     */
    private double uploadRate;

    /**
     * 时延
     */
    private int latency;

    /**
     * 抖动
     */
    private int jitter;

    /**
     * 丢包率
     */
    @SerializedName("lossRate")
    private double lossrate;

    /**
     * 下行用量
     */
    private long downloadTraffic;

    /**
     * 上行用量
     */
    private long uploadTraffic;

    public String getCarrier() {
        return carrier;
    }

    public double getDownloadRate() {
        return downloadRate;
    }

    public long getDownloadTraffic() {
        return downloadTraffic;
    }

    public int getJitter() {
        return jitter;
    }

    public int getLatency() {
        return latency;
    }

    public String getLocation() {
        return location;
    }

    /**
     * The getter and setter use the name LossRate over the field lossrate, and the JSON key
     * matches them through the annotation.
     */
    public double getLossRate() {
        return lossrate;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getServerName() {
        return serverName;
    }

    public double getUploadRate() {
        return uploadRate;
    }

    public long getUploadTraffic() {
        return uploadTraffic;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDownloadRate(double downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setDownloadTraffic(long downloadTraffic) {
        this.downloadTraffic = downloadTraffic;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLossRate(double lossrate) {
        this.lossrate = lossrate;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUploadRate(double uploadRate) {
        this.uploadRate = uploadRate;
    }

    public void setUploadTraffic(long uploadTraffic) {
        this.uploadTraffic = uploadTraffic;
    }
}
