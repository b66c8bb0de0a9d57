/*
 * Checks three speed engine rules by calling them directly: the sample average, the expiry of an
 * access token, and the choice of the best server. The tests share no state. Only the server test
 * needs the local backend, which it starts before it initializes the service with an SDK key.
 */
package com.huawei.hms.network.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.LocalBackend;

import com.huawei.hms.network.speedtest.inner.response.AccessToken;
import com.huawei.hms.network.speedtest.model.SpeedTestUnit;
import com.huawei.hms.network.speedtest.util.PingUtils;
import com.huawei.hms.network.speedtest.util.SpeedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules the network speed test engine rests on: the speed average, token expiry and the choice of
 * the best server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestEngineRulesTest {
    @Test
    public void speedIsTheMeanOfTheSamplesNearTheAverage() {
        // avg 40, sd 35: only samples in [23, 92] count.
        assertEquals(30, SpeedUtil.calcSpeed(new long[] {10, 20, 30, 100}, 4));
        // The same 2048 gives 16 in bit units and 2 in byte units, a factor of 8 between the two
        // results.
        assertEquals(16.0, SpeedUtil.toMBSOrMBPS(SpeedTestUnit.MBPS, 2048), 0.0);
        assertEquals(2.0, SpeedUtil.toMBSOrMBPS(SpeedTestUnit.MBS, 2048), 0.0);
    }

    @Test
    public void jitterCountsAPingOfZeroMilliseconds() {
        // A ping answered within the same millisecond costs 0 and is the smallest sample.
        assertEquals(15, PingUtils.getJitter(new long[] {0, 30, 20}));
    }

    @Test
    public void accessTokenExpiresTenMinutesEarly() {
        // The valid time is compared in seconds since the epoch, so the current millisecond clock
        // is divided down to match.
        long now = System.currentTimeMillis() / 1000;
        AccessToken token = new AccessToken();
        // With 500 s left the token already counts as expired, and with 700 s left it does not, so
        // the cut lies between the two, at the ten minutes the test name gives.
        token.setValidTime(now + 500);
        assertTrue(token.isExpiredTime());
        token.setValidTime(now + 700);
        assertFalse(token.isExpiredTime());
    }

    @Test
    public void bestServerIsOneThatAnswersEvenWhenAnotherFailsFirst() throws Exception {
        // The backend must be running before initialization, because the service fetches its
        // server list and picks a server from it.
        LocalBackend.start();
        SpeedTestService service = SpeedTestInitializer.initialize(RuntimeEnvironment.getApplication(),
            "local-petal-sdk-key");
        SpeedTestServer best = service.getServerManager().getBestServer();
        // The node "nl-000" is the one that fails first, so it must not be picked even though it
        // comes earlier.
        assertNotEquals("nl-000", best.getId());
    }
}
