package com.amap.api.maps.model.animation;

/**
 * Stand-in for the AMap SDK's marker Animation: its duration and fill mode.
 */
public abstract class Animation {
    public static final int FILL_MODE_FORWARDS = 0;

    public static final int FILL_MODE_BACKWARDS = 1;

    private long duration;

    private int fillMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getFillMode() {
        return fillMode;
    }

    /**
     * The scale a marker has once the animation has run.
     */
    public abstract float getEndScale();
}
