package com.huawei.hms.petalspeed.speedtest.evaluation.estimate;

import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;

/**
 * Implementations take one sample per evaluate call and keep it until clear resets them.
 */
public interface ISpeedTestEstimator {
    /** 
     * 算法评估
     * @param speed 滤波后带宽速率，单位: mbps
     * @param oriSpeed 原始滤波前带宽速率，单位: mbps
     *
     **/
    EvalResult evaluate(float speed, float oriSpeed);

    /**
     * 清除评估算法数据并重置评估算法
     **/
    void clear();

    /**
     * 获取当前评估算法挂起点
     **/
    int getEvalSuspendPoint();

    /**
     * 获取当前评估算法模型版本号
     **/
    String getModelVersion();
}
