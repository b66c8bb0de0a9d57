package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for HMS Push Kit's message service (push delivery is not rebuilt): the app's subclass
 * is declared for action {@link #ACTION}; each intent that reaches it is handed to the matching
 * callback, by its extra {@link #EXTRA_TYPE}:
 * "new_token" (extra "token", optional bundle "extras"), "message" (the intent's extras are the
 * message data), "sent" and "send_error" (extra "msgId", "error"), "token_error" (extra "error").
 */
public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";

    public static final String EXTRA_TYPE = "message_type";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            case "new_token":
                Bundle extras = intent.getBundleExtra("extras");
                String token = intent.getStringExtra("token");
                if (extras != null) {
                    onNewToken(token, extras);
                } else {
                    onNewToken(token);
                }
                break;
            case "message":
                Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
                data.remove(EXTRA_TYPE);
                onMessageReceived(new RemoteMessage(data));
                break;
            case "sent":
                onMessageSent(intent.getStringExtra("msgId"));
                break;
            case "send_error":
                onSendError(intent.getStringExtra("msgId"), new Exception(intent.getStringExtra("error")));
                break;
            case "token_error":
                onTokenError(new Exception(intent.getStringExtra("error")));
                break;
            default:
                break;
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
        onNewToken(token);
    }

    public void onTokenError(Exception e) {
    }
}
