/*
 * Immutable sample of one speed measurement, holding its index, a speed value and an original
 * speed value. toSpeedUnitValueBean makes a new sample with both values passed through
 * SpeedUtil.toMbsOrMbps for a chosen unit.
 */
package com.huawei.hms.petalspeed.speedtest.model;

import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

public class SpeedValueBean {
    private final int index;
    private final double oriSpeedValue;
    private final double speedValue;

    public SpeedValueBean(int index, double speedValue, double oriSpeedValue) {
        this.index = index;
        this.speedValue = speedValue;
        this.oriSpeedValue = oriSpeedValue;
    }

    /**
     * Keeps the index and leaves the input object untouched; a null speedValueBean throws
     * NullPointerException.
     */
    public static SpeedValueBean toSpeedUnitValueBean(SpeedValueBean speedValueBean, SpeedTestUnit speedTestUnit) {
        return new SpeedValueBean(speedValueBean.index, SpeedUtil.toMbsOrMbps(speedTestUnit, speedValueBean.speedValue), SpeedUtil.toMbsOrMbps(speedTestUnit, speedValueBean.oriSpeedValue));
    }

    public int getIndex() {
        return this.index;
    }

    public double getOriSpeedValue() {
        return this.oriSpeedValue;
    }

    public double getSpeedValue() {
        return this.speedValue;
    }
}
