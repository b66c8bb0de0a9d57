/*
 * Keeps one speed-test estimator for downloads and one for uploads, each built from a JSON model
 * file stored on external storage. initialize queues a task on a single-thread executor that first
 * refreshes the model files and then loads them. The refresh is skipped when two files exist and
 * the stored refresh interval has not elapsed. Otherwise the model list is fetched by POST, the
 * local files are checked against its versions and SHA-256 signs, and each listed model is
 * downloaded as "<version>-<type>.json". The synchronized query methods read the estimators and
 * return fixed defaults until a load succeeds.
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.service;

import android.os.Build;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.FileUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.ISpeedTestEstimator;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.SpeedTestEstimator;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.SpeedTestEvaluationModelBuilder;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.SpeedTestEvaluationModelCollection;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.http.SpeedMapResponse;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.util.MemoryUtils;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Speed test Evaluation Service Management
 */
public class PetalSpeedEvalServiceManager {
    /**
     * Directory, relative to FileUtil.getExternalFile, that holds the model files; the checks
     * below expect exactly two files here, named "<version>-<type>.json".
     */
    public static final String MODEL_PATH = "petalspeed/models";

    /**
     * Preference key for the time of the last model refresh, in seconds from
     * TimeUtil.getCurrentTimeSeconds.
     */
    public static final String MODEL_REFRESH_TIME = "modelRefreshTime";
    /**
     * Preference key for the refresh interval that the server returned; isEffectiveModel compares
     * elapsed seconds against it.
     */
    public static final String MODEL_REFRESH_CYCLE_INTERVAL = "modelRefreshCycleInterval";
    private static final String TAG = "PetalSpeedEvalServiceManager";
    private static final String EVAL_MODEL_PATH = "/search/v1/eval-models/query";
    private static final float LIMITED_FREE_MEMORY = 80.0F;
    private static volatile PetalSpeedEvalServiceManager instance;
    /**
     * One worker thread, so initialization tasks run one at a time in the order they were queued.
     */
    private final ExecutorService executor = ExecutorsUtils
            .newSingleThreadExecutor(TAG);
    /**
     * Used only to fetch model file bodies; the model list query goes through HttpClientManager
     * instead.
     */
    private final HttpClient httpClient = new HttpClient.Builder().build();
    private ISpeedTestEstimator downloadEstimator;
    private ISpeedTestEstimator uploadEstimator;
    /**
     * Volatile so isInitialize and the check in initialize, which take no lock, see the value that
     * loadModuleFromFile sets on the executor thread.
     */
    private volatile boolean isInit;

    private PetalSpeedEvalServiceManager() {
    }

    /**
     * Preventing MULTI-THREADED ACCESS
     *
     * @return Singleton
     */
    public static PetalSpeedEvalServiceManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from creating two instances, and the
        // volatile field publishes a fully built object.
        if (instance == null) {
            synchronized (PetalSpeedEvalServiceManager.class) {
                if (instance == null) {
                    instance = new PetalSpeedEvalServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clear the estimators.
     */
    public synchronized void clear() {
        // Either estimator stays null until a load succeeds, so each is checked before clearing.
        if (downloadEstimator != null) {
            downloadEstimator.clear();
        }
        if (uploadEstimator != null) {
            uploadEstimator.clear();
        }
    }

    /**
     * Start Test Evaluation Points
     *
     * @param isDownload Download or not
     * @return evaluation suspend point
     */
    public synchronized int getEvalSuspendPoint(boolean isDownload) {
        if (isDownload) {
            if (null != downloadEstimator) {
                return downloadEstimator.getEvalSuspendPoint();
            }
        } else {
            if (null != uploadEstimator) {
                return uploadEstimator.getEvalSuspendPoint();
            }
        }
        // Fallback returned when the estimator for the requested direction has not been loaded.
        return 200;
    }

    /**
     * Query the evaluation model version number.
     *
     * @param isDownload Download or not
     * @return evaluation model version number
     */
    public synchronized String getModelVersion(boolean isDownload) {
        if (isDownload && null != downloadEstimator) {
            return downloadEstimator.getModelVersion();
        } else if (!isDownload && null != uploadEstimator) {
            return uploadEstimator.getModelVersion();
        }
        // Empty version when no estimator is loaded for the requested direction.
        return "";
    }

    /**
     * Obtain the evaluation result.
     *
     * @param rate       Rate
     * @param fileSize   File SIZE
     * @param isDownload Download or not
     * @return evalResult
     */
    public synchronized EvalResult evaluate(float rate, float fileSize, boolean isDownload) {
        if (isDownload) {
            if (null != downloadEstimator) {
                return downloadEstimator.evaluate(rate, fileSize);
            }
        } else {
            if (null != uploadEstimator) {
                return uploadEstimator.evaluate(rate, fileSize);
            }
        }

        // A shared default result is returned instead of null before the models load.
        return EvalResult.DEFAULT_EVALRESULT;
    }

    /**
     * Initialize the current environment and configuration.
     */
    public synchronized void initialize() {
        LogManager.i(TAG, "PetalSpeedEvalServiceManager initialize.");
        // Below Android P nothing is fetched or loaded, so the estimators stay null and every
        // query returns its default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        // Check the free memory size.
        if (!MemoryUtils.isMemoryFree(LIMITED_FREE_MEMORY)) {
            return;
        }
        // isInit is set only at the end of a background load, so a call made while a load is still
        // queued adds another task, which the single-thread executor runs after the first.
        if (isInit) {
            return;
        }
        // Loading must follow the download because it reads the directory that the download
        // writes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // step1 下载模型方法saveModelFile并解析更新模型evaluationService
                saveModelFile();

                // step2 解析模型方法loadModuleFromFile
                loadModuleFromFile();
            }
        });
    }

    /**
     * initialize status
     *
     * @return get isInit
     */
    public boolean isInitialize() {
        return isInit;
    }

    /**
     * download model file
     */
    protected void saveModelFile() {
        // step1 运行下载模型前，首先判断文件是否存在，如果存在判断模型的刷新周期是否满足，如果满足则不进行模型更新
        if (modelFilesIsExists() && isEffectiveModel()) {
            // 使用已有文件加载模型
            LogManager.i(TAG, "Load the model with an existing file.");
            // Reached only when exactly two files exist and the refresh interval has not passed,
            // so no network request is made.
            return;
        }
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + EVAL_MODEL_PATH;

        PetalRequest request =
                new PetalRequest.Builder().url(url).tokenType("PetalTokenGetFactory").method("POST").build();
        try {
            // Blocking call on the executor thread; a null response leaves the local files and the
            // stored refresh time unchanged.
            SpeedMapResponse speedMapResponse = HttpClientManager.getInstance().httpSyn(request, SpeedMapResponse.class);
            if (speedMapResponse != null) {
                LogManager.d(TAG, "speedMapResponse: " + speedMapResponse.toString());

                // step2 调用判断开关方法modelFileIsAvailable，当不可用时通过http下载并保存模型
                if (!modelFilesIsAvailable(speedMapResponse)) {
                    LogManager.i(TAG, "model files to update.");
                    // When modelFilesIsAvailable returns false after finding a mismatch, it has
                    // already deleted the model directory, and downloadAndSaveModel recreates it
                    // for each item.
                    for (SpeedMapResponse.SpeedMapItem item : speedMapResponse.getData()) {
                        // 用响应结果下载模型
                        downloadModel(item);
                    }
                    // 记录模型刷新时间和刷新周期
                    SpeedPreferencesManager.getInstance().putLong(MODEL_REFRESH_TIME, TimeUtil.getCurrentTimeSeconds());
                    // downloadModel catches its own IOExceptions, so the loop visits every item
                    // and both values are written whatever the outcome of each download.
                    SpeedPreferencesManager.getInstance()
                            .putLong(MODEL_REFRESH_CYCLE_INTERVAL, speedMapResponse.getRefreshTime());
                }
            }
        } catch (IOException e) {
            LogManager.w(TAG, "loadModelContent failed.");
        }
    }

    /**
     * Download the model file described by the item and save it.
     *
     * @param speedMapItem model item
     */
    private void downloadModel(SpeedMapResponse.SpeedMapItem speedMapItem) {
        try {
            // Plain GET to the item's URL, executed synchronously on the caller's thread.
            Response response =
                    httpClient.newSubmit(httpClient.newRequest().url(speedMapItem.getUrl()).build()).execute();
            LogManager.i(TAG, "downloadModel response code:" + response.getCode());

            if (response.isOK()) {
                // Example: version "2.0" and type 1 give "2.0-1.json", which isUpModelFile matches
                // and getModelFileVersion reads back as "2.0".
                String fileName = speedMapItem.getVersion() + "-" + speedMapItem.getType() + ".json";
                // downloadAndSaveModel closes this stream on every path, including when copying
                // fails.
                downloadAndSaveModel(((ResponseBody) response.getBody()).getInputStream(), fileName);
            }
        } catch (IOException e) {
            LogManager.w(TAG, "loadModel failed.", e);
        }
    }

    /**
     * Download and keep the model file.
     *
     * @param inputStream input stream.
     * @param fileName    fileName
     */
    private void downloadAndSaveModel(InputStream inputStream, String fileName) {
        LogManager.i(TAG, "downloadAndSaveModel fileName: " + fileName);
        if (inputStream == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        File saveFile = null;

        try {
            byte[] buffer = new byte[1024];
            int bytesRead;

            // The directory may have been deleted by the validity checks, so it is created again
            // here before the file is written.
            File file = FileUtil.getExternalFile(MODEL_PATH);
            if (file != null && !file.exists()) {
                boolean isSuccess = file.mkdirs();
                LogManager.i(TAG, "downloadAndSaveModel mkdir result:" + isSuccess);
            }

            saveFile = new File(file, fileName);
            fileOutputStream = new FileOutputStream(saveFile);
            // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioException) {
            LogManager.w(TAG, "downAndSaveModel ioException: " + fileName, ioException);
            // A partly written file is removed so that it is not counted as one of the two model
            // files on a later run.
            if (saveFile != null && saveFile.exists()) {
                if (saveFile.delete()) {
                    LogManager.i(TAG, "downloadAndSaveModel delete success.");
                }
            }
        } finally {
            IoUtils.closeSecure(inputStream);
            IoUtils.closeSecure(fileOutputStream);
        }
    }

    /**
     * Load the estimators from the saved model files.
     */
    private synchronized void loadModuleFromFile() {
        // Synchronized like the query methods, so evaluate and the other queries wait while the
        // estimators are being replaced.
        File dirFile = FileUtil.getExternalFile(MODEL_PATH);
        if (dirFile == null) {
            return;
        }

        try {
            File[] files = dirFile.listFiles();

            // Requires exactly two entries; any other count returns early, leaving isInit false
            // and the estimators unchanged.
            if (files == null || files.length != 2) {
                return;
            }
            for (File file : files) {
                SpeedTestEvaluationModelCollection testModels =
                        new SpeedTestEvaluationModelBuilder().loadEvaluationModels(file);
                if (testModels == null) {
                    // A file that fails to parse ends the load before isInit is set, although an
                    // estimator already built from an earlier file in this loop is kept.
                    return;
                }
                // The order of listFiles is not fixed, so each file's role comes from its name
                // rather than from its position.
                if (isDownModelFile(file)) {
                    downloadEstimator = new SpeedTestEstimator(testModels);
                }
                if (isUpModelFile(file)) {
                    uploadEstimator = new SpeedTestEstimator(testModels);
                }
            }
            // Set only after both files have been parsed without error.
            isInit = true;
        } catch (Exception e) {
            LogManager.w(TAG, "loadModuleFromFile failed.", e);
        }
    }

    /**
     * Determine whether the downloaded file is a downloaded model file.
     *
     * @param file File
     * @return true or false
     */
    private boolean isDownModelFile(File file) {
        if (file == null) {
            return false;
        }
        // Example: "2.0-0.json" splits into "2.0" and "0.json", so it is the download model; a
        // version that contains "-" produces more than two parts and matches neither role.
        String[] splitName = file.getName().split("-");
        return splitName.length == 2 && splitName[1].endsWith("0.json");
    }

    /**
     * Determine whether the downloaded file is an uploaded model file.
     *
     * @param file File
     * @return true or false
     */
    private boolean isUpModelFile(File file) {
        if (file == null) {
            return false;
        }
        String[] splitName = file.getName().split("-");
        return splitName.length == 2 && splitName[1].endsWith("1.json");
    }

    /**
     * Get the model version from the file name.
     *
     * @param file File
     * @return Version
     */
    private String getModelFileVersion(File file) {
        if (file == null) {
            return "";
        }
        // The version is the part before the single "-"; a name with no "-" or several of them
        // yields "".
        String[] splitName = file.getName().split("-");
        if (splitName.length == 2) {
            return splitName[0];
        }
        return "";
    }

    /**
     * Check whether the local model files match the response versions and signatures,
     * and delete the model directory otherwise.
     *
     * @param speedMapResponse model query response
     * @return true or false
     */
    private boolean modelFilesIsAvailable(SpeedMapResponse speedMapResponse) {
        // Items are keyed by type, with 0 for download and 1 for upload as the lookups below use;
        // null items are skipped, and a later item of the same type replaces an earlier one.
        Map<Integer, SpeedMapResponse.SpeedMapItem> speedTestMaps = new HashMap<>();
        for (SpeedMapResponse.SpeedMapItem item : speedMapResponse.getData()) {
            if (item != null) {
                speedTestMaps.put(item.getType(), item);
            }
        }

        File dirFile = FileUtil.getExternalFile(MODEL_PATH);
        boolean result = false;
        if (dirFile != null && dirFile.exists()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length == 2) {
                int validNum = 0;
                // Download
                SpeedMapResponse.SpeedMapItem downloadItem = speedTestMaps.get(0);
                // Upload
                SpeedMapResponse.SpeedMapItem uploadItem = speedTestMaps.get(1);

                // With a type missing there is nothing to compare against; this early return skips
                // the deletion at the end, so the directory is kept.
                if (downloadItem == null || uploadItem == null) {
                    return false;
                }

                for (File file : files) {
                    String sign;
                    // A file counts only if the version in its name equals the response version
                    // and its SHA-256 matches the item's sign; a file that fails the download test
                    // is compared against the upload version instead.
                    if (isDownModelFile(file) && getModelFileVersion(file).equals(downloadItem.getVersion())) {
                        // download
                        sign = downloadItem.getSign();
                        if (FileSHA256.validateFileSHA256(file, sign)) {
                            validNum++;
                        }
                    } else if (getModelFileVersion(file).equals(uploadItem.getVersion())) {
                        // upload
                        sign = uploadItem.getSign();
                        if (FileSHA256.validateFileSHA256(file, sign)) {
                            validNum++;
                        }
                    }
                }
                // Both files must pass, so two files that each match the same item still reach 2
                // and pass.
                if (validNum == 2) {
                    result = true;
                }
            }
        }

        // Any failed check deletes the whole directory, so the caller's loop downloads both models
        // into an empty directory.
        if (!result && dirFile != null && dirFile.exists()) {
            if (FileUtil.deleteDir(dirFile)) {
                LogManager.i(TAG, "modelFilesIsAvailable dirFile delete success.");
            }
        }
        return result;
    }

    /**
     * Check whether both model files exist, and delete the model directory otherwise.
     *
     * @return true or false
     */
    private boolean modelFilesIsExists() {
        File dirFile = FileUtil.getExternalFile(MODEL_PATH);

        if (dirFile != null && dirFile.exists()) {
            File[] files = dirFile.listFiles();

            if (files != null && files.length == 2) {
                return true;
            }
        }
        // A directory with any count other than two is removed, so the download starts from an
        // empty directory.
        if (dirFile != null && dirFile.exists()) {
            if (FileUtil.deleteDir(dirFile)) {
                LogManager.i(TAG, "modelFilesIsAvailable dirFile delete success.");
            }
        }
        return false;
    }

    /**
     * Whether the model refresh cycle has not yet expired
     *
     * @return true or false
     */
    private boolean isEffectiveModel() {
        if (SpeedPreferencesManager.getInstance().containsKey(MODEL_REFRESH_TIME) && SpeedPreferencesManager.getInstance()
                .containsKey(MODEL_REFRESH_CYCLE_INTERVAL)) {
            long lastRefreshTime = SpeedPreferencesManager.getInstance().getLong(MODEL_REFRESH_TIME);
            long refreshCycleInterval = SpeedPreferencesManager.getInstance().getLong(MODEL_REFRESH_CYCLE_INTERVAL);
            // Example: last refresh at 1000 s, interval 3600 s and now 4000 s give 3000 < 3600, so
            // the model is still current; at 4600 s the difference reaches 3600 and a refresh
            // follows.
            return TimeUtil.getCurrentTimeSeconds() - lastRefreshTime < refreshCycleInterval;
        }
        // If either key has never been stored, the model counts as expired and a refresh is
        // attempted.
        return false;
    }
}
