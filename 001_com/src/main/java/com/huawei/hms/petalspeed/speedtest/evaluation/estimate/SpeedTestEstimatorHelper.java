/*
 * Holds one process-wide gradient-stop flag and a feature map shared by the estimator and the
 * random-forest executor. The executor sets the flag, the estimator reads it on every sample, and
 * clear resets both.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.estimate;

import java.util.HashMap;

/**
 * 测速评估过程中的一些公用特征参数和方法
 *
 */
public class SpeedTestEstimatorHelper {
    private static final SpeedTestEstimatorHelper INSTANCE = new SpeedTestEstimatorHelper();

    private final HashMap<String, Double> featuresMap;

    /**
     * Declared volatile, so a flag set on one thread is visible to later reads on another thread.
     */
    private volatile boolean gradientStopFlag;

    private SpeedTestEstimatorHelper() {
        gradientStopFlag = false;
        featuresMap = new HashMap<>();
    }

    /**
     * 线程安全的用法
     *
     * @return 单例实例
     */
    public static SpeedTestEstimatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 算法实例以及其内部状态就地清空
     */
    public void clear() {
        gradientStopFlag = false;
        featuresMap.clear();
    }

    /**
     * 由梯度超范围打开开关
     */
    public void enableGradientStop() {
        gradientStopFlag = true;
    }

    /**
     * 梯度超范围开关
     *
     * @return true只要超范围
     */
    public boolean estimateGradientStop() {
        return gradientStopFlag;
    }

    /**
     * Returns the live map, so changes made by callers remain until clear is called.
     */
    public HashMap<String, Double> getFeaturesMap() {
        return featuresMap;
    }
}
