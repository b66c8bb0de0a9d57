/*
 * Asks the server for a newer network-diagnosis "event" configuration and hands any reply to
 * NetworkDiagnosisAPI. The request URL is the speed-test base URL from GrsManager plus a fixed
 * path. The body sends the locally held config version, so the server can compare it with its own.
 * The call is asynchronous, so the method returns before any answer arrives.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.hms.petalspeed.networkdiagnosis.api.NetworkDiagnosisAPI;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

public class UpdateDiagnoseConfigUtil {

    public static final String TAG = "UpdateDiagnoseConfigUtil";

    /**
     * update diagnosis configuration from server side
     */
    public static void updateDiagnoseConfig() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        PetalRequest.Builder requestBuilder = new PetalRequest.Builder();
        StringBuilder url = new StringBuilder();
        url.append(GrsManager.getInstance().synGetGrsSpeedTestUrl());
        url.append("/diagnosis/v1/configs/event/update");
        requestBuilder.url(url.toString());
        requestBuilder.body("name", "event");
        requestBuilder.body("type", 0);
        // The current local version is read at request time, so each call reports whatever
        // configuration is installed at that moment.
        requestBuilder.body("version", NetworkDiagnosisAPI.collectDiagnosisConfigVersion());
        httpClientManager.httpAsyn(requestBuilder.build(), new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The raw response string is passed on unparsed; interpreting it is left to
                // NetworkDiagnosisAPI.
                NetworkDiagnosisAPI.updateDiagnosisConfig(response);
            }

            @Override
            public void onFail(Throwable cause) {
                // On failure the local configuration is left as it was, and only a debug line is
                // logged.
                LogManager.d(TAG, "onFail:msg:");
            }
        },String.class);
    }
}
