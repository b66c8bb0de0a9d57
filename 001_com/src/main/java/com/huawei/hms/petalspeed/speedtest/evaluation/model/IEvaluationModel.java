/*
 * Exposes a model's evaluation end time, which collections use as its key.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model;

public interface IEvaluationModel {

    int getEvalEndTime();
}
