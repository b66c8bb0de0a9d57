/*
 * Holds one evaluation outcome as a boolean together with an integer time point; neither field
 * changes after construction, and each createEvalRecord factory simply forwards to the matching
 * constructor.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model;

public class EvalResult {

    /**
     * Shared instance with a false result and time point 0.
     */
    public static final EvalResult DEFAULT_EVALRESULT = createEvalRecord(false);

    private final boolean evalResult;
    private int timePoint;

    public EvalResult(boolean result) {
        this.evalResult = result;
    }

    public static EvalResult createEvalRecord(boolean result) {
        return new EvalResult(result);
    }

    public boolean getEvalResult() {
        return evalResult;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public static EvalResult createEvalRecord(boolean result, int timePoint) {
        return new EvalResult(result, timePoint);
    }

    public EvalResult(boolean result, int timePoint) {
        this.evalResult = result;
        this.timePoint = timePoint;
    }
}
