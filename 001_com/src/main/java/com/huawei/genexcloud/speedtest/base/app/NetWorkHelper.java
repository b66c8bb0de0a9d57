/*
 * Process-wide hub that receives connectivity-change broadcasts and fans them out to registered
 * listeners. One receiver and one filter are built when the singleton is created. The
 * registerReceiver and unregisterReceiver calls attach and detach them against a context. On each
 * broadcast the current network type is read: zero goes to onNetDisconnected on every listener,
 * and any other value goes to onNetConnected with that type.
 */
package com.huawei.genexcloud.speedtest.base.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.cloudtwopizza.storm.foundation.http.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

/**
 * AppNetWorkManager NetWorkHelper
 *
 */
public class NetWorkHelper {
    public static NetWorkHelper getInstance() {
        // The holder class defers building the instance until the first getInstance call and
        // relies on class initialisation to create it once.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Listeners are notified in the order they were added; the same listener added twice is
     * notified twice.
     */
    private final ArrayList<OnNetWorkChangListener> listeners = new ArrayList<>();

    private ConnectivityReceiver mNetWorkChangReceiver;

    private IntentFilter mNetWorkChangReceiverFilter;

    public void registerReceiver(Context context) {
        context.registerReceiver(mNetWorkChangReceiver, mNetWorkChangReceiverFilter);
    }

    /**
     * 注销
     *
     * @param context
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(mNetWorkChangReceiver);
    }

    /**
     * The receiver is created once here, so unregisterReceiver detaches the same object that
     * registerReceiver attached.
     */
    private NetWorkHelper() {
        mNetWorkChangReceiver = new ConnectivityReceiver();
        mNetWorkChangReceiverFilter = new IntentFilter();
        mNetWorkChangReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private static class SingletonHolder {
        private static final NetWorkHelper INSTANCE = new NetWorkHelper();
    }

    private void onNetConnected(int netWorkType) {
        for (OnNetWorkChangListener listener : listeners) {
            listener.onNetConnected(netWorkType);
        }
    }

    private void onNetDisconnected() {
        for (OnNetWorkChangListener listener : listeners) {
            listener.onNetDisconnected();
        }
    }

    /**
     * OnNetWorkChangListener
     *
     */
    public interface OnNetWorkChangListener {
        void onNetConnected(int netWorkType);

        void onNetDisconnected();
    }

    public void addOnNetWorkChangListener(OnNetWorkChangListener listener) {
        // A null listener is ignored rather than stored, so the notify loops never meet null.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeOnNetWorkChangListener(OnNetWorkChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    private final class ConnectivityReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Zero is treated as no network; for example, type 0 calls onNetDisconnected and type
            // 1 calls onNetConnected(1).
            int netWorkType = NetworkUtil.getNetworkType();
            if (netWorkType == 0) {
                onNetDisconnected();
            } else {
                onNetConnected(netWorkType);
            }
        }
    }
}
