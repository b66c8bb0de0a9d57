/*
 * Runs a speed test as one background task on a single-thread executor: resolve a server, ping it,
 * then download, then upload, all filling one EditableSpeedResult. The download and upload phases
 * are handed to the load manager with listener objects that share this instance's fields: the
 * callback slots, the unit, the callback executor, the event listener and an exception slot. After
 * each phase the worker thread checks that exception slot and aborts the task if it is set. A
 * suspend flag lets a new test be started while an old future is still unfinished. App callbacks
 * run on callbackExecutor when one is set, otherwise on the worker thread.
 */
package com.huawei.hms.petalspeed.speedtest;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.speedtest.analytics.EventListener;
import com.huawei.hms.petalspeed.speedtest.analytics.SpeedSdkEventListener;
import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.PetalSpeedEvalServiceManager;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.http.ServerManagerImpl;
import com.huawei.hms.petalspeed.speedtest.inner.AuthenticManager;
import com.huawei.hms.petalspeed.speedtest.listener.PingCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.ServerManager;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestBaseCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestCallbackV2Listener;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedTestUnit;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;
import com.huawei.hms.petalspeed.speedtest.ping.PingManager;
import com.huawei.hms.petalspeed.speedtest.updown.LoadManager;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 测速服务实现类
 *
 */
public class SpeedTestServiceImpl implements SpeedTestService {

    /**
     * Each phase latch starts at this count, and each listener counts down once on completion or
     * failure.
     */
    public static final int TASK_COUNT_DOWN_NUM = 1;

    private static final String TAG = "SpeedTestServiceImpl";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile SpeedTestServiceImpl instance;

    final AtomicReference<SpeedTestBaseCallbackListener> downloadAtomic = new AtomicReference<>();

    /**
     * Holds the first failure of the current run; reset clears it, and throwException turns it
     * into an abort between phases.
     */
    final AtomicReference<Exception> speedTestExceptionAtomic = new AtomicReference<>();

    private final ExecutorService executor;

    private final AtomicLong nextSpeedTestId;

    final AtomicReference<SpeedTestBaseCallbackListener> uploadAtomic = new AtomicReference<>();

    /**
     * Future of the most recent task; startRealSpeedTest returns it again while that task is still
     * running and not suspended.
     */
    private Future<SpeedResult> future;

    /**
     * Replaced with a fresh event listener at the start of every run, so the listener classes
     * always report to the current run.
     */
    volatile EventListener speedSdkEventListener;

    private volatile boolean suspend;

    /**
     * Unit for converted speeds and per-sample values sent to callbacks; MBPS unless
     * setSpeedTestUnit changes it.
     */
    SpeedTestUnit unit;

    private final AtomicReference<PingCallbackListener> pingAtomic = new AtomicReference<>();

    private SpeedTestServiceImpl() {
        this.unit = SpeedTestUnit.MBPS;
        // One worker thread means submitted runs execute one after another, never overlapping.
        this.executor = ExecutorsUtils.newSingleThreadExecutor("speedTest");
        this.nextSpeedTestId = new AtomicLong(1L);
    }

    public static SpeedTestServiceImpl getInstance() {
        if (null == instance) {
            synchronized (SpeedTestServiceImpl.class) {
                if (null == instance) {
                    instance = new SpeedTestServiceImpl();
                }
            }
        }

        return instance;
    }

    /**
     * With no server given, asks the server manager for its best one; otherwise it looks the
     * server up again by id. A server the manager reports as invalid is refreshed. If no server
     * comes out, it throws and the run fails at the ping stage.
     */
    private SpeedTestServer getValidTestServer(SpeedTestServer server) throws IOException {
        ServerManagerImpl sManager = ServerManagerImpl.getInstance();
        EditableSpeedTestServer tmpServerBean;
        if (server == null) {
            tmpServerBean = (EditableSpeedTestServer) sManager.getBestServer();
        } else {
            tmpServerBean = sManager.getSpeedServerById(server.getId());
        }

        if (tmpServerBean != null && !sManager.isValidSpeedTestServer(tmpServerBean)) {
            LogManager.i(TAG, "SpeedTestServer is valid, refreshServerById: " + tmpServerBean.getId());
            tmpServerBean = sManager.refreshServerById(tmpServerBean);
        }

        if (tmpServerBean == null) {
            LogManager.w(TAG, "Unable to obtain speed test server node address info");
            throw new SpeedTestException("no speed test server");
        } else {
            LogManager.i(TAG, "tmpServerBean is :" + tmpServerBean);
            return tmpServerBean;
        }
    }

    /**
     * 设置测速结果正常回调
     *
     * @param valueBean       value数据携带信息
     * @param speedTestBaseCallbackListener 回调接口
     */
    final void handleSpeedTestListener(final SpeedValueBean valueBean,
        final SpeedTestBaseCallbackListener speedTestBaseCallbackListener) {
        if (speedTestBaseCallbackListener != null) {
            // Read into a local once so the null check and the execute call see the same executor
            // even if setCallbackExecutor runs meanwhile.
            Executor callbackExecutor = this.callbackExecutor;
            if (callbackExecutor != null) {
                callbackExecutor.execute(() -> {
                    // A V2 listener receives the whole sample, an older listener only its index
                    // and speed value, and any other listener type receives nothing.
                    if (speedTestBaseCallbackListener instanceof SpeedTestCallbackV2Listener) {
                        ((SpeedTestCallbackV2Listener) speedTestBaseCallbackListener)
                            .onProcess(valueBean);
                    } else if (speedTestBaseCallbackListener instanceof SpeedTestCallbackListener) {
                        ((SpeedTestCallbackListener) speedTestBaseCallbackListener)
                            .onProcess(valueBean.getIndex(), valueBean.getSpeedValue());
                    }
                });
            } else {
                if (speedTestBaseCallbackListener instanceof SpeedTestCallbackV2Listener) {
                    ((SpeedTestCallbackV2Listener) speedTestBaseCallbackListener).onProcess(valueBean);
                } else if (speedTestBaseCallbackListener instanceof SpeedTestCallbackListener) {
                    ((SpeedTestCallbackListener) speedTestBaseCallbackListener)
                        .onProcess(valueBean.getIndex(), valueBean.getSpeedValue());
                }
            }

        }
    }

    private void reset() {
        speedTestExceptionAtomic.set(null);
        suspend = false;
        // Run ids come from a counter starting at 1, so the first run reports id 1 and the next id
        // 2.
        speedSdkEventListener = new SpeedSdkEventListener(nextSpeedTestId.getAndIncrement());
    }

    private Future<SpeedResult> startRealSpeedTest(SpeedTestServer speedTestServer, SpeedTestConfig speedTestConfig) {
        // A running, non-suspended task is shared; after suspend, a new call submits a fresh task
        // even if the old one has not finished.
        if (this.future != null && !this.future.isDone() && !this.suspend) {
            LogManager.i(TAG, "The speed test task is not finished yet, return to the executing future");
            return this.future;
        } else {
            LogManager.i(TAG, "startRealSpeedTest start!");
            // Filled right after submission so the finally block can tell whether this.future
            // still points at this task and not at a newer one.
            final AtomicReference<Future<SpeedResult>> self = new AtomicReference<>();
            Future<SpeedResult> submitted = this.executor.submit(() -> {
                try {
                    // Decided once per run, before reset, so the same AI choice is passed to the
                    // event listener and to both load phases.
                    boolean isAIEnable = isAIEnable(speedTestConfig);
                    LogManager.i(TAG, "start speed test task, aiEnable result: " + isAIEnable);
                    reset();
                    EditableSpeedResult editableSpeedResult = new EditableSpeedResult();
                    SpeedTestServer validTestServer = null;
                    try {
                        validTestServer = getValidTestServer(speedTestServer);
                        // The suspend flag is checked here after server lookup; a suspend after
                        // this point is not caught by the flag itself.
                        if (this.suspend) {
                            throw new SpeedTestException("The speed test task has been cancelled when pinging test");
                        }

                        speedSdkEventListener.startSpeedTest(isAIEnable, speedTestConfig);
                        LogManager.i(TAG, "start speed ping test task!");
                        speedSdkEventListener.startPingTest(validTestServer);
                        SpeedResult.PingResult pingResult = PingManager.getInstance().ping(validTestServer);
                        editableSpeedResult.setPingResult(pingResult);

                        speedSdkEventListener.endPingTest(pingResult);
                        PingCallbackListener pingCallbackListener = pingAtomic.get();
                        if (pingCallbackListener != null) {
                            if (this.callbackExecutor != null) {
                                this.callbackExecutor.execute(() -> pingCallbackListener.onComplete(pingResult));
                            } else {
                                pingCallbackListener.onComplete(pingResult);
                            }
                        }
                    } catch (IOException e) {
                        // Catches failures from server lookup as well as from ping, so
                        // validTestServer may still be null here; the abort below stops before it
                        // is used.
                        LogManager.w(TAG, "ping test IOException is: ", e);
                        speedSdkEventListener.pingError(e);
                        editableSpeedResult.setStatus(false);
                        PingCallbackListener pingCallbackListener = pingAtomic.get();
                        if (pingCallbackListener != null) {
                            if (this.callbackExecutor != null) {
                                this.callbackExecutor.execute(() -> pingCallbackListener.onError(e));
                            } else {
                                pingCallbackListener.onError(e);
                            }
                        }
                        // Recording the exception makes the throwException call below abort before
                        // the download phase.
                        speedTestExceptionAtomic.set(e);
                    }

                    throwException();

                    LogManager.i(TAG, "start speed download test task!");
                    // Blocks the worker thread until the download listener calls onComplete or
                    // onUpDownLoadFail; if neither is called, await never returns.
                    CountDownLatch countDownLatch = new CountDownLatch(TASK_COUNT_DOWN_NUM);
                    LoadManager.getInstance().speedDownLoad(isAIEnable, speedTestConfig, validTestServer,
                        new SpeedTestDownloadListener(this, editableSpeedResult, countDownLatch));
                    countDownLatch.await();

                    // Throws if the download listener recorded a failure, so upload runs only
                    // after a successful download.
                    throwException();
                    // A latch cannot be reused once it reaches zero, so the upload phase gets a
                    // new one.
                    countDownLatch = new CountDownLatch(TASK_COUNT_DOWN_NUM);
                    LogManager.i(TAG, "start speed upload test task!");
                    LoadManager.getInstance().speedUpLoad(isAIEnable, speedTestConfig, validTestServer,
                        new SpeedTestUploadListener(this, editableSpeedResult, countDownLatch));
                    countDownLatch.await();

                    throwException();
                    LogManager.i(TAG, "end speed test task!");
                    return editableSpeedResult;
                } catch (Throwable throwable) {
                    LogManager.w(TAG, "speed test task throwable.", throwable);
                    // Every failure, checked or not, reaches Future.get wrapped in a
                    // SpeedTestException that keeps only the message.
                    throw new SpeedTestException(throwable.getMessage());
                } finally {
                    // Runs on success, failure and cancellation, so evaluation state is cleared
                    // and the run's end event is sent for every run.
                    PetalSpeedEvalServiceManager.getInstance().clear();
                    speedSdkEventListener.endSpeedTest();

                    // Clears the shared future only if no newer task has replaced it.
                    if (this.future == self.get()) {
                        this.future = null;
                    }
                }
            });
            self.set(submitted);
            this.future = submitted;
            return this.future;
        }
    }

    /**
     * Wraps the stored exception's message in a SpeedTestException, so the original exception type
     * is not passed on.
     */
    private void throwException() throws Exception {
        Exception e = speedTestExceptionAtomic.get();
        if (e != null) {
            throw new SpeedTestException(e.getMessage());
        }
    }

    @Override
    public ServerManager getServerManager() {
        return ServerManagerImpl.getInstance();
    }

    /**
     * Brings up networking and device info first, then the API key and the broadcast receivers,
     * and adds the load manager as a network-change listener.
     */
    void init(String appKey, boolean isDefaultSpeedTest) {
        NetworkKit.init(ContextHolder.getContext(), null);
        MobileInfoManager.getInstance().init(ContextHolder.getContext());
        // 初始化apikey
        AuthenticManager.getInstance(ContextHolder.getContext()).initApiKey(appKey);
        // 注册网络切换广播
        NetWorkHelper.getInstance().registerReceiver(ContextHolder.getContext());
        GpsHelper.getInstance().registerReceiver(ContextHolder.getContext());
        NetWorkHelper.getInstance().addOnNetWorkChangListener(LoadManager.getInstance());
        // isAIEnable requires the evaluation service to be initialised, so AI runs are possible
        // only when this flag was true.
        if (isDefaultSpeedTest) {
            PetalSpeedEvalServiceManager.getInstance().initialize();
        }
    }

    /**
     * ai开关
     *
     * @param speedTestConfig speedTestConfig
     * @return boolean
     */
    public boolean isAIEnable(SpeedTestConfig speedTestConfig) {
        // nextInt(100) gives 0 to 99, and the check passes when it is below probability. For
        // example, probability 30 passes 30 of 100 draws, 100 or more always passes, and 0 skips
        // the draw. AI also needs useAI and an initialised evaluation service.
        boolean enabled = false;
        if (speedTestConfig != null && speedTestConfig.getProbability() != 0) {
            int probability = speedTestConfig.getProbability();
            SecureRandom r = new SecureRandom();
            if (r.nextInt(100) <= probability - 1 && speedTestConfig.useAI()) {
                if (PetalSpeedEvalServiceManager.getInstance().isInitialize()) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    /**
     * 暂停标志位
     *
     * @return boolean
     */
    public boolean isSuspend() {
        return this.suspend;
    }

    /**
     * When null, callbacks run directly on the worker or load thread that produced them.
     */
    Executor callbackExecutor;

    @Override
    public void setCallbackExecutor(Executor callbackExecutor) {
        CheckParamUtils.checkNotNull(callbackExecutor, "executor == null");

        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void setDownloadCallbackListener(SpeedTestBaseCallbackListener callBackListener) {
        this.downloadAtomic.set(callBackListener);
    }

    @Override
    public void setPingCallbackListener(PingCallbackListener pingCallbackListener) {
        this.pingAtomic.set(pingCallbackListener);
    }

    @Override
    public void setSpeedTestUnit(SpeedTestUnit speedTestUnit) {
        CheckParamUtils.checkNotNull(speedTestUnit, "setSpeedTestUnit == null");
        this.unit = speedTestUnit;
    }

    @Override
    public void setUploadCallBackListener(SpeedTestBaseCallbackListener callBackListener) {
        this.uploadAtomic.set(callBackListener);
    }

    @Override
    public Future<SpeedResult> startSpeedTest(SpeedTestServer speedTestServer) {
        return startRealSpeedTest(speedTestServer, null);
    }

    public void suspend() {
        this.suspend = true;
    }

    @Override
    public Future<SpeedResult> startSpeedTest(SpeedTestServer speedTestServer, SpeedTestConfig speedTestConfig) {
        return startRealSpeedTest(speedTestServer, speedTestConfig);
    }

    @Override
    public boolean suspendSpeedTest() {
        LogManager.i(TAG, "suspend speed test task!");
        // Does nothing before the first run is submitted, yet always returns true. Only the
        // download is cancelled through the load manager.
        if (future != null) {
            if (speedSdkEventListener != null) {
                speedSdkEventListener.suspendSpeedTest();
            }

            suspend();
            LoadManager.getInstance().cancelDownloadSpeed();
        }

        return true;
    }
}
