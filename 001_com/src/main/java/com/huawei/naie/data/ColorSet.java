/*
 * Holds one color band, a color value paired with the low and high ends of a float range. The
 * constructor stores the three values as given and does not order them. The empty constructor
 * leaves min, max and color at zero until the setters run.
 */
package com.huawei.naie.data;

/**
 * 颜色区间信息
 */
public class ColorSet {
    // 颜色范围最小值
    private float min;

    // 颜色范围最大值
    private float max;

    // 颜色值
    private int color;

    public ColorSet() {
    }

    /**
     * 构造ColorSet
     * @param min
     *            颜色范围最小值
     * @param max
     *            颜色范围最大值
     * @param color
     *            颜色值
     */
    public ColorSet(float min, float max, int color) {
        this.min = min;
        this.max = max;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }
}
