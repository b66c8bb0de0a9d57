/*
 * Mutable holder: setData keeps the given list reference and setMin stores its value unchecked, so
 * min is never recomputed from the data here.
 */
package com.huawei.naie.data;

import java.util.List;

/**
 * Wi-Fi 仿真结果：采样点列表及其中的最小信号强度（dBm）
 */
public class Wifi {
    private List<Data> data;

    private double min;

    public List<Data> getData() {
        return data;
    }

    public double getMin() {
        return min;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
