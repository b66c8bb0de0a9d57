/*
 * Turns connectivity-change broadcasts into calls on registered listeners, through one
 * process-wide instance. After registerReceiver, each broadcast makes the receiver read
 * NetUtil.getNetworkType. It then calls onNetDisconnected on every listener for NO_NETWORK, and
 * otherwise onNetConnected with the type. Adding, removing and dispatching all synchronize on the
 * instance, so callbacks run while holding that lock on the thread that delivers the broadcast.
 * registerReceiver and unregisterReceiver should be paired on the same context.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

/**
 * Local network connection status callback.
 *
 */
public class NetWorkHelper {
    /**
     * A listener added twice is kept twice and notified twice; removeOnNetWorkChangListener drops
     * one occurrence per call.
     */
    private final ArrayList<OnNetWorkChangListener> listeners = new ArrayList<>();

    private NetWorkChangReceiver mNetWorkChangReceiver = new NetWorkChangReceiver();

    private IntentFilter mNetWorkChangReceiverFilter = new IntentFilter();

    private NetWorkHelper() {
        mNetWorkChangReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static NetWorkHelper getInstance() {
        // The nested holder class creates the instance on first use, and JVM class initialization
        // makes that creation thread-safe.
        return NetWorkHelper.Instance.INSTANCE;
    }

    /**
     * Null entries are skipped, although addOnNetWorkChangListener already refuses null.
     */
    private synchronized void onNetConnected(int type) {
        for (int i = 0; i < listeners.size(); i++) {
            OnNetWorkChangListener listener = listeners.get(i);
            if (listener == null) {
                continue;
            }
            listener.onNetConnected(type);
        }
    }

    private synchronized void onNetDisconnected() {
        for (int i = 0; i < listeners.size(); i++) {
            OnNetWorkChangListener listener = listeners.get(i);
            if (listener == null) {
                continue;
            }
            listener.onNetDisconnected();
        }
    }

    /**
     * addOnNetWorkChangListener.
     *
     * @param listener network listener
     */
    public synchronized void addOnNetWorkChangListener(OnNetWorkChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void registerReceiver(Context context) {
        SafeContextCompat.registerReceiver(context, mNetWorkChangReceiver, mNetWorkChangReceiverFilter);
    }

    /**
     * removeOnNetWorkChangListener.
     *
     * @param listener network listener
     */
    public synchronized void removeOnNetWorkChangListener(OnNetWorkChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void unregisterReceiver(Context context) {
        SafeContextCompat.unregisterReceiver(context, mNetWorkChangReceiver);
    }

    private final class NetWorkChangReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context contxt, Intent intent) {
            // NO_NETWORK comes only from an empty context or no active network. A missing
            // permission yields NETWORK_OTHER, so that case is reported as connected.
            int type = NetUtil.getNetworkType();
            if (type == NetUtil.NO_NETWORK) {
                onNetDisconnected();
            } else {
                onNetConnected(type);
            }
        }
    }

    private static class Instance {
        private static final NetWorkHelper INSTANCE = new NetWorkHelper();
    }

    public interface OnNetWorkChangListener {
        /**
         * Network Connected.
         *
         * @param networkType networkType
         */
        void onNetConnected(int networkType);

        /**
         * Net Disconnected.
         */
        void onNetDisconnected();
    }
}
