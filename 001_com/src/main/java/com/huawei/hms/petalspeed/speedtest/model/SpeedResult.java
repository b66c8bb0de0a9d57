package com.huawei.hms.petalspeed.speedtest.model;

import android.os.Parcelable;

import java.util.List;

/**
 * The result of one speed test: status, ping, download and upload.
 */
public abstract class SpeedResult implements Parcelable {
    public abstract boolean getStatus();

    public abstract PingResult getPingResult();

    public abstract LoadSpeedResult getDownloadSpeedResult();

    public abstract LoadSpeedResult getUploadSpeedResult();

    @Override
    public String toString() {
        return "SpeedResult{status=" + getStatus() + ", ping=" + getPingResult() + ", download="
            + getDownloadSpeedResult() + ", upload=" + getUploadSpeedResult() + '}';
    }

    /**
     * Latency and jitter in ms, loss in percent.
     */
    public abstract static class PingResult implements Parcelable {
        public abstract float getPingLatency();

        public abstract float getJitterLatency();

        public abstract float getPckLossPercent();

        @Override
        public String toString() {
            return "PingResult{latency=" + getPingLatency() + ", jitter=" + getJitterLatency() + ", loss="
                + getPckLossPercent() + '}';
        }
    }

    /**
     * One direction of a test: bytes, duration in ms, the average speed and the samples.
     */
    public abstract static class LoadSpeedResult implements Parcelable {
        public abstract long getAllByte();

        public abstract long getAllDelay();

        public abstract double getAvgSpeed();

        public abstract List<SpeedValueBean> getSpeedValues();

        @Override
        public String toString() {
            return "LoadSpeedResult{allByte=" + getAllByte() + ", allDelay=" + getAllDelay() + ", avgSpeed="
                + getAvgSpeed() + '}';
        }
    }
}
