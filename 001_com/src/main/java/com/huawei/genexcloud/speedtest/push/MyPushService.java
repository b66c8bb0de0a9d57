/*
 * Receives push service callbacks. Message and send events are ignored, both new-token callbacks
 * only write a debug log line, and token errors are passed to the superclass.
 */
package com.huawei.genexcloud.speedtest.push;

import android.os.Bundle;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyPushService extends HmsMessageService {
    private static final String TAG = "MyPushService";

    /**
     * The body is empty, so incoming payloads are dropped here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public void onMessageSent(String msgId) {
    }

    @Override
    public void onNewToken(String token) {
        // Logs fixed text only; the token itself is neither logged nor stored.
        LogManager.d(TAG, "received refresh token");
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public void onTokenError(Exception e) {
        // Delegates entirely to HmsMessageService.
        super.onTokenError(e);
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        LogManager.d(TAG, "received refresh token");
    }

}
