/*
 * Reports switches of the device's location setting to registered listeners. One shared instance
 * holds a listener list and a receiver whose filter matches PROVIDERS_CHANGED_ACTION. A caller
 * registers the receiver with a Context and adds listeners. On each broadcast the receiver drops
 * events that arrive within one second of the last handled one, reads whether location is enabled,
 * and calls each listener's connected or disconnected method. unregisterReceiver needs the same
 * receiver registered first, as Android rejects unregistering an unknown receiver.
 */
package com.huawei.hms.network.speedtest.common.gps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

public class GpsHelper {

    /**
     * Debounce window in milliseconds; a broadcast closer than this to the last handled one is
     * ignored.
     */
    private static final int CHANGE_GPS_INVERTAL_MS = 1 * 1000;

    /**
     * elapsedRealtime of the last handled broadcast. It is static, so the window is shared
     * process-wide.
     */
    private static long changeTime = 0L;

    /**
     * Kept in insertion order with no duplicate check. A listener added twice is called twice, and
     * each remove drops only its first occurrence.
     */
    private final ArrayList<OnGpsChangListener> listeners = new ArrayList<>();

    private final IntentFilter mGpsChangReceiverFilter = new IntentFilter();

    private final GpsChangReceiver mGpsChangReceiver = new GpsChangReceiver();

    private GpsHelper() {
        mGpsChangReceiverFilter.addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    public static GpsHelper getInstance() {
        // The holder class is initialised on first call, and JVM class initialisation creates
        // exactly one instance.
        return Instance.INSTANCE;
    }

    private void onGpsConnected() {
        for (OnGpsChangListener tuple : listeners) {
            tuple.onGpsConnected();
        }
    }

    private void onGpsDisconnected() {
        for (OnGpsChangListener tuple : listeners) {
            tuple.onGpsDisconnected();
        }
    }

    public void addOnGpsChangListener(OnGpsChangListener tuple) {
        if (tuple == null) {
            return;
        }
        listeners.add(tuple);
    }

    public void registerReceiver(Context mContext) {
        mContext.registerReceiver(mGpsChangReceiver, mGpsChangReceiverFilter);
    }

    public void removeOnGpsChangListener(OnGpsChangListener tuple) {
        if (tuple == null) {
            return;
        }
        listeners.remove(tuple);
    }

    public void unregisterReceiver(Context mContext) {
        mContext.unregisterReceiver(mGpsChangReceiver);
    }

    public interface OnGpsChangListener {
        void onGpsConnected();

        void onGpsDisconnected();
    }

    private final class GpsChangReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Determine whether to repeat the events recently

            long dvalue1 = SystemClock.elapsedRealtime() - changeTime;
            // Events at 10,000 ms and 10,400 ms differ by 400, below 1000, so the second is
            // dropped. A dropped event leaves changeTime unchanged, so the window counts from the
            // last handled event.
            if (dvalue1 < CHANGE_GPS_INVERTAL_MS) {
                return;
            }

            changeTime = SystemClock.elapsedRealtime();
            // The state is read from ContextHolder's context, not from the broadcast's context
            // argument.
            boolean locationEnable = LocationUtils.isLocationEnabled(ContextHolder.getContext());

            LogManager.i("speedmain", "GpsChangReceiver onReceiveMsg");
            LogManager.i("speedmain", "GpsChangReceiver locationEnabled=" + locationEnable);
            if (!locationEnable) {
                onGpsDisconnected();
            } else {
                onGpsConnected();
            }
        }
    }

    private static class Instance {
        private static final GpsHelper INSTANCE = new GpsHelper();
    }
}
