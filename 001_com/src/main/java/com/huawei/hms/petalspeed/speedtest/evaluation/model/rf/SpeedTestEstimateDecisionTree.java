/*
 * Holds one decision tree as two int arrays, lefts and rights, and three lists: thresholds,
 * featureIndexs and classifierStats. The class only stores and returns them. No traversal or
 * length check happens here, and every field is null until its setter runs.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model.rf;

import java.util.List;

public class SpeedTestEstimateDecisionTree {
    private int[] lefts;

    private int[] rights;

    /**
     * The explicit null matches the field default, so getThresholds returns null before
     * setThresholds is called.
     */
    private List<Double> thresholds = null;

    private List<Integer> featureIndexs = null;

    private List<Double> classifierStats;

    public List<Double> getClassifierStats() {
        return this.classifierStats;
    }

    public List<Integer> getFeatureIndexs() {
        return this.featureIndexs;
    }

    /**
     * Returns the stored array itself, not a copy, so writes by the caller change this tree.
     */
    public int[] getLefts() {
        return this.lefts;
    }

    public int[] getRights() {
        return this.rights;
    }

    public List<Double> getThresholds() {
        return this.thresholds;
    }

    public void setClassifierStats(List<Double> classifierStats) {
        this.classifierStats = classifierStats;
    }

    public void setFeatureIndexs(List<Integer> featureIndexs) {
        this.featureIndexs = featureIndexs;
    }

    public void setLefts(int[] lefts) {
        this.lefts = lefts;
    }

    public void setRights(int[] rights) {
        this.rights = rights;
    }

    public void setThresholds(List<Double> thresholds) {
        this.thresholds = thresholds;
    }
}
