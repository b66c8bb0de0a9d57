/*
 * Runs the download and upload phases of a speed test and reports their progress. speedDownLoad or
 * speedUpLoad stores the listener and builds a sampler runnable, plus a one-party barrier whose
 * action posts that sampler to a private looper thread. It then creates an HTTP work on the shared
 * 16-thread pool and starts it. Every 50 ms the sampler reads the traffic counter for
 * NetUtil.getUid(), records bytes per millisecond, and either reports progress and reposts itself
 * or ends the phase through the listener. The current work objects live in fields that samplers
 * read on every tick and that cancellation and network callbacks act on.
 */
package com.huawei.hms.petalspeed.speedtest.updown;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.SpeedTestEstimatorHelper;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.PetalSpeedEvalServiceManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;
import com.huawei.hms.petalspeed.speedtest.work.HttpDownloadWork;
import com.huawei.hms.petalspeed.speedtest.work.HttpUploadWork;
import com.huawei.hms.petalspeed.speedtest.work.SpeedTestWork;

import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public class LoadManager implements NetWorkHelper.OnNetWorkChangListener {

    private static final String TAG = "LoadManager";

    private static final String THREAD_POOL_NAME = "LoadManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoadManager instance;

    /**
     * One pool of 16 threads is shared by every download and upload work this manager creates.
     */
    private final ExecutorService executorService;

    /**
     * Both samplers post to this single looper thread, so their ticks never run at the same time.
     */
    private final Handler loadHandler;

    /**
     * Replaced on every speedDownLoad; the sampler reads this field on each tick, so it always
     * checks the most recently started work.
     */
    private SpeedTestWork downloadWork;

    private SpeedTestWork uploadWork;
    /**
     * Overwritten per call; onStart picks between the two by direction.
     */
    private OnUpDownLoadListener onDownLoadListener;

    private OnUpDownLoadListener onUpLoadListener;
    private DownloadStaticsRunnable downloadStaticsRunnable;
    private UpLoadStaticsRunnable upLoadStaticsRunnable;

    private LoadManager() {
        executorService = ExecutorsUtils.newFixedThreadPool(16, THREAD_POOL_NAME);
        HandlerThread loadThread = new HandlerThread(THREAD_POOL_NAME);
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper());
    }

    public static LoadManager getInstance() {
        if (instance == null) {
            synchronized (LoadManager.class) {
                if (instance == null) {
                    instance = new LoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing listener for the chosen direction is skipped.
     */
    private void onStart(boolean isDownload, EditableSpeedTestServer server) {
        if (isDownload && onDownLoadListener != null) {
            onDownLoadListener.onStartTest(server);
        } else if (!isDownload && onUpLoadListener != null) {
            onUpLoadListener.onStartTest(server);
        }
    }

    /**
     * Cancels whichever works exist, both download and upload. On its next tick a sampler sees
     * isCancelled and decides between completion and failure.
     */
    public void cancelDownloadSpeed() {
        if (downloadWork != null) {
            downloadWork.cancel();
        }
        if (uploadWork != null) {
            uploadWork.cancel();
        }
    }

    @Override
    public void onNetConnected(int networkType) {
        LogManager.i(TAG, "onNetDisconnected.");
    }

    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected.");
        // Only the upload work is cancelled, and only when NetUtil reports network type -1.
        if (uploadWork != null && NetUtil.getNetworkType() == -1) {
            uploadWork.cancel();
        }
    }

    public interface ThreadStatusListener {

        void connected(int index);

        void aborted(int index, Exception e);
    }

    public void speedDownLoad(final boolean isAiEnabled, final SpeedTestConfig speedTestConfig, SpeedTestServer speedTestServer,
                              OnUpDownLoadListener listener) {
        LogManager.i(TAG, "speedDownLoad");

        // The first sample waits the same 50 ms as later ticks.
        long duration = 50;
        onDownLoadListener = listener;

        // Throws ClassCastException before any work starts if the server is another
        // SpeedTestServer implementation.
        EditableSpeedTestServer server = (EditableSpeedTestServer) speedTestServer;

        // A fresh sampler per run restarts index, totals and samples at zero; its constructor
        // snapshots the receive counter as the baseline.
        downloadStaticsRunnable =
                new DownloadStaticsRunnable(this.onDownLoadListener, this.loadHandler, speedTestConfig, isAiEnabled);
        Runnable downloadRunnable = () -> loadHandler.postDelayed(downloadStaticsRunnable, duration);
        // With one party, each await trips the barrier at once and runs the action on the awaiting
        // thread, which schedules the sampler 50 ms later.
        final CyclicBarrier downloadBarrier = new CyclicBarrier(1, downloadRunnable);
        downloadWork = new HttpDownloadWork(executorService, downloadBarrier);

        // Called before startSpeedTest, so the listener sees the start before any progress.
        onStart(true, server);
        downloadWork.startSpeedTest(speedTestServer);
    }

    public void speedUpLoad(final boolean isAiEnabled, final SpeedTestConfig speedTestConfig,
                            SpeedTestServer speedTestServer, OnUpDownLoadListener listener) {
        LogManager.i(TAG, "speedUpLoad");

        long duration = 50;
        onUpLoadListener = listener;
        // The estimators share one helper: the download's features and gradient stop must not
        // carry over into the upload evaluation.
        SpeedTestEstimatorHelper.getInstance().clear();

        // Same cast rule as for download.
        EditableSpeedTestServer server = (EditableSpeedTestServer) speedTestServer;

        upLoadStaticsRunnable =
                new UpLoadStaticsRunnable(this.onUpLoadListener, this.loadHandler, speedTestConfig, isAiEnabled);
        Runnable uploadRunnable = () -> loadHandler.postDelayed(upLoadStaticsRunnable, duration);
        final CyclicBarrier uploadBarrier = new CyclicBarrier(1, uploadRunnable);
        // The upload work shares the executor with the download work.
        uploadWork = new HttpUploadWork(executorService, uploadBarrier);

        onStart(false, server);
        uploadWork.startSpeedTest(speedTestServer);
    }

    private class DownloadStaticsRunnable implements Runnable {

        private final SpeedTestConfig speedTestConfig;

        private final boolean isAiEnabled;

        protected int index;

        private final OnUpDownLoadListener listener;

        private final Handler loadTaskHandler;

        /**
         * Holds 301 slots for indices 0 to 300. The index stops at 300, so later ticks keep
         * overwriting the last slot.
         */
        protected final float[] speedData = new float[301];

        private long totalByte;

        private long currentByte;

        /**
         * The first tick measures the bytes and time elapsed since construction.
         */
        private long currentTime = 0L;

        private DownloadStaticsRunnable(OnUpDownLoadListener onUpDownLoadListener, Handler loadHandler,
                                        SpeedTestConfig speedTestConfig, boolean isAiEnabled) {
            this.speedTestConfig = speedTestConfig;
            this.isAiEnabled = isAiEnabled;
            index = 0;
            listener = onUpDownLoadListener;
            loadTaskHandler = loadHandler;
            totalByte = 0;
            currentByte = NetUtil.getTotalRxBytes(NetUtil.getUid());
            currentTime = TimeUtil.getCurrentTimeMillis();
        }

        /**
         * With no config or AI off, this returns the default result without calling the evaluator;
         * otherwise it asks the evaluator, with the download flag set to true.
         */
        private EvalResult evalSuspend(float proportion, float speed) {
            if (speedTestConfig == null || !isAiEnabled) {
                return EvalResult.DEFAULT_EVALRESULT;
            }
            EvalResult shouldStop = PetalSpeedEvalServiceManager.getInstance()
                    .evaluate(proportion, speed, true);
            return shouldStop;
        }

        /**
         * Without a config the suspend point is 200. With AI off it is the config's download
         * count. Otherwise the evaluator decides.
         */
        private int getSuspendPoint() {
            if (speedTestConfig == null || !isAiEnabled) {
                return speedTestConfig == null ? 200 : speedTestConfig.getCount(true);
            }
            return PetalSpeedEvalServiceManager.getInstance().getEvalSuspendPoint(true);
        }

        @Override
        public void run() {
            LogManager.d(TAG,"downloadManager index == " + index);
            long startTime = TimeUtil.getCurrentTimeMillis();
            long rxBytes = NetUtil.getTotalRxBytes(NetUtil.getUid());
            // The total grows by the counter delta since the previous tick.
            totalByte += rxBytes - currentByte;
            // If no millisecond has passed, the slot is left unchanged to avoid dividing by zero.
            // For example, 125000 bytes over 50 ms stores 2500 bytes per ms.
            if (startTime - currentTime != 0) {
                speedData[index] = (float) (rxBytes - currentByte) / (startTime - currentTime);
            }

            float speed = SpeedUtil.calcSpeed(speedData, index);
            currentByte = rxBytes;
            currentTime = startTime;
            // Multiplying by 8 turns bytes per ms into bits per ms, so 2500 becomes 20000. The
            // aggregate speed and the latest raw sample both feed the evaluator.
            float ms = speed * 8;
            float mb = speedData[index] * 8;
            EvalResult evalResult = evalSuspend(ms, mb);
            // 到达结束点或下载已完成且未取消，或评估结果要求停止时，测速完成
            if ((index == getSuspendPoint() || downloadWork.isFinished()) && !downloadWork.isCancelled()
                    || evalResult.getEvalResult()) {
                // By precedence, the phase completes when the suspend point is reached or the work
                // is finished and not cancelled, or whenever the evaluator says stop, even after a
                // cancel.
                listener.onComplete(speed, totalByte, evalResult);
                downloadWork.finish();
                return;
            } else if (downloadWork.isCancelled()) {
                // If cancelled once at least half the suspend point has been reached and the
                // service is not suspended, the phase counts as complete with a null evaluation.
                // With a point of 200, a cancel at index 120 completes, while one at 80 fails with
                // the work's exception.
                if (index >= getSuspendPoint() / 2 && !SpeedTestServiceImpl.getInstance().isSuspend()) {
                    listener.onComplete(speed, totalByte, null);
                    downloadWork.finish();
                } else {
                    listener.onUpDownLoadFail(downloadWork.getException());
                }
                return;
            } else {
                // Progress carries the index, the aggregate speed and the latest raw sample.
                listener.onUpDownLoadProcess(new SpeedValueBean(index, speed, speedData[index]), totalByte);
                // The index stops at 300, so the equality test above can only match suspend points
                // up to 300.
                if (index < 300) {
                    index++;
                }
                long time = TimeUtil.getCurrentTimeMillis();
                long duration = time - startTime;
                // Aims for the next tick 50 ms after this one began; if this tick took 50 ms or
                // more, the negative delay is treated as zero and the next tick runs at once.
                loadTaskHandler.postDelayed(this, 50 - duration);
            }
        }
    }

    private class UpLoadStaticsRunnable implements Runnable {

        private final SpeedTestConfig speedTestConfig;

        private final boolean isAiEnabled;

        protected int index;

        private final OnUpDownLoadListener listener;

        private final Handler loadTaskHandler;

        protected final float[] speedData = new float[301];

        private long totalByte;

        private long currentByte;

        private long currentTime = 0L;

        private UpLoadStaticsRunnable(OnUpDownLoadListener onUpDownLoadListener, Handler loadHandler,
                                      SpeedTestConfig speedTestConfig, boolean isAiEnabled) {
            this.speedTestConfig = speedTestConfig;
            this.isAiEnabled = isAiEnabled;
            index = 0;
            listener = onUpDownLoadListener;
            loadTaskHandler = loadHandler;
            totalByte = 0;
            // The baseline comes from the transmit counter, because upload speed is measured from
            // bytes sent.
            currentByte = NetUtil.getTotalTxBytes(NetUtil.getUid());
            currentTime = TimeUtil.getCurrentTimeMillis();
        }

        private EvalResult evalSuspend(float proportion, float speed) {
            if (speedTestConfig == null || !isAiEnabled) {
                return EvalResult.DEFAULT_EVALRESULT;
            }
            EvalResult shouldStop = PetalSpeedEvalServiceManager.getInstance()
                    .evaluate(proportion, speed, false);
            return shouldStop;
        }

        private float getModelSpeed(float outDateResult) {
            if (compareVersion(PetalSpeedEvalServiceManager.getInstance().getModelVersion(false), "1.1.2.300") > 0) {
                float speed = SpeedUtil.calcSpeed(speedData, 30, index);
                return speed;
            } else {
                return outDateResult;
            }
        }

        private int compareVersion(String left, String right) {
            String[] leftParts = left.split("\\.");
            String[] rightParts = right.split("\\.");
            try {
                for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
                    long leftValue = i < leftParts.length ? Long.parseLong(leftParts[i].trim()) : 0L;
                    long rightValue = i < rightParts.length ? Long.parseLong(rightParts[i].trim()) : 0L;
                    if (leftValue != rightValue) {
                        return leftValue > rightValue ? 1 : -1;
                    }
                }
                return 0;
            } catch (NumberFormatException e) {
                return left.compareTo(right);
            }
        }

        private int getSuspendPoint() {
            if (speedTestConfig == null || !isAiEnabled) {
                return speedTestConfig == null ? 200 : speedTestConfig.getCount(false);
            }
            return PetalSpeedEvalServiceManager.getInstance().getEvalSuspendPoint(false);
        }

        @Override
        public void run() {
            LogManager.d(TAG, "UploadManager index == " + index);
            long startTime = TimeUtil.getCurrentTimeMillis();
            // Holds the transmit counter despite its name.
            long rxBytes = NetUtil.getTotalTxBytes(NetUtil.getUid());
            totalByte += rxBytes - currentByte;
            if (startTime - currentTime != 0) {
                speedData[index] = (float) (rxBytes - currentByte) / (startTime - currentTime);
            }

            float speed = SpeedUtil.calcSpeed(speedData, index);
            // The model speed feeds the evaluator, while the plain speed is still used for
            // progress and for completion on cancel.
            float modelSpeed = getModelSpeed(speed);
            currentByte = rxBytes;
            currentTime = startTime;
            float ms = modelSpeed * 8;
            float mb = speedData[index] * 8;
            EvalResult evalResult = evalSuspend(ms, mb);

            // Upload ends only when the suspend point is reached without a cancel, or when the
            // evaluator says stop; the work's finished flag is not consulted.
            if ((index == getSuspendPoint() && !uploadWork.isCancelled())
                    || evalResult.getEvalResult()) {
                LogManager.d(TAG, "upload speed data record list: " + Arrays.toString(speedData));
                // Finishes the work before notifying, which is the reverse of the download order.
                uploadWork.finish();
                // An evaluator stop reports the model speed; reaching the suspend point reports
                // the aggregate speed.
                if (evalResult.getEvalResult()) {
                    listener.onComplete(modelSpeed, totalByte, evalResult);
                } else {
                    listener.onComplete(speed, totalByte, evalResult);
                }
                return;
            }

            if (uploadWork.isCancelled()) {
                // Uses the same half-way rule as download: a late cancel counts as completion with
                // a null evaluation.
                if (index >= getSuspendPoint() / 2 && !SpeedTestServiceImpl.getInstance().isSuspend()) {
                    listener.onComplete(speed, totalByte, null);
                    uploadWork.finish();
                } else {
                    listener.onUpDownLoadFail(uploadWork.getException());
                }
                return;
            }

            listener.onUpDownLoadProcess(new SpeedValueBean(index, speed, speedData[index]), totalByte);
            if (index < 300) {
                index++;
            }
            long time = TimeUtil.getCurrentTimeMillis();
            long duration = time - startTime;
            // Same 50 ms cadence as download, and an overrun reposts immediately.
            loadTaskHandler.postDelayed(this, 50 - duration);
        }
    }
}
