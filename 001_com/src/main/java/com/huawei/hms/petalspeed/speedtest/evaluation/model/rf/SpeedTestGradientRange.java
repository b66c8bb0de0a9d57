/*
 * Pairs a feature name with a lower and an upper double limit. Both limits default to 0.0, and
 * nothing here enforces lowerLimit <= upperLimit.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model.rf;

public class SpeedTestGradientRange {
    private String featureName;

    private double lowerLimit;

    private double upperLimit;

    public String getFeatureName() {
        return this.featureName;
    }

    public double getLowerLimit() {
        return this.lowerLimit;
    }

    public double getUpperLimit() {
        return this.upperLimit;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String toString() {
        // Prints upperLimit before lowerLimit, the reverse of the field order.
        return "SpeedTestGradientRange{featureName='" + this.featureName + "', upperLimit=" + this.upperLimit + ", lowerLimit=" + this.lowerLimit + "}";
    }
}
