/*
 * Turns a run of speed samples into a feature vector for an evaluation model. The constructor
 * stores its inputs and then calls loadEvaluationData. That method walks featureNames in order,
 * takes a value already present in the map from
 * SpeedTestEstimatorHelper.getInstance().getFeaturesMap() or computes one with getFeatureValue and
 * puts it there, and records it in values under the name's list position. getFeatureValueByIndex
 * reads the vector back by that position. Most computed values pass through converRD, which is
 * log(x + 1) followed by scaling with vMin and vMax.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.service;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.SpeedTestEstimatorHelper;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationRecord {
    /**
     * Returned when a three-part name yields no value or a six-part name has an unknown statistic.
     */
    private static final double IN_VALID = -1.0d;
    private static final String TAG = "EvaluationRecord";
    /**
     * Hours of the day, compared by isPacks against the current local hour (0 to 23).
     */
    List<Integer> packs;
    private final List<String> featureNames;
    /**
     * Keys are positions in featureNames. The map stays empty when featureNames is null or empty.
     */
    Map<Integer, Double> values = new HashMap();
    /**
     * Source for the six-part window statistics, while speedTestData feeds the "dl", "ul" and
     * "dif" features.
     */
    private final List<Float> speedOriTestData;
    private final List<Float> speedTestData;
    private final double vMax;
    private final double vMin;

    public EvaluationRecord(List<String> featureNames, List<Float> speedTestData, List<Float> speedOriTestData, double vMin, double vMax, List<Integer> packs) {
        this.featureNames = featureNames;
        this.speedTestData = speedTestData;
        this.speedOriTestData = speedOriTestData;
        this.vMax = vMax;
        this.vMin = vMin;
        this.packs = packs;
        loadEvaluationData();
    }

    /**
     * Relative change (endValue - startValue) / endValue to 4 places, not passed through converRD;
     * endValue = 10, startValue = 8 gives 0.2.
     */
    private double calculateDiff(double endValue, double startValue) {
        return SpeedUtil.bigDecimalAccuracyDivide(endValue - startValue, endValue, 4);
    }

    /**
     * Sorts the given list in place and takes the last element. Windows from getFeatureValue are
     * fresh ArrayLists, so speedOriTestData keeps its order. An empty list throws
     * IndexOutOfBoundsException.
     */
    private double calculateMax(List<Float> list) {
        Collections.sort(list);
        return converRD(list.get(list.size() - 1).floatValue());
    }

    /**
     * Sums in float, so [2, 4] gives 3.0 before converRD. Unlike the other statistics, an empty
     * list returns a plain 0.0 that is not scaled.
     */
    private double calculateMean(List<Float> list) {
        if (list.size() == 0) {
            return 0.0d;
        }
        float sum = 0.0f;
        for (Float value : list) {
            sum += value.floatValue();
        }
        return converRD(SpeedUtil.bigDecimalAccuracyDivide(sum, list.size(), 4));
    }

    /**
     * Sorts in place. For [5, 1, 3, 2], the sorted list is [1, 2, 3, 5] and middle is 2, giving (3
     * + 2) / 2 = 2.5. An odd size of 3 picks index 1. An empty list throws on get(0).
     */
    private double calculateMedian(List<Float> list) {
        double median;
        int size = list.size();
        Collections.sort(list);
        if (size % 2 == 0) {
            int middle = size / 2;
            median = (double) ((list.get(middle).floatValue() + list.get(middle - 1).floatValue()) / 2.0f);
        } else {
            median = list.get((size - 1) / 2).floatValue();
        }
        return converRD(median);
    }

    private double calculateMin(List<Float> list) {
        Collections.sort(list);
        return converRD(list.get(0).floatValue());
    }

    /**
     * Sample standard deviation with an n - 1 divisor. For [2, 4], the mean is 3 and the squared
     * differences sum to 2, so the result is sqrt(2 / 1) ≈ 1.414 before converRD. A one-element
     * window gives 0 / 0 = NaN.
     */
    private double calculateStd(List<Float> list) {
        double squaredDiffSum = 0.0d;
        double sum = 0.0d;
        for (Float f : list) {
            sum += (double) f.floatValue();
        }
        double mean = sum / ((double) list.size());
        for (int i = 0; i < list.size(); i++) {
            squaredDiffSum += (list.get(i).floatValue() - mean) * (list.get(i).floatValue() - mean);
        }
        return converRD(Math.sqrt(squaredDiffSum / ((double) (list.size() - 1))));
    }

    /**
     * log(value + 1), then scaled between vMin and vMax. With value = 1.718, log gives about 1; vMin 0 and
     * vMax 2 then give 0.5.
     */
    private double converRD(double value) {
        return norms(Math.log(value + 1.0d));
    }

    /**
     * Date.getHours uses the device's local time zone.
     */
    private boolean isPacks() {
        return this.packs.contains(Integer.valueOf(new Date().getHours()));
    }

    /**
     * Must run after every field is set, because getFeatureValue reads the sample lists, packs,
     * vMin and vMax.
     */
    private void loadEvaluationData() {
        Map featuresMap = SpeedTestEstimatorHelper.getInstance().getFeaturesMap();
        if (this.featureNames != null && this.featureNames.size() > 0) {
            for (int i = 0; i < this.featureNames.size(); i++) {
                String strFeatureName = this.featureNames.get(i);
                double dFeatureValue = 0.0d;
                // When the map already holds the name, that stored value is used instead of one
                // derived from this record's samples.
                if (featuresMap.containsKey(strFeatureName)) {
                    dFeatureValue = (Double) featuresMap.get(strFeatureName);
                } else {
                    double featureValue = getFeatureValue(strFeatureName);
                    featuresMap.put(strFeatureName, Double.valueOf(featureValue));
                    dFeatureValue = featureValue;
                }
                LogManager.d(TAG, "loadEvaluationData featureName :" + strFeatureName);
                LogManager.d(TAG, "loadEvaluationData featureValue :" + dFeatureValue);
                this.values.put(Integer.valueOf(i), Double.valueOf(dFeatureValue));
            }
        }
    }

    /**
     * Min-max scaling rounded to 4 places. With vMin = 0 and vMax = 4, the value 1 becomes 0.25.
     */
    private double norms(double value) {
        return SpeedUtil.bigDecimalAccuracyDivide(value - this.vMin, this.vMax - this.vMin, 4);
    }

    // Feature names have three parts ("dl"/"ul"/"dif") or six parts (window statistic over the original samples)
    public double getFeatureValue(String featureName) {
        double result;
        Float[] speeds = new Float[this.speedTestData.size()];
        this.speedTestData.toArray(speeds);
        String[] parts = featureName.split("_");
        // Checked before the length test because "is_peak" splits into two parts and would
        // otherwise throw. It yields 1 when the current hour is not in packs and 0 when it is.
        if ("is_peak".equals(featureName)) {
            return !isPacks() ? 1.0d : 0.0d;
        }
        if (parts.length == 3 || parts.length == 6) {
            if (parts.length == 3) {
                if (parts[0].equals("dl") || parts[0].equals("ul")) {
                    // "dl_x_3" reads speeds[3]. With three or fewer samples the branch falls
                    // through to IN_VALID.
                    int index = StringUtil.stringToInteger(parts[2], -1);
                    if (speeds.length > index) {
                        return converRD(speeds[index].floatValue());
                    }
                } else if (parts[0].equals("dif")) {
                    float diffFactor = StringUtil.stringToFloat(parts[1], -1.0f);
                    int period = StringUtil.stringToInteger(parts[2], -1);
                    if (period <= 0 || diffFactor <= 0.0f) {
                        throw new IllegalStateException("featureName string format error: " + featureName);
                    }
                    // "dif_0.5_2" gives period 2, so startIndex is 10 and endIndex is 10 +
                    // (int)(0.5 * 20) = 20. It needs at least 21 samples and returns (s[20] -
                    // s[10]) / s[20] unscaled.
                    int startIndex = (period - 1) * 10;
                    int endIndex = (int) (diffFactor * 20.0f) + startIndex;
                    if (startIndex >= 0 && endIndex >= 0 && startIndex < this.speedTestData.size() && endIndex < this.speedTestData.size()) {
                        return calculateDiff(speeds[endIndex].floatValue(), speeds[startIndex].floatValue());
                    }
                }
            }
            if (parts.length == 6) {
                // Only parts 3, 4 and 5 are read. "a_b_c_9_mean_5" averages indexes 5 to 9. An
                // endPoint below windowSize - 1 returns 0.0, since the window would start before
                // index 0.
                int endPoint = StringUtil.stringToInteger(parts[3], 0);
                int windowSize = StringUtil.stringToInteger(parts[5], 0);
                if (endPoint < windowSize - 1) {
                    return 0.0d;
                }
                ArrayList<Float> window = new ArrayList<>();
                for (int i = (endPoint - windowSize) + 1; i < endPoint + 1; i++) {
                    window.add(this.speedOriTestData.get(i));
                }
                if (parts[4].equals("mean")) {
                    result = calculateMean(window);
                } else if (parts[4].equals("median")) {
                    result = calculateMedian(window);
                } else if (parts[4].equals("std")) {
                    result = calculateStd(window);
                } else if (parts[4].equals("max")) {
                    result = calculateMax(window);
                } else if (!parts[4].equals("min")) {
                    return IN_VALID;
                } else {
                    result = calculateMin(window);
                }
                return result;
            }
            return IN_VALID;
        }
        // Any other name that does not split into 3 or 6 parts on "_" ends here.
        throw new IllegalStateException("featureName string format error: " + featureName);
    }

    /**
     * Throws NullPointerException when no value was stored at index, because the null from the map
     * is unboxed.
     */
    public double getFeatureValueByIndex(int index) {
        return this.values.get(Integer.valueOf(index)).doubleValue();
    }
}
