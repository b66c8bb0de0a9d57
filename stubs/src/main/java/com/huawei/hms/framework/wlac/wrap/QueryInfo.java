package com.huawei.hms.framework.wlac.wrap;

/**
 * Stand-in for the HMS WLAC SDK's state of one acceleration: running or not, and the seconds left.
 */
public class QueryInfo {
    private final boolean status;

    private final long duration;

    public QueryInfo(boolean status, long duration) {
        this.status = status;
        this.duration = duration;
    }

    public boolean getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }
}
