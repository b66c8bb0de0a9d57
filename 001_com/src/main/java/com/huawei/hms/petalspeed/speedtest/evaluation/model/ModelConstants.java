/*
 * Gathers the string keys and separators the model builder uses to read a JSON model file. These
 * include top-level keys for stop times, the default stop and the model list, and per-model keys
 * for model type, end time, features, thresholds, network types, norms, peaks and gradient ranges.
 * There are also per-tree keys for child arrays, feature indices, thresholds and classifier stats.
 * A few values, such as the version string and the upload index, are plain constants rather than
 * JSON keys.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model;

/**
 * MIDDLE_LINE splits a model file name so the builder can take the part before it as the model
 * version. RF_MODEL is the only model type value the builder turns into a model. F, UP and LOW
 * name the feature and bounds of one gradient range. Changing any key string here changes which
 * JSON fields are read.
 */
public final class ModelConstants {

    /**
     * Middle line.
     */
    public static final String MIDDLE_LINE = "-";

    /**
     * Underline.
     */
    public static final String UNDER_LINE = "_";

    /**
     * EMA version.
     */
    public static final String EMA_VERSION = "1.1.2.300";

    /**
     * Model.
     */
    public static final String MODEL = "model";

    /**
     * RF model.
     */
    public static final String RF_MODEL = "RF";

    /**
     * Stop time.
     */
    public static final String STOP_TIME = "stop_time";

    /**
     * Stop default.
     */
    public static final String STOP_DEFAULT = "stop_default";

    /**
     * Models.
     */
    public static final String MODELS = "models";

    /**
     * Evaluation end time.
     */
    public static final String EVAL_END_TIME = "eval_end_time";

    /**
     * Feature.
     */
    public static final String FEATURE = "feature";

    /**
     * Threshold.
     */
    public static final String THRESHOLD = "threshold";

    /**
     * Network type.
     */
    public static final String NETWORK_TYPE = "network_type";

    /**
     * Norm.
     */
    public static final String NORM = "norm";

    /**
     * Peak.
     */
    public static final String PEAK = "peak";

    /**
     * Is peak.
     */
    public static final String IS_PEAK = "is_peak";

    /**
     * Gradient pass.
     */
    public static final String GRADIENT_PASS = "gradient_pass";

    /**
     * Gradient stop.
     */
    public static final String GRADIENT_STOP = "gradient_stop";

    /**
     * Estimators.
     */
    public static final String ESTIMATORS = "estimators";

    /**
     * Upload form index.
     */
    public static final int UPLOAD_FORM_INDEX = 30;

    /**
     * F.
     */
    public static final String F = "f";

    /**
     * Up.
     */
    public static final String UP = "up";

    /**
     * Low.
     */
    public static final String LOW = "low";

    /**
     * L_c.
     */
    public static final String L_C = "l_c";

    /**
     * R_c.
     */
    public static final String R_C = "r_c";

    /**
     * _f.
     */
    public static final String LINE_F = "_f";

    /**
     * _t.
     */
    public static final String LINE_T = "_t";

    /**
     * _cs.
     */
    public static final String LINE_CS = "_cs";

    /**
     * Json suffix.
     */
    public static final String JSON_SUFFIX = ".json";

    /**
     * Download.
     */
    public static final String DL = "dl";

    /**
     * Upload.
     */
    public static final String UL = "ul";

    /**
     * Max.
     */
    public static final String MAX = "max";

    /**
     * Min.
     */
    public static final String MIN = "min";

    /**
     * Mean.
     */
    public static final String MEAN = "mean";

    /**
     * Median.
     */
    public static final String MEDIAN = "median";

    /**
     * Std.
     */
    public static final String STD = "std";

    /**
     * Dif.
     */
    public static final String DIF = "dif";
}
