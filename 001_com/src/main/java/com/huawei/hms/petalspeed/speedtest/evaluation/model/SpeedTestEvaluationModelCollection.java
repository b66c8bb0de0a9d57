/*
 * Stores models keyed by evaluation end time, along with the evaluation points, suspend point and
 * version that the builder sets.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedTestEvaluationModelCollection implements ISpeedTestEvaluationModelCollection {

    /**
     * Keyed by getEvalEndTime, so adding two models with the same end time keeps only the later
     * one.
     */
    private final Map<Integer, IEvaluationModel> models;

    private String modelVersion;

    private List<Integer> evaluatePoints;

    private int evalSuspendPoint;

    public SpeedTestEvaluationModelCollection() {
        models = new HashMap<>();
    }

    @Override
    public void setEvaluatePoints(List<Integer> evaluatePoints) {
        this.evaluatePoints = evaluatePoints;
    }

    @Override
    public void addModel(IEvaluationModel model) {
        models.put(model.getEvalEndTime(), model);
    }

    /**
     * Returns a fresh list of the stored models in HashMap order, not sorted by end time; changing
     * the list does not affect the map.
     */
    @Override
    public List<IEvaluationModel> getModels() {
        return new ArrayList<>(models.values());
    }

    @Override
    public String getModelVersion() {
        return modelVersion;
    }

    /**
     * Looks up by evaluation end time, not by position; an end time with no model gives null.
     */
    @Override
    public IEvaluationModel getEvaluationModel(int k) {
        return models.get(k);
    }

    @Override
    public List<Integer> getEvaluatePoints() {
        return evaluatePoints;
    }

    @Override
    public int getEvalSuspendPoint() {
        return evalSuspendPoint;
    }

    public void setEvalSuspendPoint(int evalSuspendPoint) {
        this.evalSuspendPoint = evalSuspendPoint;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }
}
