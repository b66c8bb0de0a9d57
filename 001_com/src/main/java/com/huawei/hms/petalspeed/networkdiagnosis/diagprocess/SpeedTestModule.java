/*
 * Wraps the optional speed-test library. The library class is probed by reflection, and init
 * creates the service once with Mbps as the unit. startSpeedTest blocks a worker thread while a
 * pool thread finds the best server, then runs a test configured with SPEED_TEST_TIME for download
 * and upload and waits up to SPEED_TEST_TIMEOUT_SECOND seconds for the result. A failure at any
 * step returns null instead of throwing, except a call from the main thread, which throws
 * IllegalStateException.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.SpeedTestInitializer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedTestUnit;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SpeedTestModule {
    public static final int SPEED_TEST_TIME = 3;

    public static final int SPEED_TEST_TIMEOUT_SECOND = 20;

    public static final String TAG = "SpeedTestModule";

    private SpeedTestServiceImpl speedTestService = null;


    /**
     * Looks up the initializer class by name, so the library is used only when it is present;
     * ClassNotFoundException means it is absent.
     */
    public static boolean checkSpeedTestModule() {
        try {
            Class<?> aClass = Class.forName("com.huawei.hms.petalspeed.speedtest.SpeedTestInitializer");
            LogManager.i(TAG, "class SpeedTestInitializer exist : " + aClass.getSimpleName());
            return true;
        } catch (ClassNotFoundException exception) {
            LogManager.i(TAG, "checkSpeedTestModule: can't find SpeedTestInitializer class . SpeedTest module is not been implemented");
            return false;
        }
    }

    /**
     * Runs server selection on the shared pool and waits without a timeout. An interrupt is
     * re-asserted on the thread and, like a failed task, gives null.
     */
    private SpeedTestServer getBestServer() {
        if (speedTestService == null) {
            return null;
        }
        Callable<SpeedTestServer> task = () -> speedTestService.getServerManager().getBestServer();
        FutureTask<SpeedTestServer> futureTask = new FutureTask<>(task);
        ThreadPoolExecutorUtil.getInstance().execute(futureTask);
        try {
            return futureTask.get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogManager.i(TAG, "getBestServer: failed !!!");
            return null;
        }
    }

    /**
     * The values are converted through BigDecimal; rtt is truncated by intValue, so a latency of
     * 23.8 becomes 23.
     */
    public SpeedTestResult analyzeSpeedResult(SpeedResult speedResult) {
        if (speedResult == null) {
            return null;
        }
        float download = BigDecimal.valueOf(speedResult.getDownloadSpeedResult().getAvgSpeed()).floatValue();
        float upload = BigDecimal.valueOf(speedResult.getUploadSpeedResult().getAvgSpeed()).floatValue();
        int rtt = BigDecimal.valueOf(speedResult.getPingResult().getPingLatency()).intValue();
        return new SpeedTestResult(download, upload, rtt);
    }

    /**
     * An empty or null key, or a missing library, leaves the service null; afterwards
     * startSpeedTest returns null and stopSpeedTest returns true.
     */
    public void init(Context context, String param) {
        // check first

        if (TextUtils.isEmpty(param)) {
            LogManager.i(TAG, " speed test api key is empty or null !!!: ");
            return;
        }
        if (!checkSpeedTestModule()) {
            return;
        }

        if (speedTestService == null) {
            speedTestService = (SpeedTestServiceImpl) SpeedTestInitializer.initialize(context, param);
            speedTestService.setSpeedTestUnit(SpeedTestUnit.MBPS);
        }
    }


    public SpeedTestResult startSpeedTest() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(" method must not be run in main Thread !!!");
        }
        if (speedTestService == null) {
            return null;
        }
        SpeedTestServer server = getBestServer();
        if (server == null) {
            return null;
        }
        SpeedTestConfig config = new SpeedTestConfig
                .Builder()
                .downloadTime(SPEED_TEST_TIME)
                .uploadTime(SPEED_TEST_TIME)
                .build();
        Future<SpeedResult> future = speedTestService.startSpeedTest(server, config);
        try {
            // On timeout, cancellation, failure or interrupt, the test future is cancelled with
            // interruption, the interrupt flag is restored and null is returned.
            return analyzeSpeedResult(future.get(SPEED_TEST_TIMEOUT_SECOND, TimeUnit.SECONDS));
        } catch (ExecutionException | InterruptedException | CancellationException | TimeoutException exception) {
            future.cancel(true);
            if (exception instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogManager.i(TAG, "startSpeedTest: exit unexpected !!");
            return null;
        }
    }


    /**
     * Returns true when no service exists, since there is nothing to stop; otherwise it returns
     * the library's result.
     */
    public boolean stopSpeedTest() {
        if (speedTestService == null) {
            return true;
        }
        return speedTestService.suspendSpeedTest();
    }


    public void destroy() {

    }

    /**
     * Holds the average download and upload speeds in the unit set at init, and the ping latency
     * as a whole number.
     */
    static class SpeedTestResult {

        float download;

        float upload;

        int rtt;

        public SpeedTestResult(float download, float upload, int rtt) {
            this.download = download;
            this.upload = upload;
            this.rtt = rtt;
        }
    }
}
