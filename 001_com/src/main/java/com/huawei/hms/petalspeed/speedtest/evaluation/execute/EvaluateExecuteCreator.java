/*
 * Lazily creates one shared factory that maps evaluation models to executors. Only a
 * RandomForestEvaluationModel yields an executor; any other model, including null, yields null.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.execute;

import com.huawei.hms.petalspeed.speedtest.evaluation.execute.rf.RandomForestEvaluateExecutor;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.IEvaluationModel;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.RandomForestEvaluationModel;

/**
 * 模型执行器创建工厂类
 */
public class EvaluateExecuteCreator {
    /**
     * Being volatile, together with the double-checked lock in getCreator, makes sure that a
     * thread which sees a non-null creator also sees it fully constructed.
     */
    private volatile static EvaluateExecuteCreator creator = null;

    private EvaluateExecuteCreator() {

    }

    /**
     * 获取生成工厂类方法
     *
     * @return 生成器工厂
     */
    public static EvaluateExecuteCreator getCreator() {
        if (creator == null) {
            synchronized (EvaluateExecuteCreator.class) {
                if (creator == null) {
                    creator = new EvaluateExecuteCreator();
                }
            }
        }
        return creator;
    }

    /**
     * 执行器生产方法
     *
     * @param model 不同 {@link IEvaluationModel}
     * @return 不同 {@link IEvaluateExecutor}
     */
    public IEvaluateExecutor create(IEvaluationModel model) {
        if (model instanceof RandomForestEvaluationModel) {
            // Builds a new executor on every call, bound to the given model.
            return new RandomForestEvaluateExecutor((RandomForestEvaluationModel) model);
        } else {
            return null;
        }
    }
}
