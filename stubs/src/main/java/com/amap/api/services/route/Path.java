package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's Path: length in metres and duration in seconds.
 */
public class Path {
    private float distance;

    private long duration;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
