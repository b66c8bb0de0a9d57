/*
 * Turns system location-provider broadcasts into connect/disconnect calls on registered listeners.
 * registerReceiver hooks the single receiver to PROVIDERS_CHANGED_ACTION; each accepted broadcast
 * re-reads whether location is on and calls every listener in list order. Bursts are merged by
 * dropping broadcasts that arrive within one second of the last handled one.
 */
package com.huawei.hms.petalspeed.speedtest.common.gps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.SystemClock;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

/**
 * gps状态变化监听
 *
 */
public class GpsHelper {
    //多次变化时合并
    private static final int CHANGE_GPS_INVERTAL_MS = 1000;
    /**
     * Elapsed realtime of the last handled broadcast; starting at 0 lets the first broadcast
     * through once the device has been up for a second.
     */
    private static long changeTime;
    /**
     * Not deduplicated: adding the same listener twice makes it fire twice, and one remove call
     * takes out only the first copy.
     */
    private final ArrayList<OnGpsChangListener> listeners = new ArrayList<>();
    private final GpsChangReceiver mGpsChangReceiver = new GpsChangReceiver();
    private final IntentFilter mGpsChangReceiverFilter = new IntentFilter();

    private GpsHelper() {
        mGpsChangReceiverFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

    }

    public static GpsHelper getInstance() {
        return Instance.INSTANCE;
    }

    private void onGpsConnected() {
        // Callbacks must not add or remove listeners, because changing the ArrayList during this
        // for-each makes the iterator throw ConcurrentModificationException.
        for (OnGpsChangListener listener : listeners) {
            listener.onGpsConnected();
        }
    }

    private void onGpsDisconnected() {
        for (OnGpsChangListener listener : listeners) {
            listener.onGpsDisconnected();
        }
    }

    /**
     * Function for add gps listener
     *
     * @param listener not be null
     */
    public void addOnGpsChangListener(OnGpsChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * register Receiver
     *
     * @param context context
     */
    public void registerReceiver(Context context) {
        SafeContextCompat.registerReceiver(context, mGpsChangReceiver, mGpsChangReceiverFilter);
    }

    /**
     * remove gps listener
     */
    public void removeOnGpsChangListener(OnGpsChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * unregister Receiver
     *
     * @param context context
     */
    public void unregisterReceiver(Context context) {
        SafeContextCompat.unregisterReceiver(context, mGpsChangReceiver);
    }

    public interface OnGpsChangListener {
        /**
         * gps打开
         */
        void onGpsConnected();

        /**
         * gps关闭
         */
        void onGpsDisconnected();

    }

    private final class GpsChangReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // 定位GPS状态变化频繁，一秒内只处理一次
            if ((SystemClock.elapsedRealtime() - changeTime) < CHANGE_GPS_INVERTAL_MS) {
                // Example: after one handled at 5000 ms, a broadcast at 5600 ms is dropped (600 <
                // 1000) without moving changeTime, so one at 6000 ms is handled.
                return;
            }
            changeTime = SystemClock.elapsedRealtime();
            // The state comes from LocationUtils at handling time, not from the intent, so
            // listeners see the setting as it is now.
            boolean locationEnabled = LocationUtils.isLocationEnabled(ContextHolder.getContext());
            LogManager.i("speedmain", "GpsChangReceiver onReceiveMsg");
            LogManager.i("speedmain", "GpsChangReceiver locationEnabled=" + locationEnabled);
            if (!locationEnabled) {
                onGpsDisconnected();
            } else {
                onGpsConnected();
            }
        }
    }

    /**
     * 内部类，单例模式，final的INSTANCE: 是由jvm内部加的锁，加载类的时候就初始化。
     */
    private static class Instance {
        private static final GpsHelper INSTANCE = new GpsHelper();
    }
}
