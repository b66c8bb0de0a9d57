/*
 * Holds the parameters of a tree-ensemble evaluation model: feature names, thresholds, norms,
 * network types, pass and stop gradient ranges, a list of decision trees and peak times, plus the
 * evaluation end time that IEvaluationModel exposes. It is a mutable container only. Nothing here
 * checks that the lists are non-null or agree in length, so any caller that pairs entries by
 * position relies on the loaded data. Getters return the stored list references themselves, so a
 * caller's edits reach this model.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model.rf;

import com.huawei.hms.petalspeed.speedtest.evaluation.model.IEvaluationModel;

import java.util.List;

public class RandomForestEvaluationModel implements IEvaluationModel {
    /**
     * Defaults to 0 until setEvalEndTime runs, and getEvalEndTime then reports 0.
     */
    private int evalEndTime;

    private List<String> featureNames;

    private List<Double> thresholds;

    private List<Double> norms;

    private List<String> networkTypes;

    /**
     * Each entry pairs a feature name with a lower and upper limit (see SpeedTestGradientRange).
     */
    private List<SpeedTestGradientRange> gradientPassRanges;

    private List<SpeedTestGradientRange> gradientStopRanges;

    /**
     * Every element is one SpeedTestEstimateDecisionTree; the list itself may be null if never
     * set.
     */
    private List<SpeedTestEstimateDecisionTree> estimateTrees;

    private List<Integer> peakTimes;

    public List<SpeedTestEstimateDecisionTree> getEstimateTrees() {
        return this.estimateTrees;
    }

    /**
     * Implements the IEvaluationModel accessor; it is the only interface-marked member in this
     * class.
     */
    @Override
    public int getEvalEndTime() {
        return this.evalEndTime;
    }

    public List<String> getFeatureNames() {
        return this.featureNames;
    }

    public List<SpeedTestGradientRange> getGradientPassRanges() {
        return this.gradientPassRanges;
    }

    public List<SpeedTestGradientRange> getGradientStopRanges() {
        return this.gradientStopRanges;
    }

    public List<String> getNetworkTypes() {
        return this.networkTypes;
    }

    public List<Double> getNorms() {
        return this.norms;
    }

    public List<Integer> getPeakTimes() {
        return this.peakTimes;
    }

    public List<Double> getThresholds() {
        return this.thresholds;
    }

    public void setEstimateTrees(List<SpeedTestEstimateDecisionTree> estimateTrees) {
        this.estimateTrees = estimateTrees;
    }

    public void setEvalEndTime(int evalEndTime) {
        this.evalEndTime = evalEndTime;
    }

    public void setFeatureNames(List<String> featureNames) {
        this.featureNames = featureNames;
    }

    public void setGradientPassRanges(List<SpeedTestGradientRange> gradientPassRanges) {
        this.gradientPassRanges = gradientPassRanges;
    }

    public void setGradientStopRanges(List<SpeedTestGradientRange> gradientStopRanges) {
        this.gradientStopRanges = gradientStopRanges;
    }

    public void setNetworkTypes(List<String> networkTypes) {
        this.networkTypes = networkTypes;
    }

    public void setNorms(List<Double> norms) {
        this.norms = norms;
    }

    public void setPeakTimes(List<Integer> peakTimes) {
        this.peakTimes = peakTimes;
    }

    public void setThresholds(List<Double> thresholds) {
        this.thresholds = thresholds;
    }

    /**
     * Nested lists print through their elements' toString, so gradient ranges print their fields
     * while decision trees, which define no toString, print as default object strings.
     */
    public String toString() {
        return "RandomForestEvaluationModel{evalEndTime=" + this.evalEndTime + ", featureNames=" + this.featureNames + ", thresholds=" + this.thresholds + ", norms=" + this.norms + ", networkTypes=" + this.networkTypes + ", gradientPassRanges=" + this.gradientPassRanges + ", gradientStopRanges=" + this.gradientStopRanges + ", estimateTrees=" + this.estimateTrees + ", peakTimes=" + this.peakTimes + "}";
    }
}
