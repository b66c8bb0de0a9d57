/*
 * Collects the bandwidth rate samples of one speed test and decides, at the sample counts that the
 * model collection marks as evaluation points, whether to pass the history to a model executor.
 * Each evaluate call adds one entry to each of two parallel histories, one filtered and one
 * original. It then passes three gates: the shared gradient-stop flag, the sample-count check and
 * the model lookup. If any gate fails, the call returns the default result. The histories and the
 * shared helper state carry over from call to call until clear is called.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.estimate;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.evaluation.execute.EvaluateExecuteCreator;
import com.huawei.hms.petalspeed.speedtest.evaluation.execute.IEvaluateExecutor;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.IEvaluationModel;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.ISpeedTestEvaluationModelCollection;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.EvaluationResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.EvaluationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * a SpeedTestEstimator class
 */
public class SpeedTestEstimator implements ISpeedTestEstimator {
    private static final String TAG = "SpeedTestEstimator";

    /**
     * Filtered rates, one per evaluate call, with near-zero readings replaced by the previous
     * value; its size is the sample count matched against the evaluation points.
     */
    private final List<Float> speedRecords = new ArrayList<>();

    /**
     * Unfiltered rates, added unchanged on every call, so this list stays the same length as
     * speedRecords.
     */
    private final List<Float> speedOriRecords = new ArrayList<>();

    private ISpeedTestEvaluationModelCollection ealuationModelCollection = null;

    /**
     * 评估方法构造方法
     *
     * @param collection 不同点 {@link ISpeedTestEvaluationModelCollection}
     */
    public SpeedTestEstimator(ISpeedTestEvaluationModelCollection collection) {
        this.ealuationModelCollection = collection;
    }

    /**
     * Looks up the model for a count of N+1 samples at point N/20, so 101 samples select the model
     * for point 5.
     */
    private IEvaluationModel getCurrentEvaluationModel(int dataSize) {
        return this.ealuationModelCollection.getEvaluationModel(getEvalPoint(dataSize - 1));
    }

    /**
     * Returns dataSize / 20 only for multiples of 20 greater than 20 and -1 otherwise: 100 gives
     * 5, while 20 and 90 both give -1.
     */
    private int getEvalPoint(int dataSize) {
        int delta = 20;
        if (dataSize > delta && dataSize % delta == 0) {
            return dataSize / delta;
        } else {
            return -1;
        }
    }

    /**
     * True when some point p has exactly p * 20 + 1 samples; for example, point 3 matches only 61
     * samples. An empty points list never matches.
     */
    private boolean isSatisfyEvalPoint(List<Integer> points, int dataSize) {
        boolean isSatisfy = false;
        int delta = 20;
        for (Integer point : points) {
            if (point * delta + 1 == dataSize) {
                isSatisfy = true;
                break;
            }
        }
        return isSatisfy;
    }

    /**
     * A null or empty history, or a count that is not on an evaluation point, yields
     * NOT_SATISFIED; only an exact match lets evaluate go on to the model lookup.
     */
    private EvaluationResult preEval(List<Float> data) {
        if (data == null || data.size() == 0) {
            return EvaluationResult.create(EvaluationStatus.NOT_SATISFIED);
        }
        int dataSize = data.size();
        List<Integer> evalPoints = this.ealuationModelCollection.getEvaluatePoints();
        LogManager.i(TAG, "model evalPoints is: " + evalPoints.toString() + ", dataSize: " + dataSize);
        if (!isSatisfyEvalPoint(evalPoints, dataSize)) {
            LogManager.i(TAG, "model isSatisfyEvalPoint block.");
            return EvaluationResult.create(EvaluationStatus.NOT_SATISFIED);
        }
        return EvaluationResult.create(EvaluationStatus.CONTINUE_EVALUATED);
    }

    @Override
    public void clear() {
        // Both histories are emptied together so they stay aligned, and the helper reset drops the
        // gradient-stop flag so the next test can be evaluated again.
        this.speedRecords.clear();
        this.speedOriRecords.clear();
        // 重置唯一helper中的值
        SpeedTestEstimatorHelper.getInstance().clear();
    }

    @Override
    public EvalResult evaluate(float speed, float oriSpeed) {
        // The original rate is recorded before any gate, so both histories grow by one on every
        // call, even when the call returns early.
        this.speedOriRecords.add(oriSpeed);
        // 如果从服务端获取到当前采样点速率为0，这里用前一个速率数据代替
        if (Math.abs(speed) < 1e-06F && this.speedRecords.size() >= 1) {
            // Uses the last element before this add, once one sample exists; a first zero is
            // stored as is.
            this.speedRecords.add(this.speedRecords.get(this.speedRecords.size() - 1));
        } else {
            this.speedRecords.add(speed);
        }
        // 如果评估器内部逻辑估计当前梯度不符合预测评估标准
        if (SpeedTestEstimatorHelper.getInstance().estimateGradientStop()) {
            // Once an executor has set the shared stop flag, every call ends here until clear is
            // called, although the histories above keep growing.
            return EvalResult.DEFAULT_EVALRESULT;
        }
        EvaluationResult result = this.preEval(this.speedRecords);
        // 样本点个数在模型中不存在
        if (result.getStatus() != EvaluationStatus.CONTINUE_EVALUATED) {
            LogManager.i(TAG, "model preEval block.");
            return EvalResult.DEFAULT_EVALRESULT; // 原数据返回，不做出停止测速决策
        }
        // The model is chosen from the full sample count, which preEval has just confirmed equals
        // p * 20 + 1.
        IEvaluationModel model = this.getCurrentEvaluationModel(this.speedRecords.size());
        if (model == null) {
            LogManager.i(TAG, "model is null.");
            return EvalResult.DEFAULT_EVALRESULT; // 原数据返回，不做出停止测速决策
        }
        // A new executor is built for each evaluation point reached, and it receives the live
        // history lists held by this object.
        EvaluateExecuteCreator creator = EvaluateExecuteCreator.getCreator();
        IEvaluateExecutor executor = creator.create(model);
        return executor.evaluate(this.speedRecords, this.speedOriRecords);
    }

    @Override
    public int getEvalSuspendPoint() {
        // Without a collection, the suspend point falls back to 200.
        if (this.ealuationModelCollection != null) {
            return this.ealuationModelCollection.getEvalSuspendPoint();
        } else {
            return 200;
        }
    }

    @Override
    public String getModelVersion() {
        return this.ealuationModelCollection != null ? this.ealuationModelCollection.getModelVersion() : "";
    }
}
