package com.huawei.hms.petalspeed.speedtest.evaluation.execute;

import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;

import java.util.List;

/**
 * SpeedTestEstimator passes its filtered and raw lists, which have equal length.
 */
public interface IEvaluateExecutor {
    /**
     * 算法执行接口
     * @param rttRecords 滤波后速率集合
     * @param rttOriRecords 原始速率集合
     * @return 评估结果 {@link EvalResult}
     */
    EvalResult evaluate(List<Float> rttRecords, List<Float> rttOriRecords);
}
