/*
 * Five outcomes an evaluation can report, carried by EvaluationResult.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.service;

public enum EvaluationStatus {
    SATISFIED,
    NOT_SATISFIED,
    END_EVALUATED,
    NEVER_NO_EVALUATED,
    CONTINUE_EVALUATED
}
