/*
 * Holds one legend row for the speed map, pairing a colour resource id with a message resource id;
 * both are plain ints set at construction and can be changed later.
 */
package com.huawei.genexcloud.speedtest.speedmap.model;

public class SpeedMapTipsEntity {
    private int color;
    private int msg;

    public SpeedMapTipsEntity(int color, int msg) {
        this.color = color;
        this.msg = msg;
    }

    public int getColor() {
        return color;
    }

    public int getMsg() {
        return msg;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
