package com.huawei.speedtestsdk.ping;

import android.os.Handler;
import android.os.Looper;

/**
 * The ping manager's handler on the given looper (no messages are sent to it yet).
 */
class PingHandler extends Handler {
    private final PingManager manager;

    PingHandler(PingManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }
}
