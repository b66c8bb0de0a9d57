/*
 * Handles callbacks from the FAQ SDK: any reported error triggers an access-token refresh, and
 * init results are only logged.
 */
package com.huawei.genexcloud.speedtest.base.listener;

import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.phoneservice.faq.base.util.SdkListener;

public final class OnFeedSdkListener implements SdkListener {
    private static final String TAG = OnFeedSdkListener.class.getSimpleName();

    /**
     * Only the exact key "accessToken" is reported as handled; a null or any other key gives
     * false.
     */
    public boolean haveSdkErr(String key) {
        if ("accessToken".equals(key)) {
            return true;
        }
        return false;
    }

    public void onSdkErr(String key, String message) {
        // The key and message are ignored, so every reported error leads to the same refresh.
        FeedBackUtils.updateAccessToken();
    }

    public void onSdkInit(int result, int errorCode, String errorInfo) {
        LogManager.d(TAG, "onSdkInit i1 = " + result + ",i2 = " + errorCode + ",s1 =" + errorInfo);
    }
}
