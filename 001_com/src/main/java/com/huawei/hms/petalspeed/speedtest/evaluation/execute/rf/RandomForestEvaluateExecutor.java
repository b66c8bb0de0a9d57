/*
 * Scores one evaluation point with a random forest. evaluate builds an EvaluationRecord of
 * features from the two rate histories and the model's norms and peak times, then applies two
 * range gates. Failing the pass ranges only skips this point. Failing the stop ranges also sets
 * the shared gradient-stop flag, so the estimator skips every later point. Only a record inside
 * both gates is run through all trees, and the averaged tree output is compared with the model's
 * first threshold.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.execute.rf;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.SpeedTestEstimatorHelper;
import com.huawei.hms.petalspeed.speedtest.evaluation.execute.IEvaluateExecutor;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.RandomForestEvaluationModel;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.SpeedTestEstimateDecisionTree;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.SpeedTestGradientRange;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.EvaluationRecord;

import java.util.ArrayList;
import java.util.List;

public class RandomForestEvaluateExecutor implements IEvaluateExecutor {
    private static final String TAG = "RandomForestEvaluateExecutor";

    private RandomForestEvaluationModel model = null;

    public RandomForestEvaluateExecutor(RandomForestEvaluationModel model) {
        this.model = model;
    }

    /**
     * True only if every named feature lies inside its inclusive lower-to-upper range. An empty
     * range list passes, and a NaN feature also passes because both comparisons are false.
     */
    private boolean evalGradientPassRange(RandomForestEvaluationModel model, EvaluationRecord record) {
        List<SpeedTestGradientRange> ranges = model.getGradientPassRanges();
        for (SpeedTestGradientRange range : ranges) {
            String featureName = range.getFeatureName();
            double value = record.getFeatureValue(featureName);
            boolean less = range.getLowerLimit() > value;
            boolean more = range.getUpperLimit() < value;
            if (less || more) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same inclusive check to the stop ranges; the caller treats a false result as a
     * reason to halt all later evaluation.
     */
    private boolean evalGradientStopRange(RandomForestEvaluationModel model, EvaluationRecord record) {
        List<SpeedTestGradientRange> ranges = model.getGradientStopRanges();
        for (SpeedTestGradientRange range : ranges) {
            String featureName = range.getFeatureName();
            double value = record.getFeatureValue(featureName);
            boolean less = range.getLowerLimit() > value;
            boolean more = range.getUpperLimit() < value;
            if (less || more) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each tree is stored as parallel arrays indexed by node, with the root at 0, and feature
     * index -2 marks a leaf whose classifier stat is returned. For example, if node 0 tests
     * feature 3 against threshold 1.5 and the record's feature 3 is 1.2, the walk moves to
     * lefts[0]; a value equal to the threshold also goes left. The loop ends only when it reaches
     * a leaf.
     */
    private double evaluateDecisionTree(SpeedTestEstimateDecisionTree tree, EvaluationRecord record) {
        int[] lefts = tree.getLefts();
        int[] rights = tree.getRights();
        List<Integer> features = tree.getFeatureIndexs();
        List<Double> thresholds = tree.getThresholds();
        List<Double> values = tree.getClassifierStats();
        int index = 0;
        while (true) {
            int feature = features.get(index);
            if (feature == -2) {
                return values.get(index);
            } else if (record.getFeatureValueByIndex(feature) <= thresholds.get(index)) {
                index = lefts[index];
            } else {
                index = rights[index];
            }
        }
    }

    /**
     * Computes the arithmetic mean of the tree outputs, so 0.2, 0.6 and 0.7 give 0.5; with no
     * outputs it returns 0.0.
     */
    private double summationEvalValue(List<Double> outcomes) {
        double avg = 0.0;
        if (outcomes == null || outcomes.size() == 0) {
            LogManager.i(TAG, "matrix is empty");
            return avg;
        }
        for (int i = 0; i < outcomes.size(); i++) {
            avg = avg + outcomes.get(i);
        }
        return avg / outcomes.size();
    }

    @Override
    public EvalResult evaluate(List<Float> rttRecords, List<Float> rttOriRecords) {
        // Without norms no record can be built, so the result is a false decision that carries the
        // model's end time.
        if (this.model.getNorms() == null) {
            return EvalResult.createEvalRecord(false, this.model.getEvalEndTime());
        }
        // Norms 0 and 1 go into the record as avgRtt and vrndRtt, so the norms list needs at least
        // two entries.
        double avgRtt = this.model.getNorms().get(0);
        double vrndRtt = this.model.getNorms().get(1);
        EvaluationRecord record =
            new EvaluationRecord(this.model.getFeatureNames(), rttRecords, rttOriRecords, avgRtt, vrndRtt,
                this.model.getPeakTimes());
        // A failure here does not set the stop flag, so the next evaluation point is still tried.
        if (!this.evalGradientPassRange(this.model, record)) {
            LogManager.i(TAG, "model evalGradientPassRange block.");
            return EvalResult.createEvalRecord(false, this.model.getEvalEndTime());
        }
        if (!this.evalGradientStopRange(this.model, record)) {
            LogManager.i(TAG, "model evalGradientStopRange block.");
            SpeedTestEstimatorHelper.getInstance().enableGradientStop();
            return EvalResult.createEvalRecord(false, this.model.getEvalEndTime());
        }
        LogManager.i(TAG, "model start evaluate.");
        return evaluate(this.model, record);
    }

    private EvalResult evaluate(RandomForestEvaluationModel model, EvaluationRecord record) {
        List<SpeedTestEstimateDecisionTree> trees = model.getEstimateTrees();
        List<Double> outcomes = new ArrayList<>();
        for (SpeedTestEstimateDecisionTree tree : trees) {
            outcomes.add(evaluateDecisionTree(tree, record));
        }
        // Every tree contributes one output, and all outputs are weighted equally in the average.
        double avgEvalValue = this.summationEvalValue(outcomes);
        LogManager.i(TAG, "evaluate result: model eval end time: " + model.getEvalEndTime()
            + "s, model avgEvalValue: " + avgEvalValue + ", Thresholds Value: " + model.getThresholds().get(0));
        // The decision is true only when the first threshold is above the average: a threshold of
        // 0.5 with an average of 0.4 gives true, while an average of 0.5 or more gives false, the
        // same value the early exits return.
        return EvalResult.createEvalRecord(model.getThresholds().get(0) > avgEvalValue, model.getEvalEndTime());
    }
}
