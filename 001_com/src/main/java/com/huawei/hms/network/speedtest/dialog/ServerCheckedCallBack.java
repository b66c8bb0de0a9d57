/*
 * Callback for a chosen speed-test server or for the dialog closing.
 */
package com.huawei.hms.network.speedtest.dialog;

import com.huawei.hms.network.speedtest.SpeedTestServer;

public interface ServerCheckedCallBack {
    void callBack(SpeedTestServer server);

    void closeDialogCallBack();
}
