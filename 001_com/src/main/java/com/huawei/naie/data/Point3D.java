/*
 * Integer point fixed at construction, with getters only; the empty constructor gives (0, 0, 0),
 * in millimetres unlike the metre-based double classes.
 */
package com.huawei.naie.data;

/**
 * 三维点（如光猫位置），单位为毫米
 */
public class Point3D {
    private int x;

    private int y;

    private int z;

    public Point3D() {
    }

    public Point3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
