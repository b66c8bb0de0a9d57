package com.huawei.hms.petalspeed.speedtest.listener;

import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;

/**
 * Phase events with each sample as a whole bean.
 */
public interface SpeedTestCallbackV2Listener extends SpeedTestBaseCallbackListener {
    void onProcess(SpeedValueBean speedValueBean);
}
