package com.huawei.hms.petalspeed.speedtest.callback;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;

/**
 * Receives the server picked in the server list (null for the recommended one), or a plain close.
 */
public interface ServerCheckedCallBack {
    void callBack(SpeedTestServer server);

    void closeDialogCallBack();
}
