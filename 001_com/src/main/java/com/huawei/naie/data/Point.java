/*
 * Mutable integer point: both coordinates have setters, and the empty constructor starts at (0,
 * 0), which the class comment places at the house centre.
 */
package com.huawei.naie.data;

/**
 * 户型坐标系中的点，单位为毫米，原点在户型中心
 */
public class Point {
    private int x;

    private int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
