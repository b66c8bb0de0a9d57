package com.huawei.genexcloud.speedtest.wlac.beans;

/**
 * The cellular network's state before an acceleration starts (the baseline that later pings are
 * compared with). Kept as JSON in CacheData while the acceleration runs.
 */
public class CelluarNetState {
    public float delay;

    public float jitter;

    public String levelString;

    public String accelerateId;

    @Override
    public String toString() {
        return "CelluarNetState{delay=" + delay + ", jitter=" + jitter + ", levelString=" + levelString
            + ", accelerateId=" + accelerateId + "}";
    }
}
