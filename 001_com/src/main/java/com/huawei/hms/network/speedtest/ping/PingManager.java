/*
 * Measures round-trip latency to one speed-test server. ping() runs PING_COUNT pings one after
 * another through ServerManagerImpl and times each with the wall clock. It drops the first as a
 * warm-up and turns the remaining samples into loss percentage, jitter and average latency.
 * Cancellation is read from the shared SpeedTestServiceImpl flag before every ping and again
 * before the result is built. cancelPingSpeed sets that same flag, which the download and upload
 * managers also check.
 */
package com.huawei.hms.network.speedtest.ping;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.exception.SpeedTestException;
import com.huawei.hms.network.speedtest.exception.TestCancelledException;
import com.huawei.hms.network.speedtest.http.ServerManagerImpl;
import com.huawei.hms.network.speedtest.model.EditableSpeedResult;
import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.util.PingUtils;
import com.huawei.hms.network.speedtest.util.SpeedUtil;

import java.io.IOException;

public class PingManager {
    private static final String TAG = "PingManager";

    private static final int COUNT_100 = 100;

    public static final int PING_COUNT = 4; //ping次数

    /**
     * Stored in place of a cost when a ping throws IOException, so a failed attempt still keeps
     * its slot in the cost array.
     */
    public static final int PING_ERROR_COST = -1; //ping 错误时间戳

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile PingManager INSTANCE;

    private PingManager() {

    }

    public static PingManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PingManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * get Ping result
     *
     * @param pingCosts ping costs
     * @return ping result
     */
    private SpeedResult.PingResult getPingResult(long[] pingCosts) throws SpeedTestException {
        if (SpeedTestServiceImpl.getInstance().isCancelled()) {
            throw new TestCancelledException("ping speed test cancelled");
        }
        // If every recorded sample counts as lost there is nothing to average, so the whole ping
        // is reported as failed; with 3 samples that means lostCount == 3.
        int lostCount = PingUtils.getLost(pingCosts);
        if (lostCount == pingCosts.length) {
            throw new SpeedTestException("ping failed");
        }
        EditableSpeedResult.EditablePingResult pingResult = new EditableSpeedResult.EditablePingResult();
        // Loss percent: with 1 of 3 samples lost this is 1 * 100 / 3, about 33.3.
        double lossRate = SpeedUtil.bigDecimalDivide(lostCount * COUNT_100, pingCosts.length);
        pingResult.setPckLossPercent((float) lossRate);
        pingResult.setJitterLatency(PingUtils.getJitter(pingCosts));
        pingResult.setPingLatency(PingUtils.getPingMs(pingCosts, lostCount));
        return pingResult;
    }

    private void pingServerBean(EditableSpeedTestServer server) throws IOException {
        if (SpeedTestServiceImpl.getInstance().isCancelled()) {
            throw new TestCancelledException("ping speed test cancelled");
        }
        ServerManagerImpl.getInstance().ping(server);
    }

    /**
     * 获取ping 回来的时间记录
     *
     * @param server serverBean
     * @return 时间distance
     */
    private long[] recordPingCosts(EditableSpeedTestServer server) {
        // PING_COUNT - 1 slots because the first of the PING_COUNT attempts is a warm-up whose
        // time is never stored; attempt i lands in slot i - 1.
        long[] pingCosts = new long[PING_COUNT - 1];
        for (int i = 0; i < PING_COUNT; i++) {
            try {
                // The timing wraps the whole ServerManagerImpl.ping call, so each cost is the
                // wall-clock milliseconds of one request.
                long startTime = TimeUtil.getCurrentTimeMillis();
                pingServerBean(server);
                if (i != 0) {
                    // 第一次ping不记录
                    pingCosts[i - 1] = TimeUtil.getCurrentTimeMillis() - startTime;
                }
            } catch (IOException e) {
                LogManager.w(TAG, "recordPingCosts pingServerBean IOException:" + e.getMessage());
                if (i != 0) {
                    pingCosts[i - 1] = PING_ERROR_COST;
                }
            }
        }
        return pingCosts;
    }

    public void cancelPingSpeed() {
        SpeedTestServiceImpl.getInstance().cancelled();
    }

    /**
     * get Ping service result
     *
     * @param serverBean serverBean
     * @return ping 结果
     * @throws IOException PingManager所需异常
     */
    public SpeedResult.PingResult ping(SpeedTestServer serverBean) throws IOException {
        return getPingResult(recordPingCosts((EditableSpeedTestServer) serverBean));
    }
}
