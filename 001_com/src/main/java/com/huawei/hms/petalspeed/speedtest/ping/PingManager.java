/*
 * Measures latency to one speed-test server by pinging it three times and reducing the samples to
 * packet loss, jitter and average latency. ping casts the server to its editable form,
 * recordPingCosts fills a three-slot array through pingServerBean, and getPingResult summarises
 * that array. A failed attempt does not stop the run: its slot holds PING_ERROR_COST, so the loss
 * count can be taken from the array. Both pingServerBean and getPingResult first check the shared
 * speed test service's suspend flag and throw TestCancelledException when it is set.
 */
package com.huawei.hms.petalspeed.speedtest.ping;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.http.ServerManagerImpl;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.PingUtils;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

import java.io.IOException;

public class PingManager {
    private static final String TAG = "PingManager";

    private static final int COUNT_100 = 100;

    /**
     * Sentinel stored in a sample slot when that ping attempt threw IOException.
     */
    public static final int PING_ERROR_COST = -1;

    private static volatile PingManager instance;

    private PingManager() {
    }

    public static PingManager getInstance() {
        if (instance == null) {
            synchronized (PingManager.class) {
                if (instance == null) {
                    instance = new PingManager();
                }
            }
        }

        return instance;
    }

    private SpeedResult.PingResult getPingResult(long[] pingCost) throws SpeedTestException {
        if (SpeedTestServiceImpl.getInstance().isSuspend()) {
            throw new TestCancelledException("ping speed test cancelled");
        }

        int lost = PingUtils.getLost(pingCost);
        // When every sample is lost there is no latency to average, so the whole ping fails; for
        // example, three IOExceptions give lost 3 == length 3.
        if (lost == pingCost.length) {
            throw new SpeedTestException("ping failed");
        }

        EditableSpeedResult.EditablePingResult pingResult = new EditableSpeedResult.EditablePingResult();
        // Loss percent is lost * 100 / samples; with 1 of 3 lost that is 100 / 3, about 33.3.
        pingResult.setPckLossPercent((float) SpeedUtil.bigDecimalDivide(lost * COUNT_100, pingCost.length));
        pingResult.setJitterLatency(PingUtils.getJitter(pingCost));
        pingResult.setPingLatency(PingUtils.getPingMs(pingCost, lost));
        return pingResult;
    }

    private long pingServerBean(EditableSpeedTestServer serverBean) throws IOException {
        if (SpeedTestServiceImpl.getInstance().isSuspend()) {
            throw new TestCancelledException("ping speed test cancelled");
        }

        return ServerManagerImpl.getInstance().ping(serverBean);
    }

    private long[] recordPingCosts(EditableSpeedTestServer serverBean) {
        long[] pingTimes = new long[3];
        for (int i = 0; i < pingTimes.length; i++) {
            try {
                pingTimes[i] = pingServerBean(serverBean);
            } catch (IOException e) {
                LogManager.w(TAG, "recordPingCosts pingServerBean IOException:" + e.getMessage());
                pingTimes[i] = PING_ERROR_COST;
            }
        }
        return pingTimes;
    }

    public SpeedResult.PingResult ping(SpeedTestServer serverBean) throws IOException {
        return getPingResult(recordPingCosts((EditableSpeedTestServer) serverBean));
    }
}
