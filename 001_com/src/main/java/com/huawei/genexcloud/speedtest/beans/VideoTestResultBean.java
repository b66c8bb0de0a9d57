/*
 * Holds the outcome of one video playback test: resolution, start delay, stall rate, video MOS
 * score and download speed. All are set in one constructor and can be changed through setters.
 */
package com.huawei.genexcloud.speedtest.beans;

public class VideoTestResultBean {
    private int resolutionRatio; //分辨率
    private long startDelay; //起播时延
    private float cartonRate; //卡顿率
    private float vmos; //video mos即视频体验卡顿评价
    /**
     * 下载速度
     *
     */
    private long downLoadSpeed;

    /**
     * Arguments run resolution, start delay, stall rate, vmos, download speed. cartonRate and vmos
     * are both floats, so swapping them compiles without error; startDelay and downLoadSpeed are
     * both longs, with the same risk.
     */
    public VideoTestResultBean(int resolutionRatio, long startDelay, float cartonRate, float vmos, long downLoadSpeed) {
        this.resolutionRatio = resolutionRatio;
        this.startDelay = startDelay;
        this.cartonRate = cartonRate;
        this.vmos = vmos;
        this.downLoadSpeed = downLoadSpeed;
    }

    public float getCartonRate() {
        return cartonRate;
    }

    public long getDownLoadSpeed() {
        return downLoadSpeed;
    }

    public int getResolutionRatio() {
        return resolutionRatio;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public float getVmos() {
        return vmos;
    }

    public void setCartonRate(float cartonRate) {
        this.cartonRate = cartonRate;
    }

    public void setDownLoadSpeed(long downLoadSpeed) {
        this.downLoadSpeed = downLoadSpeed;
    }

    public void setResolutionRatio(int resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setVmos(float vmos) {
        this.vmos = vmos;
    }
}
