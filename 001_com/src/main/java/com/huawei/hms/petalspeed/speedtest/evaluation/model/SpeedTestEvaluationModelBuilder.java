/*
 * Reads a JSON model file and turns it into a SpeedTestEvaluationModelCollection.
 * loadEvaluationModels parses the whole file, takes the version from the file name and reads the
 * stop times and the default stop. It then hands each entry of the models array to
 * loadIEvaluationModel, which builds a RandomForestEvaluationModel for RF entries; that loader
 * builds gradient ranges and decision trees through the two smaller loaders. Empty JSON objects at
 * model, range or tree level are skipped rather than treated as errors. A parse failure or an
 * unopenable file deletes the external model directory and yields null.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.FileUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.RandomForestEvaluationModel;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.SpeedTestEstimateDecisionTree;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.rf.SpeedTestGradientRange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SpeedTestEvaluationModelBuilder {

    private static final String TAG = "SpeedTestEvaluationModelBuilder";

    /**
     * Returns null for an empty object or for any model type other than RF, so the caller leaves
     * such entries out of the collection; a non-empty entry must carry a model key.
     */
    private IEvaluationModel loadIEvaluationModel(JsonObject item) {
        if (item.size() == 0) {
            return null;
        }

        if (ModelConstants.RF_MODEL.equals(item.get(ModelConstants.MODEL).getAsString())) {
            return loadRandomForestEvaluationModel(item);
        }
        return null;
    }

    /**
     * Copies each JSON array of the entry into a list and sets it on the model; every key read
     * here must be present, and values keep their file order.
     */
    private RandomForestEvaluationModel loadRandomForestEvaluationModel(JsonObject item) {
        RandomForestEvaluationModel model = new RandomForestEvaluationModel();
        model.setEvalEndTime(item.get(ModelConstants.EVAL_END_TIME).getAsInt());
        List<String> tmpFeatures = new ArrayList<>();
        JsonArray featuresItem = item.get(ModelConstants.FEATURE).getAsJsonArray();
        for (int j = 0; j < featuresItem.size(); j++) {
            tmpFeatures.add(featuresItem.get(j).getAsString());
        }
        model.setFeatureNames(tmpFeatures);
        List<Double> tmpThresholds = new ArrayList<>();
        JsonArray thresholdsItem = item.get(ModelConstants.THRESHOLD).getAsJsonArray();
        for (int j = 0; j < thresholdsItem.size(); j++) {
            tmpThresholds.add(thresholdsItem.get(j).getAsDouble());
        }
        model.setThresholds(tmpThresholds);
        List<String> tmpNetworkTypes = new ArrayList<>();
        JsonArray networkTypeItem = item.get(ModelConstants.NETWORK_TYPE).getAsJsonArray();
        for (int j = 0; j < networkTypeItem.size(); j++) {
            tmpNetworkTypes.add(networkTypeItem.get(j).getAsString());
        }
        model.setNetworkTypes(tmpNetworkTypes);
        List<Double> tmpNorms = new ArrayList<>();
        JsonArray normItem = item.get(ModelConstants.NORM).getAsJsonArray();
        for (int j = 0; j < normItem.size(); j++) {
            tmpNorms.add(normItem.get(j).getAsDouble());
        }
        model.setNorms(tmpNorms);
        List<Integer> tmpPeakTimes = new ArrayList<>();
        JsonArray peakTimeItem = item.get(ModelConstants.PEAK).getAsJsonArray();
        for (int j = 0; j < peakTimeItem.size(); j++) {
            tmpPeakTimes.add(peakTimeItem.get(j).getAsInt());
        }
        model.setPeakTimes(tmpPeakTimes);

        // Empty range objects come back as null and are dropped, so this list can be shorter than
        // the JSON array.
        List<SpeedTestGradientRange> tmpPassRanges = new ArrayList<>();
        JsonArray tmpPassItem = item.get(ModelConstants.GRADIENT_PASS).getAsJsonArray();
        for (int j = 0; j < tmpPassItem.size(); j++) {
            SpeedTestGradientRange tmpRangeItem = loadSpeedTestGradientRange(tmpPassItem.get(j).getAsJsonObject());
            if (tmpRangeItem != null) {
                tmpPassRanges.add(tmpRangeItem);
            }
        }
        model.setGradientPassRanges(tmpPassRanges);

        List<SpeedTestGradientRange> tmpStopRanges = new ArrayList<>();
        JsonArray tmpStopItem = item.get(ModelConstants.GRADIENT_STOP).getAsJsonArray();
        for (int j = 0; j < tmpStopItem.size(); j++) {
            SpeedTestGradientRange tmpRangeItem = loadSpeedTestGradientRange(tmpStopItem.get(j).getAsJsonObject());
            if (tmpRangeItem != null) {
                tmpStopRanges.add(tmpRangeItem);
            }
        }
        model.setGradientStopRanges(tmpStopRanges);

        // The same skipping applies to trees: an empty estimator object adds nothing, so the tree
        // count can be below the array length.
        List<SpeedTestEstimateDecisionTree> tmpTrees = new ArrayList<>();
        JsonArray estimatorArray = item.get(ModelConstants.ESTIMATORS).getAsJsonArray();
        for (int j = 0; j < estimatorArray.size(); j++) {
            SpeedTestEstimateDecisionTree tmpTree = loadSpeedTestEstimateDecisionTree(estimatorArray.get(j).getAsJsonObject());
            if (tmpTree != null) {
                tmpTrees.add(tmpTree);
            }
        }
        model.setEstimateTrees(tmpTrees);

        return model;
    }

    /**
     * Builds one tree from five arrays: l_c and r_c become int arrays, while _f feature indices
     * and _t thresholds become lists.
     */
    private SpeedTestEstimateDecisionTree loadSpeedTestEstimateDecisionTree(JsonObject estimatorItem) {
        if (estimatorItem.size() == 0) {
            return null;
        }
        SpeedTestEstimateDecisionTree tree = new SpeedTestEstimateDecisionTree();

        JsonArray tmpLefts = estimatorItem.get(ModelConstants.L_C).getAsJsonArray();
        int[] lefts = new int[tmpLefts.size()];
        for (int i = 0; i < tmpLefts.size(); i++) {
            lefts[i] = tmpLefts.get(i).getAsInt();
        }
        tree.setLefts(lefts);

        JsonArray tmpRights = estimatorItem.get(ModelConstants.R_C).getAsJsonArray();
        int[] rights = new int[tmpRights.size()];
        for (int i = 0; i < tmpRights.size(); i++) {
            rights[i] = tmpRights.get(i).getAsInt();
        }
        tree.setRights(rights);

        List<Integer> tmpFeatureIndexs = new ArrayList<>();
        JsonArray featureIndexsItem = estimatorItem.get(ModelConstants.LINE_F).getAsJsonArray();
        for (int i = 0; i < featureIndexsItem.size(); i++) {
            tmpFeatureIndexs.add(featureIndexsItem.get(i).getAsInt());
        }
        tree.setFeatureIndexs(tmpFeatureIndexs);

        List<Double> tmpThresholds = new ArrayList<>();
        JsonArray thresholdsItem = estimatorItem.get(ModelConstants.LINE_T).getAsJsonArray();
        for (int i = 0; i < thresholdsItem.size(); i++) {
            tmpThresholds.add(thresholdsItem.get(i).getAsDouble());
        }
        tree.setThresholds(tmpThresholds);

        List<Double> tmpClassifierStats = new ArrayList<>();
        // Each _cs element is itself an array and only its first number is kept; for example
        // [[0.7, 0.3], [0.2, 0.8]] yields [0.7, 0.2].
        JsonArray classifierStatsItem = estimatorItem.get(ModelConstants.LINE_CS).getAsJsonArray();
        for (int n = 0; n < classifierStatsItem.size(); n++) {
            tmpClassifierStats.add(classifierStatsItem.get(n).getAsJsonArray().get(0).getAsDouble());
        }
        tree.setClassifierStats(tmpClassifierStats);

        return tree;
    }

    /**
     * Reads one gradient range: the feature name under f and its limits under up and low; an empty
     * object yields null so the caller skips it.
     */
    private SpeedTestGradientRange loadSpeedTestGradientRange(JsonObject jsonObject) {
        if (jsonObject.size() == 0) {
            return null;
        }
        SpeedTestGradientRange gradientRange = new SpeedTestGradientRange();
        gradientRange.setFeatureName(jsonObject.get(ModelConstants.F).getAsString());
        gradientRange.setUpperLimit(jsonObject.get(ModelConstants.UP).getAsDouble());
        gradientRange.setLowerLimit(jsonObject.get(ModelConstants.LOW).getAsDouble());
        return gradientRange;
    }

    /**
     * Load evaluation models.
     *
     * @param modelFile model file
     * @return Evaluation models
     */
    public SpeedTestEvaluationModelCollection loadEvaluationModels(File modelFile) {
        // A null or missing file returns null before any stream is opened, so callers must handle
        // a null collection.
        if (modelFile == null || !modelFile.exists()) {
            LogManager.i(TAG, "modelFile does not exist!");
            return null;
        }
        SpeedTestEvaluationModelCollection collection = new SpeedTestEvaluationModelCollection();
        InputStreamReader reader = null;
        try {
            // The file is read as UTF-8 and parsed in one pass; the top level must be a JSON
            // object for the cast to hold.
            reader = new InputStreamReader(new FileInputStream(modelFile), StandardCharsets.UTF_8);
            JsonObject jsonObject = (JsonObject) JsonParser.parseReader(reader);
            // The version comes from the file name only when splitting on the hyphen gives exactly
            // two parts, e.g. v2-models.json gives v2; a name with no hyphen or with several
            // leaves the version null.
            String[] fileNames = modelFile.getName().split(ModelConstants.MIDDLE_LINE);
            if (fileNames.length == 2) {
                collection.setModelVersion(fileNames[0]);
            }
            JsonArray stopTime = jsonObject.get(ModelConstants.STOP_TIME).getAsJsonArray();
            List<Integer> tmpPoints = new ArrayList<>();
            for (int i = 0; i < stopTime.size(); i++) {
                tmpPoints.add(stopTime.get(i).getAsInt());
            }
            collection.setEvaluatePoints(tmpPoints);
            // The suspend point is the stop_default value multiplied by 20, so a stored 5 becomes
            // 100.
            collection.setEvalSuspendPoint(jsonObject.get(ModelConstants.STOP_DEFAULT).getAsInt() * 20);
            JsonArray item = jsonObject.get(ModelConstants.MODELS).getAsJsonArray();
            // Models without a recognised type come back null and are not added; a later model
            // with the same end time replaces an earlier one in the collection.
            for (int i = 0; i < item.size(); i++) {
                JsonObject modelItem = item.get(i).getAsJsonObject();
                IEvaluationModel tmp = loadIEvaluationModel(modelItem);
                if (tmp != null) {
                    collection.addModel(tmp);
                }
            }
            return collection;
        } catch (JsonParseException | FileNotFoundException e) {
            // JsonParseException covers malformed JSON, and FileNotFoundException covers a file
            // that exists but cannot be opened, such as a directory. Both lead to deleting the
            // external model directory, and null is returned whether or not that deletion
            // succeeds.
            LogManager.w(TAG, "loadEvaluationModels failed.");

            File file = FileUtil.getExternalFile("petalspeed/models");
            if (file == null || !file.exists()) {
                return null;
            }
            // The boolean from deleteDir only decides whether success is logged.
            if (FileUtil.deleteDir(file)) {
                LogManager.i(TAG, "loadEvaluationModels modelFiles delete success.");
            }
            return null;
        } finally {
            // Closing the reader also closes the FileInputStream it wraps; the reader stays null
            // when opening the stream failed, so nothing is closed then.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogManager.w(TAG, "loadEvaluationModels close reader failed.");
                }
            }
        }
    }
}
