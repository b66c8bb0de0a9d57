package com.amap.api.maps.model.animation;

/**
 * Stand-in for the AMap SDK's ScaleAnimation: scales a marker from one size to another.
 */
public class ScaleAnimation extends Animation {
    private final float fromX;

    private final float toX;

    private final float fromY;

    private final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public float getEndScale() {
        return getFillMode() == FILL_MODE_BACKWARDS ? Math.max(fromX, fromY) : Math.max(toX, toY);
    }
}
