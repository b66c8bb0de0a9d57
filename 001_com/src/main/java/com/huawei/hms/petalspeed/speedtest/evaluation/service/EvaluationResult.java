/*
 * Pairs a fixed evaluation status with a time point that can be changed later. Each create
 * overload is shorthand for the matching constructor, and timePoint stays 0 when only a status is
 * given.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.service;

public class EvaluationResult {
    private final EvaluationStatus status;

    /**
     * Unlike status, this value can change after construction through setTimePoint.
     */
    private int timePoint;

    public EvaluationResult(EvaluationStatus evaluationStatus) {
        this.status = evaluationStatus;
    }

    public static EvaluationResult create(EvaluationStatus evaluationStatus) {
        return new EvaluationResult(evaluationStatus);
    }

    public EvaluationStatus getStatus() {
        return this.status;
    }

    public int getTimePoint() {
        return this.timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public static EvaluationResult create(EvaluationStatus evaluationStatus, int timePoint) {
        return new EvaluationResult(evaluationStatus, timePoint);
    }

    public EvaluationResult(EvaluationStatus evaluationStatus, int timePoint) {
        this.status = evaluationStatus;
        this.timePoint = timePoint;
    }
}
