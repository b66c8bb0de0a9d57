/*
 * Setters for the download, upload and ping listeners, the callback executor and the speed test
 * unit sit beside startSpeedTest. That method takes a SpeedTestServer, for example one reached
 * through getServerManager, and returns a Future of the SpeedResult. suspendSpeedTest reports its
 * outcome as a boolean.
 */
package com.huawei.hms.network.speedtest;

import com.huawei.hms.network.speedtest.listener.PingCallbackListener;
import com.huawei.hms.network.speedtest.listener.ServerManager;
import com.huawei.hms.network.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.model.SpeedTestUnit;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * The speed test API that SpeedTestInitializer.initialize hands out.
 */
public interface SpeedTestService {
    ServerManager getServerManager();

    void setCallbackExecutor(Executor executor);

    void setDownloadCallbackListener(SpeedTestCallbackListener listener);

    void setPingCallbackListener(PingCallbackListener pingListener);

    void setSpeedTestUnit(SpeedTestUnit speedTestUnit);

    void setUploadCallBackListener(SpeedTestCallbackListener listener);

    Future<SpeedResult> startSpeedTest(SpeedTestServer serverBean);

    boolean suspendSpeedTest();
}
