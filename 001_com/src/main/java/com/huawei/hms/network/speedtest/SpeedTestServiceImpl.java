/*
 * Runs a ping, then a download, then an upload test as one task on a single background thread, and
 * returns the SpeedResult through a Future. The task picks a server and pings it, then hands the
 * server to the download and upload managers, blocking on a latch until each phase reports
 * completion or failure. Results collect in one EditableSpeedResult. Each phase's events go to the
 * analytics listener and to the registered ping, download and upload callbacks, on
 * callbackExecutor when one is set. The volatile isCancelled flag is shared by the task, the phase
 * listeners and cancelled(), and it decides whether later phases run.
 */
package com.huawei.hms.network.speedtest;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.speedtest.analytics.EventListener;
import com.huawei.hms.network.speedtest.analytics.SpeedSdkEventListener;
import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.exception.SpeedTestException;
import com.huawei.hms.network.speedtest.exception.TestCancelledException;
import com.huawei.hms.network.speedtest.http.ServerManagerImpl;
import com.huawei.hms.network.speedtest.inner.AuthenticManager;
import com.huawei.hms.network.speedtest.listener.PingCallbackListener;
import com.huawei.hms.network.speedtest.listener.ServerManager;
import com.huawei.hms.network.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.network.speedtest.model.EditableSpeedResult;
import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.model.SpeedTestUnit;
import com.huawei.hms.network.speedtest.ping.PingManager;
import com.huawei.hms.network.speedtest.updown.DownloadManager;
import com.huawei.hms.network.speedtest.updown.OnUpDownLoadListener;
import com.huawei.hms.network.speedtest.updown.UploadManager;
import com.huawei.hms.network.speedtest.util.SpeedUtil;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SpeedTestServiceImpl implements SpeedTestService {
    private static final String TAG = "SpeedTestServiceImpl";

    /**
     * Count for each phase latch: a single onComplete or onUpDownLoadFail call releases the
     * waiting task.
     */
    public static final int TASK_COUNT_DOWN_NUM = 1;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SpeedTestServiceImpl INSTANCE;

    /**
     * Each listener slot is read with get() at every event, so a listener set or cleared during a
     * test applies from the next event on. A null slot means no callback for that phase.
     */
    private final AtomicReference<PingCallbackListener> pingAtomic = new AtomicReference<>();

    final AtomicReference<SpeedTestCallbackListener> downloadAtomic = new AtomicReference<>();

    final AtomicReference<SpeedTestCallbackListener> uploadAtomic = new AtomicReference<>();

    /**
     * Set by cancelled(), by a download or upload failure, by a ping error or by an interrupted
     * wait. It is reset to false only when a new task starts running on the worker thread.
     */
    private volatile boolean isCancelled;
    /**
     * Id of the running task, taken from nextSpeedTestId and given to that task's analytics
     * listener.
     */
    private long testId;
    /**
     * Requested test count: 200 by default, stored by both startSpeedTest overloads and returned
     * by getCount.
     */
    private int count;

    /**
     * Handle of the current task. While it is non-null and the test is not cancelled,
     * startRealSpeedTest returns it instead of starting another task. The task sets it back to
     * null only when it reaches its normal end.
     */
    private Future<SpeedResult> future;

    /**
     * Single worker thread, so submitted tests run one after another and never overlap.
     */
    private final ExecutorService executor;

    /**
     * When non-null, every listener callback is posted here. When null, callbacks run on the
     * thread that raised the event.
     */
    Executor callbackExecutor;

    /**
     * Unit for reported speeds. It is read at each conversion, so changing it mid-test affects
     * only later values.
     */
    SpeedTestUnit unit = SpeedTestUnit.MBPS;

    /**
     * Replaced by a new listener tagged with testId at the start of each task. It is volatile
     * because suspendSpeedTest reads it from other threads.
     */
    volatile EventListener speedSdkEventListener;

    /**
     * Starts at 1, so the first task gets testId 1, the next gets 2, and so on.
     */
    private final AtomicLong nextSpeedTestId = new AtomicLong(1L);

    /**
     * Only getInstance calls this. The instance owns its own single-thread executor named
     * speedTest.
     */
    private SpeedTestServiceImpl() {
        executor = ExecutorsUtils.newSingleThreadExecutor("speedTest");
    }

    /**
     * get the SpeedTestService instance
     *
     * @return SpeedTestService
     */
    public static SpeedTestServiceImpl getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SpeedTestServiceImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpeedTestServiceImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Uses the given server, or the server manager's best server when none is given. A server the
     * manager does not accept as valid is replaced by refreshing it by id. If still no server is
     * left, SpeedTestException is thrown.
     */
    private SpeedTestServer getValidTestServer(SpeedTestServer serverBean) throws IOException {
        SpeedTestServer tmpServerBean = serverBean;
        if (tmpServerBean == null) {
            tmpServerBean = (EditableSpeedTestServer) ServerManagerImpl.getInstance().getBestServer();
        }

        if (!ServerManagerImpl.getInstance().isValidSpeedTestServer(tmpServerBean)) {
            tmpServerBean = ServerManagerImpl.getInstance().refreshServerById(tmpServerBean);
        }
        if (tmpServerBean == null) {
            LogManager.w(TAG, "Unable to obtain speed test server node address info");
            throw new SpeedTestException("no speed test server");
        }
        LogManager.i(TAG, "tmpServerBean is :" + tmpServerBean);
        return tmpServerBean;
    }

    private Future<SpeedResult> startRealSpeedTest(final SpeedTestServer serverBean) {
        // A call made while a test runs and is not cancelled gets the same future back, and its
        // serverBean is ignored. After a cancel, a new task is queued behind any task still
        // running on the single thread.
        if (future != null && !isCancelled) {
            LogManager.i(TAG, "The speed test task is not finished yet, return to the executing future");
            return future;
        }

        LogManager.i(TAG, "startRealSpeedTest start!");
        // The lambda returns a value, so it is submitted as a Callable. An exception thrown inside
        // it completes the future exceptionally, and it surfaces from Future.get as an
        // ExecutionException.
        future = executor.submit(() -> {
            LogManager.i(TAG, "start speed test task!");
            // The flag is cleared when the task starts running, so a cancel aimed at the previous
            // test does not stop this one.
            isCancelled = false;
            testId = nextSpeedTestId.getAndIncrement();
            speedSdkEventListener = new SpeedSdkEventListener(testId);
            EditableSpeedResult editableSpeedResult = new EditableSpeedResult();
            SpeedTestServer tmpServerBean = null;
            try {
                tmpServerBean = getValidTestServer(serverBean);

                // Catches a cancel that arrived while the server was being chosen, before any ping
                // or analytics start event.
                if (isCancelled) {
                    throw new SpeedTestException("The speed test task has been cancelled when pinging test");
                }
                speedSdkEventListener.startSpeedTest();
                LogManager.i(TAG, "start speed ping test task!");
                speedSdkEventListener.startPingTest(tmpServerBean);
                // The ping runs on the worker thread and returns its result. That result is stored
                // before the ping callback is invoked.
                SpeedResult.PingResult pingResult = PingManager.getInstance().ping(tmpServerBean);
                editableSpeedResult.setPingResult(pingResult);
                speedSdkEventListener.endPingTest(pingResult);
                final PingCallbackListener pingCallbackListener = pingAtomic.get();
                if (pingCallbackListener != null) {
                    if (callbackExecutor != null) {
                        callbackExecutor.execute(() -> pingCallbackListener.onComplete(pingResult));
                    } else {
                        pingCallbackListener.onComplete(pingResult);
                    }
                }
            } catch (IOException ex) {
                LogManager.w(TAG, "ping test IOException is: ", ex);
                speedSdkEventListener.pingError(ex);
                editableSpeedResult.setStatus(false);
                final PingCallbackListener pingCallbackListener = pingAtomic.get();
                if (pingCallbackListener != null) {
                    if (callbackExecutor != null) {
                        callbackExecutor.execute(() -> pingCallbackListener.onError(ex));
                    } else {
                        pingCallbackListener.onError(ex);
                    }
                }
                cancelled();
                throw ex;
            }
            // tmpServerBean is non-null here, because every failure above throws.
            final SpeedTestServer realServerBean = tmpServerBean;
            final CountDownLatch mDownCountDownLatch = new CountDownLatch(TASK_COUNT_DOWN_NUM);
            // A cancel during ping skips both download and upload, and the future fails with
            // TestCancelledException.
            if (isCancelled) {
                throw new TestCancelledException("The speed test task has been cancelled when downloading test");
            }
            LogManager.i(TAG, "start speed download test task!");
            // The download manager reports through this listener. Because the task waits on
            // mDownCountDownLatch, whatever the listener writes before countDown is visible to the
            // task once await returns.
            DownloadManager.getInstance().speedDownLoad(realServerBean, new OnUpDownLoadListener() {
                // Set in onStartTest; onComplete subtracts it from the current time to get
                // allDelay for this phase.
                private long startTime;

                @Override
                public void onStartTest(SpeedTestServer edbe) {
                    startTime = TimeUtil.getCurrentTimeMillis();
                    speedSdkEventListener.startDownloadTest();
                    final SpeedTestCallbackListener downCallbackListener = downloadAtomic.get();
                    if (downCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> downCallbackListener.onStart(edbe));
                        } else {
                            downCallbackListener.onStart(edbe);
                        }
                    }
                }

                @Override
                public void onUpDownLoadProcess(int totalTimeS, long currentSpeedBytePerSecond, long countByteLength) {
                    // Only the elapsed seconds and the current speed, converted to unit, are
                    // forwarded; countByteLength is not passed on.
                    final SpeedTestCallbackListener downCallbackListener = downloadAtomic.get();
                    if (downCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> downCallbackListener.onProcess(totalTimeS,
                                    SpeedUtil.toMBSOrMBPS(unit, currentSpeedBytePerSecond)));
                        } else {
                            downCallbackListener.onProcess(totalTimeS,
                                    SpeedUtil.toMBSOrMBPS(unit, currentSpeedBytePerSecond));
                        }
                    }
                }

                @Override
                public void onComplete(long avgSpeed, long countByteLength) {
                    final EditableSpeedResult.EditableLoadSpeedResult speedResult =
                            new EditableSpeedResult.EditableLoadSpeedResult();
                    speedResult.setAllByte(countByteLength);
                    // The callback result gets the average converted to unit, while the analytics
                    // listener below gets the raw avgSpeed and byte count.
                    speedResult.setAvgSpeed(SpeedUtil.toMBSOrMBPS(unit, avgSpeed));
                    speedResult.setAllDelay(TimeUtil.getCurrentTimeMillis() - startTime);
                    editableSpeedResult.setDownloadSpeedResult(speedResult);
                    speedSdkEventListener.endDownloadTest(avgSpeed, countByteLength);
                    final SpeedTestCallbackListener downCallbackListener = downloadAtomic.get();
                    if (downCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> downCallbackListener.onComplete(speedResult));
                        } else {
                            downCallbackListener.onComplete(speedResult);
                        }
                    }
                    // Released last, after the result is stored and the callback is invoked or
                    // posted, so the task continues with a complete download result.
                    mDownCountDownLatch.countDown();
                }

                @Override
                public void onUpDownLoadFail(Exception e) {
                    LogManager.w(TAG, "down load test Exception is: ", e);
                    // Setting the flag here makes the check before upload throw, so a failed
                    // download skips upload and fails the future.
                    cancelled();
                    speedSdkEventListener.downloadError(e);
                    editableSpeedResult.setStatus(false);
                    final SpeedTestCallbackListener downCallbackListener = downloadAtomic.get();
                    if (downCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> downCallbackListener.onError(e));
                        } else {
                            downCallbackListener.onError(e);
                        }
                    }
                    // Counted down on failure as well as on success; without it the task would
                    // never pass await.
                    mDownCountDownLatch.countDown();
                }
            });
            try {
                mDownCountDownLatch.await();
            } catch (InterruptedException e) {
                // An interrupt is treated as a cancel instead of being rethrown, and the check
                // below then ends the task.
                isCancelled = true;
            }
            final CountDownLatch mUpCountDownLatch = new CountDownLatch(TASK_COUNT_DOWN_NUM);
            // Reached after download completed, failed or was interrupted, or after an outside
            // cancel. Only an uncancelled run continues to upload.
            if (isCancelled) {
                throw new TestCancelledException("The speed test task has been cancelled when uploading test");
            }
            LogManager.i(TAG, "start speed upload test task!");
            UploadManager.getInstance().speedUpLoad(realServerBean, new OnUpDownLoadListener() {
                private long startTime;

                @Override
                public void onStartTest(SpeedTestServer edbe) {
                    startTime = TimeUtil.getCurrentTimeMillis();
                    speedSdkEventListener.startUploadTest();
                    final SpeedTestCallbackListener upCallbackListener = uploadAtomic.get();
                    if (upCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> upCallbackListener.onStart(edbe));
                        } else {
                            upCallbackListener.onStart(edbe);
                        }
                    }
                }

                @Override
                public void onUpDownLoadProcess(int totalTimeS, long currentSpeedBytePerSecond, long countByteLength) {
                    final SpeedTestCallbackListener upCallbackListener = uploadAtomic.get();
                    if (upCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> upCallbackListener.onProcess(totalTimeS,
                                    SpeedUtil.toMBSOrMBPS(unit, currentSpeedBytePerSecond)));
                        } else {
                            upCallbackListener.onProcess(totalTimeS,
                                    SpeedUtil.toMBSOrMBPS(unit, currentSpeedBytePerSecond));
                        }
                    }
                }

                @Override
                public void onComplete(long avgSpeed, long countByteLength) {
                    final EditableSpeedResult.EditableLoadSpeedResult speedResult =
                            new EditableSpeedResult.EditableLoadSpeedResult();
                    speedResult.setAllByte(countByteLength);
                    speedResult.setAvgSpeed(SpeedUtil.toMBSOrMBPS(unit, avgSpeed));
                    speedResult.setAllDelay(TimeUtil.getCurrentTimeMillis() - startTime);
                    editableSpeedResult.setUploadSpeedResult(speedResult);
                    // Status becomes true only here, so a result reports success only when the
                    // upload also finished.
                    editableSpeedResult.setStatus(true);
                    speedSdkEventListener.endUploadTest(avgSpeed, countByteLength);
                    final SpeedTestCallbackListener upCallbackListener = uploadAtomic.get();
                    if (upCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> upCallbackListener.onComplete(speedResult));
                        } else {
                            upCallbackListener.onComplete(speedResult);
                        }
                    }
                    mUpCountDownLatch.countDown();
                }

                @Override
                public void onUpDownLoadFail(Exception e) {
                    LogManager.w(TAG, "up load test Exception is: ", e);
                    // Unlike after a download failure, nothing after upload checks the flag. The
                    // task therefore still returns the result, with status false, instead of
                    // failing.
                    cancelled();
                    editableSpeedResult.setStatus(false);
                    speedSdkEventListener.uploadError(e);
                    final SpeedTestCallbackListener upCallbackListener = uploadAtomic.get();
                    if (upCallbackListener != null) {
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(() -> upCallbackListener.onError(e));
                        } else {
                            upCallbackListener.onError(e);
                        }
                    }
                    mUpCountDownLatch.countDown();
                }
            });
            try {
                mUpCountDownLatch.await();
            } catch (InterruptedException e) {
                // Unlike after download, an interrupt here does not stop the task; it still
                // returns the result below.
                isCancelled = true;
            }
            speedSdkEventListener.endSpeedTest();
            // Cleared so the next start call submits a new task. Paths that throw skip this line,
            // but they leave isCancelled true, which also lets a new task start.
            future = null;
            LogManager.i(TAG, "end speed test task!");
            return editableSpeedResult;
        });
        return future;
    }

    /**
     * set cancelled
     */
    public void cancelled() {
        // Only sets the flag. A phase already running is not stopped; the task sees the flag at
        // its next check, before download or before upload.
        isCancelled = true;
    }

    /**
     * get test numbers
     *
     * @return int
     */
    public int getCount() {
        // 200 after startSpeedTest without a count, otherwise the count last passed to the
        // overload that takes one.
        return count;
    }

    /**
     * Returns the speed test server information manager.
     *
     * @return Instance of the server manager,
     */
    @Override
    public ServerManager getServerManager() {
        return ServerManagerImpl.getInstance();
    }

    /**
     * init
     *
     * @param apiKey apiKey
     */
    void init(String apiKey) {
        // Needs ContextHolder to hold a context already; SpeedTestInitializer stores it before
        // calling this. The API key is then handed to AuthenticManager.
        NetworkKit.init(ContextHolder.getContext(), null);
        AuthenticManager.getInstance(ContextHolder.getContext()).initApiKey(apiKey);
    }

    /**
     * is cancelled
     *
     * @return is cancelled
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Setting Callback Execution Pool
     *
     * @param executor executor
     */
    @Override
    public void setCallbackExecutor(Executor executor) {
        // Null is rejected, so once an executor is set, this method cannot switch callbacks back
        // to direct calls.
        CheckParamUtils.checkNotNull(executor, "executor == null");
        this.callbackExecutor = executor;
    }

    /**
     * download speed callback listener
     *
     * @param listener listener
     */
    @Override
    public void setDownloadCallbackListener(SpeedTestCallbackListener listener) {
        // Passing null clears the listener; download events then go only to the analytics
        // listener.
        downloadAtomic.set(listener);
    }

    /**
     * setPingCallbackListener
     *
     * @param pingListener pingListener
     */
    @Override
    public void setPingCallbackListener(PingCallbackListener pingListener) {
        pingAtomic.set(pingListener);
    }

    /**
     * setSpeedTestUnit
     *
     * @param speedTestUnit speedTestUnit
     */
    @Override
    public void setSpeedTestUnit(SpeedTestUnit speedTestUnit) {
        // Null is rejected; the new unit applies to the next speed conversion, even during a
        // running test.
        CheckParamUtils.checkNotNull(speedTestUnit, "setSpeedTestUnit == null");
        this.unit = speedTestUnit;
    }

    /**
     * upload speed callback listener
     *
     * @param listener listener
     */
    @Override
    public void setUploadCallBackListener(SpeedTestCallbackListener listener) {
        uploadAtomic.set(listener);
    }

    /**
     * Allowed only when the app's package name equals one fixed value and count is at most
     * SPEED_TOTAL_COUNT. For example, count 201 throws IllegalStateException, while 200, 0 or a
     * negative count pass.
     */
    public Future<SpeedResult> startSpeedTest(SpeedTestServer serverBean, int count) {
        String packageName = ContextHolder.getContext().getPackageName();
        if (!packageName.equals("com.huawei.genexcloud.speedtest") || count > SdkConstants.SPEED_TOTAL_COUNT) {
            LogManager.w(TAG, "This method cannot be called externally or count must be no greater than 200");
            throw new IllegalStateException(
                    "This method cannot be called externally or count must be no greater than 200");
        }
        // Stored before the running-task check, so a call that gets the running future back still
        // overwrites count.
        this.count = count;
        return startRealSpeedTest(serverBean);
    }

    /**
     * suspendSpeedTest
     */
    @Override
    public boolean suspendSpeedTest() {
        // Does nothing when there is no task handle. Otherwise it notifies analytics and asks the
        // ping, upload and download managers to cancel, without setting isCancelled. Returns true
        // in every case.
        if (future != null) {
            // Check whether the task is already complete.
            if (speedSdkEventListener != null) {
                speedSdkEventListener.suspendSpeedTest();
            }
            PingManager.getInstance().cancelPingSpeed();
            UploadManager.getInstance().cancelUploadSpeed();
            DownloadManager.getInstance().cancelDownloadSpeed();
        }
        return true;
    }

    /**
     * Starts a speed test through the server information.
     *
     * @param serverBean server information.
     * @return Task object.
     */
    @Override
    public Future<SpeedResult> startSpeedTest(SpeedTestServer serverBean) {
        // Uses the largest count, 200. Unlike the overload that takes a count, this one has no
        // package-name check.
        this.count = SdkConstants.SPEED_TOTAL_COUNT;
        return startRealSpeedTest(serverBean);
    }
}
