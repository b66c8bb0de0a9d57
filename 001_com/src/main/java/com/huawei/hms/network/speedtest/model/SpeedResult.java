package com.huawei.hms.network.speedtest.model;

import android.os.Parcelable;

/**
 * Result of one speed test: its status and the ping, download and upload parts.
 */
public abstract class SpeedResult implements Parcelable {
    public abstract boolean getStatus();

    public abstract PingResult getPingResult();

    public abstract LoadSpeedResult getDownloadSpeedResult();

    public abstract LoadSpeedResult getUploadSpeedResult();

    /**
     * Ping part: latency and jitter in ms, loss in percent.
     */
    public abstract static class PingResult implements Parcelable {
        public abstract float getPingLatency();

        public abstract float getJitterLatency();

        public abstract float getPckLossPercent();
    }

    /**
     * Download or upload part: bytes moved, time taken in ms, average speed in the unit set.
     */
    public abstract static class LoadSpeedResult implements Parcelable {
        public abstract long getAllByte();

        public abstract long getAllDelay();

        public abstract double getAvgSpeed();
    }
}
