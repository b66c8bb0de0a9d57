package com.huawei.speedtestsdk.server;

import android.os.Handler;
import android.os.Looper;

/**
 * The server manager's handler on the main looper (no messages are sent to it yet).
 */
class ServerHandler extends Handler {
    private final ServerManager manager;

    ServerHandler(ServerManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }
}
