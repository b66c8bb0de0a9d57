package com.huawei.hms.network.speedtest.common.ui.widget.countdown;

/**
 * Hears the ticks and the end of a CommonCountdownView's count down.
 */
public interface CountDownCallBack {
    void onFinish();

    void onTick(long millisUntilFinished);
}
