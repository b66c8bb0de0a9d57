package com.huawei.genexcloud.speedtest;

import android.net.TrafficStats;

import backend.LocalBackend;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The host's per-app traffic counters: what TrafficStats reports for the app's uid is what the
 * app's sockets moved to and from the local backend (its bytes sent are the app's received bytes,
 * the bytes it read are the app's sent bytes). Register it with
 * {@code @Config(shadows = ShadowAppTrafficStats.class)}.
 */
@Implements(TrafficStats.class)
public class ShadowAppTrafficStats extends ShadowTrafficStats {
    @Implementation
    protected static long getUidRxBytes(int uid) {
        return LocalBackend.BYTES_SENT.get();
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return LocalBackend.BYTES_READ.get();
    }
}
