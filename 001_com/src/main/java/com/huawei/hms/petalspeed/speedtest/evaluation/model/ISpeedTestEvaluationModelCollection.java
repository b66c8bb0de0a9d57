package com.huawei.hms.petalspeed.speedtest.evaluation.model;

import java.util.List;

/**
 * Models, stop points and suspend point read from one model file. The shown implementation looks
 * models up by their eval end time.
 */
public interface ISpeedTestEvaluationModelCollection {
    /**
     * Set evaluation point.
     *
     * @param evaluatePoints evaluation point to set
     */
    void setEvaluatePoints(List<Integer> evaluatePoints);

    /**
     * Add model.
     *
     * @param model model
     */
    void addModel(IEvaluationModel model);

    /**
     * Get models.
     *
     * @return Models
     */
    List<IEvaluationModel> getModels();

    /**
     * Get model version.
     *
     * @return Model version
     */
    String getModelVersion();

    /**
     * Get evaluation model.
     *
     * @param index evaluation model index to get
     * @return Evaluation model
     */
    IEvaluationModel getEvaluationModel(int index);

    /**
     * Get evaluate points.
     *
     * @return Evaluate points
     */
    List<Integer> getEvaluatePoints();

    /**
     * Get evaluation suspend point.
     *
     * @return Evaluation suspend point
     */
    int getEvalSuspendPoint();
}
