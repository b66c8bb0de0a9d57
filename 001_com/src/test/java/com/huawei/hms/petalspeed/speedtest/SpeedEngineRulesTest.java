/*
 * Checks the speed engine's rules against the local backend. Speed smoothing and ping reduction
 * are called directly on arrays, and a ping to an unreachable node must fail. A token's lifetime
 * is set through a system property to check renewal, an expiring node's refresh time is moved past
 * its validity margin, and two overlapping test runs are held at the callback executor to see
 * which one stays the running one. Setup starts the backend, sets the context and API key, and
 * clears the engine's suspended flag, because the singletons carry state across tests.
 */
package com.huawei.hms.petalspeed.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import backend.LocalBackend;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.estimate.SpeedTestEstimatorHelper;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.EvaluationRecord;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.http.ServerManagerImpl;
import com.huawei.hms.petalspeed.speedtest.inner.AuthenticManager;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;
import com.huawei.hms.petalspeed.speedtest.listener.PingCallbackListener;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.ping.PingManager;
import com.huawei.hms.petalspeed.speedtest.util.PingUtils;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the speed test rests on: speed smoothing, ping reduction, token renewal and node
 * validity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedEngineRulesTest {
    @Before
    public void setUp() {
        // The token and server tests talk to this backend, so it runs before the API key is set.
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // The key must be in place before any token is requested.
        AuthenticManager.getInstance(app).initApiKey("local-petal-sdk-key");
        // A test stopped by an earlier test class (same JVM) leaves the engine suspended; the
        // next run would clear it, the direct ping calls below don't.
        org.robolectric.util.ReflectionHelpers.setField(SpeedTestServiceImpl.getInstance(), "suspend", false);
    }

    @Test
    public void smoothedSpeedDropsSpikes() {
        // A spike far above the spread of the samples before it is left out of the mean.
        float[] samples = {10f, 10f, 10f, 10f, 100f, 0f};
        assertEquals(10f, SpeedUtil.calcSpeed(samples, 5), 0.001f);
        // Equal samples have no spread, so none is dropped and the mean equals the sample.
        assertEquals(28f, SpeedUtil.calcSpeed(new float[] {28f, 28f, 28f, 28f, 28f}, 5), 0.001f);
        // A count of zero gives 0 instead of dividing by zero.
        assertEquals(0f, SpeedUtil.calcSpeed(samples, 0), 0.001f);
    }

    @Test
    public void pingReducesToLatencyJitterAndLoss() throws Exception {
        // The middle cost is the error marker a failed ping leaves behind.
        long[] costs = {10, PingManager.PING_ERROR_COST, 30};
        assertEquals(1, PingUtils.getLost(costs));
        // The failed ping counts as lost and stays out of the latency: (10 + 30) / 2 = 20.
        assertEquals(20, PingUtils.getPingMs(costs, 1));
        assertEquals(10, PingUtils.getJitter(costs));

        // A node that never answers: every ping fails and the ping phase is an error.
        EditableSpeedTestServer dead = new EditableSpeedTestServer();
        dead.setId("dead");
        // Nothing listens on port 1 of the loopback address, so every ping to this node fails.
        dead.setHttpPingUrl("http://127.0.0.1:1/ping");
        try {
            PingManager.getInstance().ping(dead);
            fail("all pings failed");
        } catch (SpeedTestException expected) {
            // When no ping succeeds, the whole phase fails with this message instead of returning
            // a result with full loss.
            assertEquals("ping failed", expected.getMessage());
        }
    }

    @Test
    public void peakHourFeatureIsEvaluated() {
        // A model may name the feature "is_peak"; its record must still be built.
        SpeedTestEstimatorHelper.getInstance().clear();
        List<Float> speeds = Arrays.asList(10f, 12f, 11f);
        EvaluationRecord record = new EvaluationRecord(Collections.singletonList("is_peak"), speeds,
                speeds, 0.0d, 13.0d, Arrays.asList(19, 20, 21, 22));
        double peak = record.getFeatureValueByIndex(0);
        // The peak flag depends on the current time, so either 0 or 1 is accepted; building the
        // record without an exception is the point of the test.
        assertTrue(peak == 0.0d || peak == 1.0d);
        SpeedTestEstimatorHelper.getInstance().clear();
    }

    @Test
    public void staleTokenIsRenewedAndFreshOneKept() throws Exception {
        AuthenticManager manager = AuthenticManager.getInstance(ContextHolder.getContext());
        // The token lifetime, in seconds, that the backend gives to the tokens it issues in this
        // test.
        System.setProperty("backend.speed.tokenTtl", "3600");
        try {
            // Dropping the cached token forces the next getToken to fetch a new one under the
            // lifetime just set.
            manager.tokenClear();
            BaseToken fresh = manager.getToken();
            assertFalse(fresh.isTokenStale());
            // A token with an hour left is reused as the same object, not fetched again.
            assertSame(fresh, manager.getToken());

            // A token with under 10 minutes left is renewed on the next request for it.
            System.setProperty("backend.speed.tokenTtl", "60");
            manager.tokenClear();
            BaseToken stale = manager.getToken();
            // A 60-second lifetime is under the ten-minute margin, so the new token is already
            // stale.
            assertTrue(stale.isTokenStale());
            BaseToken renewed = manager.getToken();
            assertNotEquals(stale.getToken(), renewed.getToken());
        } finally {
            // Clearing the property and the token keeps the short lifetime from reaching other
            // tests.
            System.clearProperty("backend.speed.tokenTtl");
            manager.tokenClear();
        }
    }

    @Test
    public void expiringNodeIsValidUntilFiveMinutesBeforeItsEnd() throws Exception {
        ServerManagerImpl manager = ServerManagerImpl.getInstance();
        // The first page of 30 servers must hold at least one expiring node, which has type 1.
        List<SpeedTestServer> page = manager.getServer(1, 30);
        assertEquals(30, page.size());
        EditableSpeedTestServer expiring = null;
        for (SpeedTestServer server : page) {
            if (server.getType() == 1) {
                expiring = (EditableSpeedTestServer) server;
                break;
            }
        }
        assertNotNull(expiring);
        assertTrue(manager.isValidSpeedTestServer(expiring));

        // This leaves 299 s before the node's end. For example, with a validity of 3600 at time T,
        // the refresh time is T - 3301 and the end is T + 299, just inside the five-minute margin,
        // so the node becomes invalid.
        expiring.setRefreshTime(TimeUtil.getCurrentRealTimeSeconds() - expiring.getValidity() + 299);
        assertFalse(manager.isValidSpeedTestServer(expiring));
        // Refreshing by id returns the same node with a new validity window.
        EditableSpeedTestServer refreshed = manager.refreshServerById(expiring);
        assertEquals(expiring.getId(), refreshed.getId());
        assertTrue(manager.isValidSpeedTestServer(refreshed));
    }

    @Test
    public void testStartedAfterASuspendStaysTheRunningOne() throws Exception {
        SpeedTestServiceImpl service = SpeedTestServiceImpl.getInstance();
        // The executor and the ping listener belong to the singleton service, so both are saved
        // here and restored in the finally block.
        Executor oldExecutor = org.robolectric.util.ReflectionHelpers.getField(service, "callbackExecutor");
        AtomicReference<PingCallbackListener> pingListener =
            org.robolectric.util.ReflectionHelpers.getField(service, "pingAtomic");
        PingCallbackListener oldListener = pingListener.get();
        // Each run reports its failed ping through the callback executor, which holds the run there
        // until the test lets it go.
        Semaphore entered = new Semaphore(0);
        Semaphore gate = new Semaphore(0);
        // Each callback first signals that a run has reached it, then blocks until the gate is
        // released, so the test controls when each run ends.
        service.setCallbackExecutor(command -> {
            entered.release();
            gate.acquireUninterruptibly();
            command.run();
        });
        // A listener that does nothing, so each failed ping reports through the blocking executor
        // without other effects.
        service.setPingCallbackListener(new PingCallbackListener() {
            @Override
            public void onComplete(SpeedResult.PingResult pingResult) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // This server has only an id, so its ping fails and the run goes straight to the error
        // callback.
        EditableSpeedTestServer unknown = new EditableSpeedTestServer();
        unknown.setId("unknown");
        try {
            Future<SpeedResult> first = service.startSpeedTest(unknown);
            // The first run must be held at its callback before the suspend, otherwise it could
            // end before the second start.
            assertTrue(entered.tryAcquire(10, TimeUnit.SECONDS));
            service.suspendSpeedTest();
            // After a suspend, a start begins a new run with its own future, even while the old
            // run has not yet ended.
            Future<SpeedResult> second = service.startSpeedTest(unknown);
            assertNotSame(first, second);
            // One permit lets the first run end; the second run then reaches the executor and
            // signals.
            gate.release();
            assertTrue(entered.tryAcquire(10, TimeUnit.SECONDS));
            assertTrue(first.isDone());
            // The first run has ended; a start now joins the second run instead of queuing a third.
            assertSame(second, service.startSpeedTest(unknown));
        } finally {
            // Extra permits free any run still blocked, so no thread stays stuck after the test.
            gate.release(10);
            org.robolectric.util.ReflectionHelpers.setField(service, "callbackExecutor", oldExecutor);
            pingListener.set(oldListener);
        }
    }
}
