/*
 * Pairs two int ids, a color and a message, such as the drawable and string resource constants
 * declared in WifiResultLevel; both can be replaced after construction.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

/**
 * wifi tips
 */
public class WifiResultTipsEntity {
    private int color;

    private int msg;

    public WifiResultTipsEntity(int color, int msg) {
        this.color = color;
        this.msg = msg;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
