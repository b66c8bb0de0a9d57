package com.huawei.hms.petalspeed.speedtest.model;

/**
 * Units that SpeedUtil.toMbsOrMbps takes when converting speed values.
 */
public enum SpeedTestUnit {
    MBPS,
    MBS,
    KBS
}
