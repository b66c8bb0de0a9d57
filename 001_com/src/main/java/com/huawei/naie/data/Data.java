/*
 * Holds one sample as x, y and value with getters only; the empty constructor leaves all three at
 * 0.0, so only the three-argument constructor sets them here.
 */
package com.huawei.naie.data;

/**
 * 仿真采样点：网格中心坐标（米）及该点的信号强度（dBm）
 */
public class Data {
    private double x;

    private double y;

    private double value;

    public Data() {
    }

    public Data(double x, double y, double value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getValue() {
        return value;
    }
}
