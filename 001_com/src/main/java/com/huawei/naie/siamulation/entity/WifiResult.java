/*
 * Holds the result of WifiUtils.parserWifi: coverage as a percent from 0 to 100, with the quality
 * and suggestion given as Android string resource ids rather than text.
 */
package com.huawei.naie.siamulation.entity;

/**
 * WifiResult
 */
public class WifiResult {
    private float signalCoverage;

    /**
     * A resource id, resolved with Context.getString before it is shown. It is 0 until set.
     */
    private int signalQuality;

    private int suggestion;

    public float getSignalCoverage() {
        return signalCoverage;
    }

    public int getSignalQuality() {
        return signalQuality;
    }

    public int getSuggestion() {
        return suggestion;
    }

    public void setSignalCoverage(float signalCoverage) {
        this.signalCoverage = signalCoverage;
    }

    public void setSignalQuality(int signalQuality) {
        this.signalQuality = signalQuality;
    }

    public void setSuggestion(int suggestion) {
        this.suggestion = suggestion;
    }
}
