package com.huawei.hms.petalspeed.speedtest.sence;

import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;
import com.huawei.hms.petalspeed.speedtest.sence.listener.GameSpeedTestListener;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Facade pattern to game speed test
 *
 */
public interface SceneSpeedTestService {
    /**
     * set the executor for callbacks to execute
     *
     * @param executor executor placed callback
     */
    void setCallbackExecutor(Executor executor);

    /**
     * set the listener to receive the network result
     *
     * @param listener the game speed test result listener
     */
    void setGameSpeedTestListener(GameSpeedTestListener listener);

    /**
     * Game speed test
     *
     * @return GameSpeedResult Result of the execution of the game speed test task
     */
    Future<GameSpeedResult> startGameSpeedTest();

    /**
     * stop game speed test
     */
    void stopGameSpeedTest();
}
