package com.huawei.hms.petalspeed.speedtest;

import com.huawei.hms.petalspeed.speedtest.listener.PingCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.ServerManager;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestBaseCallbackListener;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedTestUnit;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * The speed test service: ping, download and upload against a node, with listeners for each phase.
 */
public interface SpeedTestService {
    ServerManager getServerManager();

    void setCallbackExecutor(Executor callbackExecutor);

    void setDownloadCallbackListener(SpeedTestBaseCallbackListener callBackListener);

    void setUploadCallBackListener(SpeedTestBaseCallbackListener callBackListener);

    void setPingCallbackListener(PingCallbackListener pingCallbackListener);

    void setSpeedTestUnit(SpeedTestUnit speedTestUnit);

    /**
     * Starts a test against the server, or against the best server when it is null.
     *
     * @param speedTestServer server or null
     * @return the result to come
     */
    Future<SpeedResult> startSpeedTest(SpeedTestServer speedTestServer);

    Future<SpeedResult> startSpeedTest(SpeedTestServer speedTestServer, SpeedTestConfig speedTestConfig);

    boolean suspendSpeedTest();
}
