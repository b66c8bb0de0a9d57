/*
 * Runs a three-stage latency test over Wi-Fi and reports each stage to a WifiSpeedTestListener.
 * startWifiSpeedTest pings the gateway, then fetches nearby servers over HTTP and pings them, then
 * pings a game address taken from resources. Each stage after the first is reported as its delay
 * minus the previous stage's delay. One shared instance holds a volatile cancel flag and curState,
 * which are read by the testing thread and by callers of cancel and getCurState. The flag is
 * polled between ping rounds and ends the run with TestCancelledException. getBestServerList is
 * also used by the wireless test.
 */
package com.huawei.hms.petalspeed.speedtest.sence.wifi;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.http.response.RecentServerBean;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.sence.R;
import com.huawei.hms.petalspeed.speedtest.sence.bean.WifiSpeedResultImpl;
import com.huawei.hms.petalspeed.speedtest.sence.exception.NetSpeedTestException;
import com.huawei.hms.petalspeed.speedtest.sence.exception.RouteSpeedTestException;
import com.huawei.hms.petalspeed.speedtest.sence.ping.PingReport;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;
import com.huawei.hms.petalspeed.speedtest.sence.utils.GameNetworkUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class WifiSpeedTestManagerImpl extends WifiSpeedTestManager {
    private static final String TAG = "WifiSpeedTestManagerImpl";

    /**
     * ping路由器次数
     */
    private static final int PING_WIFI_ROUTER_COUNT = 10;
    
    /**
     * Appended to the speed-test base URL returned by GrsManager to form the nearest-server query.
     */
    private static final String RECENT_SERVER_LIST_PATH = "/search/v1/speed-nodes/query-nearest";

    /**
     * 就近选服个数
     */
    private static final int RECENT_SERVER_SIZE = 5;

    /**
     * 游戏服务器ping网络往返时间延次数
     */
    private static final int PING_NET_COUNT_WHEN_PING_SERVER = 10;

    /**
     * 时延校准值
     */
    private static final int PING_SERVER_DELAY_RECTIFY = 2;
    /**
     * Held as the abstract type and created lazily in getInstance with double-checked locking,
     * which depends on this field being volatile.
     */
    private volatile static WifiSpeedTestManager instance;
    /**
     * Written by cancel from another thread and reset to false at the start of each run. Every
     * ping step checks it before and after its pings.
     */
    private volatile boolean cancel = false;
    /**
     * Holds the running stage as a WifiState code. cancel reads it to decide whether a ping in
     * progress must also be stopped.
     */
    private volatile int curState = WifiState.UNKNOWN;

    private WifiSpeedTestManagerImpl() {
        // 隐藏单例的默认构造函数
    }

    /**
     * Runs the nearest-server query on a newly created single-thread executor and returns its
     * Future, so callers block with get(). The result is null when the response or its server list
     * is null.
     */
    public static Future<List<EditableSpeedTestServer>> getBestServerList() {
        return ExecutorsUtils.newSingleThreadExecutor(TAG).submit(() -> {
            Location location = LocationUtils.getLocation(ContextHolder.getContext());
            // 优质线路就近选点url
            String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() 
                + RECENT_SERVER_LIST_PATH;
            // Stays empty when no location is available; the request then carries only the size,
            // with no row or column.
            int[] rowCol = {};
            if (location != null) {
                rowCol = location.getRowCol();
            }
            PetalRequest.Builder builder = new PetalRequest.Builder();
            builder.url(url);
            // getRowCol is read as row at index 0 and column at index 1.
            if (rowCol.length != 0) {
                builder.body("column", rowCol[1]);
                builder.body("row", rowCol[0]);
            }
            builder.body("size", RECENT_SERVER_SIZE);
            builder.tokenType("PetalTokenGetFactory");
            RecentServerBean.Servers servers = HttpClientManager.getInstance().httpSyn(
                    builder.build(), RecentServerBean.Servers.class);
            return servers != null && servers.getServers() != null ? servers.getServers() : null;
        });
    }

    /**
     * 单例对象
     */
    public static WifiSpeedTestManager getInstance() {
        if (instance == null) {
            synchronized (WifiSpeedTestManagerImpl.class) {
                if (instance == null) {
                    instance = new WifiSpeedTestManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 取消网速测试
     */
    @Override
    public void cancel() {
        cancel = true;
        // ScenePingManager is cancelled only while a ping stage runs. In any other state, setting
        // the flag is enough, because the next check throws TestCancelledException.
        if (curState == WifiState.START_PING_WIFI
            || curState == WifiState.START_PING_NET
            || curState == WifiState.START_PING_SERVER) {
            ScenePingManager.getInstance().cancel();
        }
    }

    /**
     * 获取当前测速状态
     */
    @Override
    public int getCurState() {
        return curState;
    }

    /**
     * 公网时延测试
     */
    @Override
    protected long pingNet(String ping, WifiSpeedTestListener listener) throws SpeedTestException {
        LogManager.i(TAG, "ping wifi : ping net");
        // Checked before, during and after the rounds, so a cancel ends this step with
        // TestCancelledException and no result is reported.
        if (cancel) {
            throw new TestCancelledException("ping wifi net: speed test is canceled");
        }
        String ip = null;
        long totalDelay = 0;
        int validCount = 0;
        int sumLossPacket = 0;
        // Runs ten rounds of five packets each, and every packet's delay is forwarded live through
        // onNetSpeedProcess.
        for (int i = 0; i < PING_NET_COUNT_WHEN_PING_SERVER; i++) {
            if (cancel) {
                throw new TestCancelledException("ping wifi net: speed test is canceled");
            }
            // The first round pings the given address. Once a report carries an IP, later rounds
            // ping that IP instead.
            PingReport pingReport = ScenePingManager.getInstance().ping(
                TextUtils.isEmpty(ip) ? ping : ip, 5,
                frameData -> listener.onNetSpeedProcess((long) frameData.delay));
            // 解析域名后，使用解析出的ip进行ping网络时延
            ip = pingReport.getIp();
            // A delay of -1 marks a failed round: it adds nothing to the average, and its received
            // packets are not counted.
            if (pingReport.getDelay() != -1) {
                // 有效次数
                validCount++;
                totalDelay += pingReport.getDelay();
                // Sums received packets, not lost ones, over the successful rounds only.
                sumLossPacket += pingReport.getReceived();
            }
        }
        // 共发送10轮、每轮5个包
        listener.onLossPercent(Math.max((PING_NET_COUNT_WHEN_PING_SERVER * 5 - sumLossPacket)
            * 100 / (PING_NET_COUNT_WHEN_PING_SERVER * 5), 0));
        // The loss percentage is reported before this check, so it arrives even when every round
        // failed. For example, 45 received packets give (50 - 45) * 100 / 50 = 10 percent, and
        // Math.max keeps the value from going below 0.
        if (validCount <= 0) {
            // 全部请求失败
            throw new NetSpeedTestException("ping wifi net: ping game address failed");
        }
        // Integer average over valid rounds only. For example, delays of 20 and 30 plus eight
        // failed rounds give 50 / 2 = 25.
        long pingNetDelay = totalDelay / validCount;
        if (cancel) {
            throw new TestCancelledException("ping wifi net: speed test is canceled");
        }
        return pingNetDelay;
    }

    /**
     * 服务器时延测试
     */
    @Override
    protected long pingServer(SpeedTestServer server) throws IOException {
        LogManager.i(TAG, "ping wireless : cur speed test server is " + server.getName());
        if (cancel) {
            throw new TestCancelledException("ping wifi server: speed test is canceled");
        }
        long pingServerDelay;
        // The server must be an EditableSpeedTestServer, because its HTTP ping URL supplies the
        // host to ping.
        EditableSpeedTestServer testServer = (EditableSpeedTestServer) server;
        String host = GameNetworkUtil.getHost(testServer.getHttpPingUrl());
        int validCount = 0;
        long totalDelay = 0;
        // 默认3次
        int vsize = 0;
        // Three rounds of five packets against the server host. Rounds with delay -1 are left out
        // of the average.
        while(vsize < 3) {
            if (cancel) {
                throw new TestCancelledException("ping wifi server: speed test is canceled");
            }
            PingReport pingReport = ScenePingManager.getInstance().ping(host, 5);
            if (pingReport.getDelay() != -1) {
                // 有效次数
                validCount++;
                totalDelay += pingReport.getDelay();
            }
            vsize++;
        }

        // An unreachable server leaves the delay at 0 here.
        if (validCount > 0) {
            pingServerDelay = totalDelay / validCount;
        } else {
            pingServerDelay = 0;
            LogManager.i(TAG, "ping wifi server: ping server failed");
        }
        if (cancel) {
            throw new TestCancelledException("ping wifi server: speed test is canceled");
        }

        // 游戏地址时延不大于服务器时延时，以游戏地址时延减去校准值作为服务器时延
        PingReport minDelayReport = ScenePingManager.getInstance().ping(
                ContextHolder.getContext().getString(R.string.speed_scene_game_address),
                PING_NET_COUNT_WHEN_PING_SERVER);
        // Worked case: a server average of 30 and a game address delay of 25 give 25 - 2 = 23.
        // When the server average is 0, this branch cannot run for a positive game delay.
        if (minDelayReport.getDelay() > 0 && minDelayReport.getDelay() <= pingServerDelay) {
            pingServerDelay = minDelayReport.getDelay() - PING_SERVER_DELAY_RECTIFY;
        }
        // Floors the result at 2, so this method never returns 0 or less. As a result, the
        // caller's server loop stops after the first server that does not throw.
        if (pingServerDelay <= 0) {
            pingServerDelay = 2;
        }
        if (cancel) {
            throw new TestCancelledException("ping wifi server: speed test is canceled");
        }
        return pingServerDelay;
    }

    /**
     * 路由器时延测试
     */
    @Override
    protected long pingWifi() throws SpeedTestException {
        // The gateway IP is required; an empty value ends the whole test with
        // RouteSpeedTestException.
        String ip = GameNetworkUtil.getWifiGatewayIp();
        PingReport pingReport;
        if (TextUtils.isEmpty(ip)) {
            throw new RouteSpeedTestException("ping wifi router: ping wifi route ip is null");
        }

        LogManager.i(TAG, "ping wifi : ping wifi router");
        if (cancel) {
            throw new TestCancelledException("ping wifi router: speed test is canceled");
        }
        // One call of ten packets. Its delay is returned unchanged unless it is -1, which throws
        // RouteSpeedTestException.
        pingReport = ScenePingManager.getInstance()
            .ping(ip, PING_WIFI_ROUTER_COUNT);
        long delay = pingReport.getDelay();
        if (cancel) {
            throw new TestCancelledException("ping wifi router: speed test is canceled");
        }
        if (delay != -1) {
            return delay;
        } else {
            throw new RouteSpeedTestException("ping wifi router: ping wifi route fail");
        }
    }

    /**
     * Runs the stages in order on the caller's thread: router, then server, then public address.
     * Any exception from a stage propagates, and onComplete is then not called. curState is set
     * before each stage so that cancel can stop the ping that is actually running.
     */
    @Override
    public void startWifiSpeedTest(WifiSpeedTestListener listener) throws IOException {
        // Clears the flag so each run starts uncancelled; a cancel issued before this line has no
        // effect on the run.
        cancel = false;
        listener.onStart();
        WifiSpeedResultImpl wifiSpeedResultBean = new WifiSpeedResultImpl();
        curState = WifiState.START_PING_WIFI;
        long pingWifiDelay = pingWifi();
        wifiSpeedResultBean.setRouterDelay(pingWifiDelay);
        listener.onWifiSpeedResult(pingWifiDelay);

        // ping 游戏服务器
        curState = WifiState.START_PING_SERVER;
        long pingServerDelay = 0L;
        List<EditableSpeedTestServer> bestServerList = null;
        // Blocks until the server query finishes. If the query fails, the list stays null and the
        // server delay remains 0.
        try {
            bestServerList = getBestServerList().get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag so that code further up can still see it.
                Thread.currentThread().interrupt();
            }
            LogManager.e(TAG, "get best server : get best server fail");
        }

        // Servers are tried in list order until one yields a positive delay.
        if (bestServerList != null && bestServerList.size() > 0) {
            for (int i = 0; i < bestServerList.size(); i++) {
                pingServerDelay = pingServer(bestServerList.get(i));
                if (pingServerDelay > 0) {
                    break;
                }
            }
        }
        // The wide-port delay is the server delay minus the router delay, floored at 2. For
        // example, server 30 and router 8 give 22. With no server list the server delay is 0, so
        // the result becomes 2.
        long lastDelay = pingServerDelay - pingWifiDelay;
        if (lastDelay <= 0) {
            lastDelay = 2;
        }
        wifiSpeedResultBean.setWidePortDelay(lastDelay);
        listener.onServerSpeedResult(lastDelay);
        // ping公网地址
        curState = WifiState.START_PING_NET;
        long pingNetworkDelay = pingNet(ContextHolder.getContext().getString(
                R.string.speed_scene_game_address), listener);
        // The internet delay is the public-address delay minus the raw server delay, floored at 2.
        // For example, 45 - 30 = 15, while 28 - 30 becomes 2.
        lastDelay = pingNetworkDelay - pingServerDelay;
        if (lastDelay <= 0) {
            lastDelay = 2;
        }
        wifiSpeedResultBean.setInternetDelay(lastDelay);
        listener.onNetSpeedResult(lastDelay);

        curState = WifiState.TEST_COMPLETED;
        LogManager.i(TAG, "ping wifi : ping complete");
        listener.onComplete(wifiSpeedResultBean);
    }

    /**
     * Stage codes for curState. They sit in the 0x1000 range, apart from the wireless manager's
     * 0x2000 codes.
     */
    interface WifiState {
        /**
         * 未知状态
         */
        int UNKNOWN = 0;
        /**
         * wifi环境开始pingwifi状态
         */
        int START_PING_WIFI = 0x1002;

        /**
         * Set while the nearest-server list is fetched and its servers are pinged.
         */
        int START_PING_SERVER = 0x1003;

        /**
         * Set while the public game address is pinged. cancel also stops the ping manager in this
         * stage.
         */
        int START_PING_NET = 0x1004;

        /**
         * wifi网测试完成
         */
        int TEST_COMPLETED = 0x1005;
    }
}
