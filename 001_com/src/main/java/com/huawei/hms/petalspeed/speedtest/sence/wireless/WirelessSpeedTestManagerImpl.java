/*
 * Runs a two-stage latency test over a mobile network and reports each stage to a
 * WirelessSpeedTestListener. startWirelessSpeedTest fetches nearby servers through
 * WifiSpeedTestManagerImpl.getBestServerList and pings them. It then pings the game address from
 * resources and reports the part of that delay above the server delay. One shared instance keeps a
 * volatile cancel flag, polled between ping rounds, and a curState that cancel reads to decide
 * whether to stop ScenePingManager.
 */
package com.huawei.hms.petalspeed.speedtest.sence.wireless;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.sence.R;
import com.huawei.hms.petalspeed.speedtest.sence.bean.WirelessSpeedResultImpl;
import com.huawei.hms.petalspeed.speedtest.sence.exception.NetSpeedTestException;
import com.huawei.hms.petalspeed.speedtest.sence.ping.PingReport;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;
import com.huawei.hms.petalspeed.speedtest.sence.utils.GameNetworkUtil;
import com.huawei.hms.petalspeed.speedtest.sence.wifi.WifiSpeedTestManagerImpl;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WirelessSpeedTestManagerImpl extends WirelessSpeedTestManager {
    private static final String TAG = "WirelessSpeedTestManagerImpl";

    /**
     * Created lazily by getInstance with double-checked locking on this volatile field.
     */
    private static volatile WirelessSpeedTestManager instance;
    /**
     * ping网络往返时间延次数
     */
    private static final int PING_NET_COUNT_WHEN_PING_SERVER = 10;

    /**
     * 时延下限值
     */
    private static final int PING_SERVER_DELAY_RECTIFY = 2;

    /**
     * 时延校准值
     */
    private static final int PING_RECTIFY_NUM = 6;
    /**
     * Set by cancel from any thread and reset at the start of each run. Each ping step throws
     * TestCancelledException when it sees the flag set.
     */
    private volatile boolean cancel = false;
    /**
     * Holds a WirelessState code. Only START_PING_SERVER and START_PING_NET make cancel stop the
     * ping manager as well.
     */
    private volatile int curState = WirelessState.UNKNOWN;

    private WirelessSpeedTestManagerImpl() {
        // 隐藏单例的默认构造函数
    }

    /**
     * 单例对象
     */
    public static WirelessSpeedTestManager getInstance() {
        if (instance == null) {
            synchronized (WirelessSpeedTestManagerImpl.class) {
                if (instance == null) {
                    instance = new WirelessSpeedTestManagerImpl();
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
        if (curState == WirelessState.START_PING_SERVER
            || curState == WirelessState.START_PING_NET) {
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
    protected long pingNet(String ping, WirelessSpeedTestListener listener) throws IOException {
        LogManager.i(TAG, "ping wireless : ping net");
        // Cancellation is checked before, during and after the rounds.
        if (cancel) {
            throw new TestCancelledException("ping wireless net: speed test is cancelled");
        }
        String ip = null;
        long totalDelay = 0;
        int validCount = 0;
        int sumLossPacket = 0;
        // Ten rounds of five packets, with each packet's delay sent live to onNetSpeedProcess.
        // Once a report carries an IP, later rounds ping that IP instead of the given address.
        for (int i = 0; i < PING_NET_COUNT_WHEN_PING_SERVER; i++) {
            if (cancel) {
                throw new TestCancelledException("ping wireless net: speed test is canceled");
            }
            PingReport pingReport = ScenePingManager.getInstance().ping(
                    TextUtils.isEmpty(ip) ? ping : ip, 5,
                    frameData -> listener.onNetSpeedProcess((long) frameData.delay));

            // 解析域名后，使用解析出的ip进行ping网络时延
            ip = pingReport.getIp();
            // Rounds with delay -1 are skipped, both for the average and for the received-packet
            // sum.
            if (pingReport.getDelay() != -1) {
                // 有效次数
                validCount++;
                totalDelay += pingReport.getDelay();
                sumLossPacket += pingReport.getReceived();
            }
        }
        // 共发送10轮、每轮5个包
        listener.onLossPercent(Math.max((PING_NET_COUNT_WHEN_PING_SERVER * 5 - sumLossPacket)
                * 100 / (PING_NET_COUNT_WHEN_PING_SERVER * 5), 0));

        // Loss is reported before this check, so it arrives even when every round failed. For
        // example, 40 received packets give (50 - 40) * 100 / 50 = 20 percent.
        if (validCount <= 0) {
            // 全部请求失败
            throw new NetSpeedTestException("ping wireless net: ping game address fail");
        }
        // Integer average over valid rounds only.
        long pingNetDelay = totalDelay / validCount;
        if (cancel) {
            throw new TestCancelledException("ping wireless net: speed test is cancelled");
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
            throw new TestCancelledException("ping wireless server: speed test is cancelled");
        }

        long pingServerDelay;
        // The server must be an EditableSpeedTestServer; the host comes from its HTTP ping URL.
        EditableSpeedTestServer testServer = (EditableSpeedTestServer) server;
        String host = GameNetworkUtil.getHost(testServer.getHttpPingUrl());
        int validCount = 0;
        long totalDelay = 0;
        // 默认3次
        for (int vsize = 0; vsize < 3; vsize++) {
            if (cancel) {
                throw new TestCancelledException("ping wireless server: speed test is canceled");
            }
            // Three rounds of five packets. Failed rounds are left out of the average below.
            PingReport pingReport = ScenePingManager.getInstance().ping(host, 5);
            if (pingReport.getDelay() != -1) {
                // 有效次数
                validCount++;
                totalDelay += pingReport.getDelay();
            }
        }

        if (validCount > 0) {
            pingServerDelay = totalDelay / validCount;
        } else {
            // For an unreachable server the delay is 0 here; it is later raised to the floor of 2.
            pingServerDelay = 0;
            LogManager.i(TAG, "ping wireless server: ping server failed , server can not reach");
        }
        if (cancel) {
            throw new TestCancelledException("ping wireless server: speed test is cancelled");
        }

        // 游戏地址时延不大于服务器时延时，以游戏地址时延减去校准值作为服务器时延
        PingReport minDelayReport = ScenePingManager.getInstance().ping(
                ContextHolder.getContext().getString(R.string.speed_scene_game_address),
                PING_NET_COUNT_WHEN_PING_SERVER);
        // Uses the game address delay minus 6 when that delay is positive and not above the server
        // average. For example, server 30 and game 25 give 19. The Wi-Fi test subtracts 2 here
        // instead.
        if (minDelayReport.getDelay() > 0 && minDelayReport.getDelay() <= pingServerDelay) {
            pingServerDelay = minDelayReport.getDelay() - PING_RECTIFY_NUM;
        }
        // The floor of 2 means this method never returns 0 or less, so the caller's server loop
        // ends after the first server that does not throw.
        if (pingServerDelay <= 0) {
            pingServerDelay = PING_SERVER_DELAY_RECTIFY;
        }
        if (cancel) {
            throw new TestCancelledException("ping wireless server: speed test is cancelled");
        }
        return pingServerDelay;
    }

    /**
     * Runs on the caller's thread. An exception from either stage propagates, and onComplete is
     * then not called.
     */
    @Override
    public void startWirelessSpeedTest(WirelessSpeedTestListener listener) throws IOException {
        // curState is set before the cancel flag is reset, so cancel can reach the ping manager
        // from this point on.
        curState = WirelessState.START_PING_SERVER;
        cancel = false;
        listener.onStart();
        WirelessSpeedResultImpl wirelessSpeedResultImpl = new WirelessSpeedResultImpl();

        // ping 连接服务器
        long pingServerDelay = 0L;

        List<EditableSpeedTestServer> bestServerList = null;
        try {
            // Reuses the Wi-Fi manager's nearest-server query and blocks for it. If it fails, the
            // list stays null and the station delay stays 0.
            bestServerList = WifiSpeedTestManagerImpl.getBestServerList().get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogManager.e(TAG, "get best server : get best server fail");
        }

        if (bestServerList != null && bestServerList.size() > 0) {
            for (int i = 0; i < bestServerList.size(); i++) {
                pingServerDelay = pingServer(bestServerList.get(i));
                if (pingServerDelay > 0) {
                    break;
                }
            }
        }
        // Unlike the Wi-Fi test, the station delay is the server delay itself, with nothing
        // subtracted; it is 0 when no server list was obtained.
        wirelessSpeedResultImpl.setStationDelay(pingServerDelay);
        listener.onServerSpeedResult(pingServerDelay);

        // ping公网地址
        curState = WirelessState.START_PING_NET;
        long pingNetworkDelay = pingNet(ContextHolder.getContext().getString(
                R.string.speed_scene_game_address), listener);
        // The internet delay is the public-address delay minus the station delay, floored at 2.
        // For example, 45 - 30 = 15, while 28 - 30 becomes 2.
        long lastDelay = pingNetworkDelay - pingServerDelay;
        if (lastDelay <= 0) {
            lastDelay = PING_SERVER_DELAY_RECTIFY;
        }
        wirelessSpeedResultImpl.setInternetDelay(lastDelay);
        listener.onNetSpeedResult(lastDelay);

        curState = WirelessState.TEST_COMPLETED;
        LogManager.i(TAG, "ping wireless : ping complete");
        listener.onComplete(wirelessSpeedResultImpl);
    }

    /**
     * Stage codes in the 0x2000 range, apart from the Wi-Fi manager's 0x1000 codes.
     */
    interface WirelessState {
        /**
         * 未知状态
         */
        int UNKNOWN = 0;

        int START_PING_SERVER = 0x2002;

        int START_PING_NET = 0x2003;

        // 测试结束
        int TEST_COMPLETED = 0x2004;
    }
}
