/*
 * Runs the game-scene network test as a singleton. On one background thread it sorts the usable
 * networks into wifi and mobile, wifi only, or mobile only, and probes a game address once over a
 * bound network. It then runs a wifi phase and/or a mobile phase, each after binding to that
 * network through GameNetworkUtil. Progress flows from the wifi and wireless managers through
 * adapter listeners into one GameSpeedResultImpl and out to the GameSpeedTestListener via
 * callbackExecutor. The volatile cancel and curSpeedStep fields are shared by the task thread,
 * stopGameSpeedTest and network-loss callbacks.
 */
package com.huawei.hms.petalspeed.speedtest.sence;

import android.content.Context;
import android.net.Network;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.speedtest.SpeedTestInitializer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestService;
import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;
import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResultImpl;
import com.huawei.hms.petalspeed.speedtest.sence.bean.WifiSpeedResultImpl;
import com.huawei.hms.petalspeed.speedtest.sence.bean.WirelessSpeedResultImpl;
import com.huawei.hms.petalspeed.speedtest.sence.exception.ChangeNetworkException;
import com.huawei.hms.petalspeed.speedtest.sence.exception.ServerSpeedTestException;
import com.huawei.hms.petalspeed.speedtest.sence.listener.GameSpeedTestListener;
import com.huawei.hms.petalspeed.speedtest.sence.listener.NetworkChangeListener;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;
import com.huawei.hms.petalspeed.speedtest.sence.utils.GameNetworkUtil;
import com.huawei.hms.petalspeed.speedtest.sence.wifi.WifiSpeedTestListener;
import com.huawei.hms.petalspeed.speedtest.sence.wifi.WifiSpeedTestManagerImpl;
import com.huawei.hms.petalspeed.speedtest.sence.wireless.WirelessSpeedTestListener;
import com.huawei.hms.petalspeed.speedtest.sence.wireless.WirelessSpeedTestManagerImpl;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SceneSpeedTestServiceImpl implements SceneSpeedTestService {
    private static final String TAG = "SceneSpeedTestServiceImpl";

    private static final int SIGN_STRENGTH_LEVEL_NUM = 5;

    private static volatile SceneSpeedTestServiceImpl instance;

    /**
     * Held atomically so a listener set on one thread is seen by startGameSpeedTest on another.
     */
    private final AtomicReference<GameSpeedTestListener> gameSpeedTestListener = new AtomicReference<>();

    /**
     * One worker thread, so test tasks run strictly one after another; a task submitted after a
     * stop waits until the old one returns.
     */
    private final ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor("scene_speed_test");

    /**
     * No default is assigned: every callback goes through this executor, so setCallbackExecutor
     * must run before a test starts.
     */
    private Executor callbackExecutor;

    /**
     * Separate thread for the best-server lookup, so getSpeedTestServer can wait on it with a
     * timeout.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private SpeedTestService speedTestService;

    /**
     * Published so cancel() can release a caller blocked in getSpeedTestServer before its 10
     * second timeout.
     */
    private volatile CountDownLatch countDownLatchGetServer;

    private volatile SpeedTestServer speedTestServer;

    /**
     * Flag whether the test is cancelled
     */
    private volatile boolean cancel;

    /**
     * Written on the network callback thread before its countDown and read after the await in
     * changeNetwork; that latch pair makes the write visible.
     */
    private boolean changeSuccess;

    /**
     * The future to execute the speed test task
     */
    private Future<GameSpeedResult> future;

    private static final int CUR_SPEED_STEP_NULL = 0;
    private static final int CUR_SPEED_STEP_WIFI = 1;
    private static final int CUR_SPEED_STEP_MOBILE = 2;
    /**
     * Which phase the task is in; onLost reads it to decide whether a lost network matters, and it
     * is NULL outside both phases.
     */
    private volatile int curSpeedStep = CUR_SPEED_STEP_NULL;

    private SceneSpeedTestServiceImpl() {
    }

    /**
     * The flag is set first so the task sees it at its next check; then the active phase is
     * stopped, a pending server lookup is freed, and blocking waits are interrupted.
     */
    private void cancel() {
        cancel = true;

        /*Stop wireless speed test*/
        WirelessSpeedTestManagerImpl.getInstance().cancel();

        /*Stop wifi speed test*/
        WifiSpeedTestManagerImpl.getInstance().cancel();

        // Releasing the latch lets getSpeedTestServer return at once; it then finds cancel set and
        // throws TestCancelledException.
        if (countDownLatchGetServer != null) {
            countDownLatchGetServer.countDown();
        }

        /*Cancel the speed test task by interrupting the future*/
        if (future != null) {
            // An interrupt during changeNetwork's await surfaces as InterruptedException, which
            // the task catches per phase; later phases are skipped because cancel is already true.
            // Once cancelled, get() throws CancellationException instead of returning the result.
            future.cancel(true);
        }
    }

    /**
     * Used for the initial probe: returns false instead of throwing when binding fails with
     * IOException or is interrupted, and passes onlyOneTest false so a successful bind records the
     * network card.
     */
    private boolean changeNetwork(boolean isCellularNetwork, GameSpeedTestListener listener) {
        try {
            changeNetwork(isCellularNetwork, listener, false);
        } catch (IOException | InterruptedException e) {
            LogManager.w(TAG, "exception is ", e);
            return false;
        }
        return true;
    }

    public static SceneSpeedTestServiceImpl getInstance() {
        if (instance == null) {
            synchronized (SceneSpeedTestServiceImpl.class) {
                if (instance == null) {
                    instance = new SceneSpeedTestServiceImpl();
                }
            }
        }

        return instance;
    }

    private int getMobileSignalStatus() {
        DataSignalStrength signalData = MobileInfoManager.getInstance()
                .getTelephonyManagerCompat()
                .getSignalData(3L, TimeUnit.SECONDS);
        // Waits up to 3 seconds for signal data; Integer.MIN_VALUE is reported when none arrives.
        int mobileStrength = signalData == null ? Integer.MIN_VALUE : signalData.getLevel();
        LogManager.i(TAG, "mobileStrength:" + mobileStrength);
        return mobileStrength;
    }

    private int getWifiSignalStatus() {
        DataWifiInfo wifiInfo = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
        // Same fallback as the mobile reading, but the wifi info is collected without a timeout
        // argument.
        int wifiStrength = wifiInfo == null ? Integer.MIN_VALUE : wifiInfo.getSignalLevel();
        LogManager.i(TAG, "wifiStrength:" + wifiStrength);
        return wifiStrength;
    }

    private void onCompleted(GameSpeedTestListener listener, GameSpeedResultImpl result, int code) {
        LogManager.i(TAG, "game speed test complete");
        // The same result object is also returned by the task through its Future.
        callbackExecutor.execute(() -> listener.onCompleted(result, code));
    }

    private void onNetLost(GameSpeedTestListener listener) {
        callbackExecutor.execute(listener::onNetLost);
    }

    private Future<GameSpeedResult> startPingWithReturn(GameSpeedTestListener listener) {
        // Without init or a listener no task is started and the caller gets null instead of a
        // Future.
        if (this.speedTestService == null || listener == null) {
            return null;
        }

        // A running, uncancelled task is shared instead of starting a second one; after a stop a
        // new task is submitted even if the old one is still running.
        if (future != null && !future.isDone() && !cancel) {
            LogManager.i(TAG, "The speed test task is not finished yet, return to the executing future");
            return future;
        }

        future = executor.submit(() -> {
            GameSpeedResultImpl gameSpeedResult = new GameSpeedResultImpl();
            cancel = false;
            curSpeedStep = CUR_SPEED_STEP_NULL;
            int count = 0;
            /*Get signal strength*/
            int wifiStrength = getWifiSignalStatus();
            // Signal levels are read before any network is bound and later passed to the
            // listener's start callback.
            int mobileStrength = getMobileSignalStatus();
            int type;

            /*
             * Network type: 6 = wifi and mobile, 4 = wifi only, 5 = mobile only.
             * Without a usable network the speed test is not executed.
             */
            if (GameNetworkUtil.isWiFiEnable() && GameNetworkUtil.isMobileEnable()) {
                /* Both wifi and mobile network are available */
                type = 6;
            } else if (GameNetworkUtil.isWiFiEnable()) {
                /* Only wifi is available */
                type = 4;
            } else if (GameNetworkUtil.isMobileActive()) { // only mobile network is available
                type = 5;
            } else {
                LogManager.i(TAG, "the network is useless");
                // 12290: speed test failed
                onCompleted(listener, gameSpeedResult, 12290);
                // No usable network: the failure code is reported and the empty result returned
                // without calling the listener's startGameSpeedTest.
                return gameSpeedResult;
            }

            boolean onlyOneTest = false;
            // Probe step: binds to mobile only in the mobile-only case, otherwise to wifi, and
            // pings the game address once. A nonzero exit code sets onlyOneTest; for example, with
            // both networks (6) an unreachable address turns type into 4 and drops the mobile
            // phase. If the bind itself fails, the probe is skipped and type is kept.
            if (changeNetwork((type == 5), listener)) {
                /* Binding to this network is successful */
                int exitCode = ScenePingManager.getInstance()
                        .ping(ContextHolder.getContext().getString(R.string.speed_scene_game_address), 1)
                        .getExitCode();
                if (exitCode != 0) {
                    onlyOneTest = true;
                    if (type == 6) {
                        /*The game address is unreachable, so only wifi is tested*/
                        type = 4;
                    }
                }
            }
            LogManager.i(TAG, "network is onlyOneTest " + onlyOneTest);
            // Drops the probe binding before the phases, which each bind their own network.
            GameNetworkUtil.getInstance().unBind();
            int finalType = type;
            callbackExecutor.execute(() -> listener.startGameSpeedTest(wifiStrength, mobileStrength, finalType));
            // Wifi phase for types 4 and 6, skipped once cancelled. A bind failure or timeout
            // throws before wifiSpeedTest, so the phase is reported failed and not counted.
            if (!cancel && (type == 4 || type == 6)) {
                curSpeedStep = CUR_SPEED_STEP_WIFI;
                try {
                    /*Change the test network to wifi*/
                    changeNetwork(false, listener, onlyOneTest);
                    wifiSpeedTest(listener, (WifiSpeedResultImpl) gameSpeedResult.getWifiSpeedResult());
                    // Counts only phases whose calls returned without an exception; the final code
                    // is chosen from this count.
                    count++;
                } catch (IOException | InterruptedException e) {
                    LogManager.w(TAG, "ping wifi failed", e);
                    callbackExecutor.execute(() -> listener.onFailedWifiSpeedTest(e));
                }

                // wifi end
                GameNetworkUtil.getInstance().unBind();
            }

            // Mobile phase for types 5 and 6; for 6 it runs after the wifi binding is released,
            // and not at all if a stop came during wifi.
            if (!cancel && (type == 5 || type == 6)) {
                curSpeedStep = CUR_SPEED_STEP_MOBILE;
                try {
                    changeNetwork(true, listener, onlyOneTest);
                    /* Wireless test */
                    wirelessSpeedTest(listener, (WirelessSpeedResultImpl) gameSpeedResult.getWirelessSpeedResult());
                    count++;
                } catch (IOException | InterruptedException e) {
                    LogManager.w(TAG, "ping wireless failed", e);
                    callbackExecutor.execute(() -> listener.onFailedWirelessSpeedTest(e));
                }
                /* wireless speed test finish */
                GameNetworkUtil.getInstance().unBind();
            }
            // Reset so a network loss reported after both phases no longer triggers onNetLost.
            curSpeedStep = CUR_SPEED_STEP_NULL;
            // 12289: success, 12290: failure, 12291: cancelled
            if (!cancel) {
                // One finished phase is enough for success: with both networks, a failed wifi
                // phase and a finished mobile phase still give 12289.
                if (count > 0) {
                    onCompleted(listener, gameSpeedResult, 12289);
                } else {
                    onCompleted(listener, gameSpeedResult, 12290);
                }
            } else {
                onCompleted(listener, gameSpeedResult, 12291);
            }
            return gameSpeedResult;
        });
        return future;
    }

    /**
     * Adapts the wifi manager's callbacks: delays are written into the wifiSpeedResult held inside
     * gameSpeedResult and also forwarded to the game listener on callbackExecutor.
     */
    private void wifiSpeedTest(GameSpeedTestListener listener, WifiSpeedResultImpl wifiSpeedResult)
            throws IOException {
        WifiSpeedTestListener wifiSpeedTestListener = new WifiSpeedTestListener() {
            @Override
            public void onComplete(GameSpeedResult.WifiSpeedResult speedResult) {
                callbackExecutor.execute(() -> listener.onCompleteWifiSpeedTest(speedResult));
            }

            @Override
            public void onLossPercent(int percent) {
                // Loss percent is only stored in the result, not forwarded to the listener.
                wifiSpeedResult.setPercent(percent);
            }

            @Override
            public void onNetSpeedProcess(long process) {
                callbackExecutor.execute(() -> listener.onWifiNetProgress(process));
            }

            @Override
            public void onNetSpeedResult(long delay) {
                wifiSpeedResult.setInternetDelay(delay);
                callbackExecutor.execute(() -> listener.wifiNetSpeedTest(delay));
            }

            @Override
            public void onServerSpeedResult(long delay) {
                wifiSpeedResult.setWidePortDelay(delay);
                callbackExecutor.execute(() -> listener.widePortSpeedTest(delay));
            }

            @Override
            public void onStart() {
                callbackExecutor.execute(listener::startWifiSpeedTest);
            }

            @Override
            public void onWifiSpeedResult(long delay) {
                wifiSpeedResult.setRouterDelay(delay);
                callbackExecutor.execute(() -> listener.routerSpeedTest(delay));
            }
        };

        WifiSpeedTestManagerImpl.getInstance().startWifiSpeedTest(wifiSpeedTestListener);
    }

    /**
     * Same adaptation for the mobile phase; here the server delay is stored as the station delay
     * and there is no router step.
     */
    private void wirelessSpeedTest(GameSpeedTestListener listener, WirelessSpeedResultImpl wirelessSpeedResult)
            throws IOException {
        WirelessSpeedTestListener speedTestListener = new WirelessSpeedTestListener() {
            @Override
            public void onComplete(GameSpeedResult.WirelessSpeedResult speedResult) {
                callbackExecutor.execute(() -> listener.onCompleteWirelessSpeedTest(speedResult));
            }

            @Override
            public void onLossPercent(int percent) {
                wirelessSpeedResult.setPercent(percent);
            }

            @Override
            public void onNetSpeedProcess(long process) {
                callbackExecutor.execute(() -> listener.onWireNetProgress(process));
            }

            @Override
            public void onNetSpeedResult(long delay) {
                wirelessSpeedResult.setInternetDelay(delay);
                callbackExecutor.execute(() -> listener.wireNetSpeedTest(delay));
            }

            @Override
            public void onServerSpeedResult(long delay) {
                wirelessSpeedResult.setStationDelay(delay);
                callbackExecutor.execute(() -> listener.stationSpeedTest(delay));
            }

            @Override
            public void onStart() {
                callbackExecutor.execute(listener::startWirelessSpeedTest);
            }
        };

        WirelessSpeedTestManagerImpl.getInstance().startWirelessSpeedTest(speedTestListener);
    }

    /**
     * Lazily finds and caches the best server; synchronized so two callers cannot start two
     * lookups. The lookup runs on threadPool while this thread waits up to 10 seconds, and a
     * timeout is only logged. For example, a 12 second lookup leaves bestServer empty at the null
     * check, which throws ServerSpeedTestException, and its late result is discarded.
     */
    public synchronized SpeedTestServer getSpeedTestServer() throws SpeedTestException {
        if (this.speedTestServer == null) {
            final AtomicReference<SpeedTestServer> bestServer = new AtomicReference<>();
            final CountDownLatch latch = new CountDownLatch(1);
            this.countDownLatchGetServer = latch;
            threadPool.execute(() -> {
                try {
                    bestServer.set(speedTestService.getServerManager().getBestServer());
                } catch (IOException e) {
                    // A failed lookup leaves bestServer null; the latch is still counted down
                    // below, so the waiter is not held for the full timeout.
                    LogManager.w(TAG, "get best server failed", e);
                }

                latch.countDown();
            });

            try {
                if (!this.countDownLatchGetServer.await(10000L, TimeUnit.MILLISECONDS)) {
                    LogManager.e(TAG, "request best server timeout");
                }
            } catch (InterruptedException e) {
                throw new ServerSpeedTestException("get best server interrupted");
            }

            // Checked after the wait so a stop that released the latch early yields a cancellation
            // rather than a missing-server error.
            if (cancel) {
                throw new TestCancelledException("ping test : speed test is cancelled");
            }

            if (bestServer.get() == null) {
                throw new ServerSpeedTestException("best server is null");
            }

            this.speedTestServer = bestServer.get();
        }

        return this.speedTestServer;
    }

    public void init(Context context, String key) {
        // Must run before startGameSpeedTest, which returns null while speedTestService is unset.
        this.speedTestService = SpeedTestInitializer.initialize(context, key);
    }

    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCallbackExecutor(Executor executor) {
        CheckParamUtils.checkNotNull(executor, "executor == null");
        this.callbackExecutor = executor;
    }

    @Override
    public void setGameSpeedTestListener(GameSpeedTestListener listener) {
        gameSpeedTestListener.set(listener);
    }

    @Override
    public Future<GameSpeedResult> startGameSpeedTest() {
        // The listener is read once here and captured by the task, so a later
        // setGameSpeedTestListener does not affect a running test.
        return startPingWithReturn(gameSpeedTestListener.get());
    }

    @Override
    public void stopGameSpeedTest() {
        cancel();
        LogManager.i(TAG, "game speed test is cancelled");
    }


    /**
     * Binds to mobile or wifi and blocks until the listener's onSuccess or fail fires. A timeout
     * or a reported failure throws ChangeNetworkException, with the listener's IOException as
     * cause on failure.
     */
    private void changeNetwork(boolean mobile, GameSpeedTestListener listener,
                               boolean onlyOneTest) throws IOException, InterruptedException {
        CountDownLatch countDownLatchChangeNetwork = new CountDownLatch(1);
        AtomicReference<Exception> errorRef = new AtomicReference<>();
        /* Initialize the result of the successful change to network */
        changeSuccess = false;

        GameNetworkUtil.getInstance().chooseNetwork(mobile, new NetworkChangeListener() {
            @Override
            public void onSuccess(String networkAdapter) {
                if (!onlyOneTest) {
                    // Outside a single-network test, the bound adapter name is handed to
                    // ScenePingManager for later pings.
                    ScenePingManager.getInstance().setNetworkCard(networkAdapter);
                }
                changeSuccess = true;
                countDownLatchChangeNetwork.countDown();
            }

            @Override
            public void fail(IOException e) {
                changeSuccess = false;
                errorRef.set(e);
                countDownLatchChangeNetwork.countDown();
            }

            // A loss is acted on only during a phase and while that phase's manager is in none of
            // the listed states. During wifi it is always reported; during mobile only if mobile
            // data is no longer enabled or the test is already limited to one network.
            @Override
            public void onLost(Network network) {
                // network loss is ignored while the managers are in states 8196/8197 (mobile) or 4101/4102 (wifi)
                boolean mobileCondition = curSpeedStep == CUR_SPEED_STEP_MOBILE
                        && WirelessSpeedTestManagerImpl.getInstance().getCurState() != 8196
                        && WirelessSpeedTestManagerImpl.getInstance().getCurState() != 8197;
                boolean wifiCondition = curSpeedStep == CUR_SPEED_STEP_WIFI
                        && WifiSpeedTestManagerImpl.getInstance().getCurState() != 4101
                        && WifiSpeedTestManagerImpl.getInstance().getCurState() != 4102;
                if (mobileCondition || wifiCondition) {
                    if (curSpeedStep == CUR_SPEED_STEP_WIFI) {
                        onNetLost(listener);
                    } else if (curSpeedStep == CUR_SPEED_STEP_MOBILE) {
                        if (!GameNetworkUtil.isMobileEnable()) {
                            onNetLost(listener);
                        } else {
                            /*If it is already in a single test, just stop the test*/
                            if (onlyOneTest) {
                                onNetLost(listener);
                            }
                        }
                    }
                }
            }
        });

        // onSuccess and fail both count down, so only a chooseNetwork that never answers reaches
        // this 3 second timeout.
        if (!countDownLatchChangeNetwork.await(3000, TimeUnit.MILLISECONDS)) {
            throw new ChangeNetworkException("change network timeout");
        }

        if (!changeSuccess) {
            throw new ChangeNetworkException("change network failed", errorRef.get());
        }
    }

}
