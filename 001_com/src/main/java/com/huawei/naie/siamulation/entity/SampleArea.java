/*
 * Rectangle set field by field through setters only; nothing checks that xMin stays below xMax or
 * yMin below yMax, and any bound left unset stays 0.
 */
package com.huawei.naie.siamulation.entity;

/**
 * 仿真采样区域，单位为米
 */
public class SampleArea {
    private float xMin;

    private float xMax;

    private float yMin;

    private float yMax;

    public void setxMin(float xMin) {
        this.xMin = xMin;
    }

    public void setxMax(float xMax) {
        this.xMax = xMax;
    }

    public void setyMin(float yMin) {
        this.yMin = yMin;
    }

    public void setyMax(float yMax) {
        this.yMax = yMax;
    }
}
