/*
 * Process-wide singleton that turns connectivity-change broadcasts into callbacks on registered
 * listeners. A caller registers the internal receiver with a context. On each broadcast the
 * receiver asks NetUtil for the current network type. It calls onNetDisconnected on every listener
 * when the type is -1, and otherwise calls onNetConnected with that type. Listeners are added and
 * removed independently of receiver registration.
 */
package com.huawei.hms.network.speedtest.base.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

/**
 * net work state helper class
 *
 */
public class NetWorkHelper {

    /**
     * Null is ignored on add and remove. add does not check for duplicates, so a listener added
     * twice is notified twice, and remove drops only one copy.
     */
    private final ArrayList<OnNetWorkChangListener> listeners = new ArrayList<>();

    /**
     * The same receiver object is passed to both register and unregister, so the two calls refer
     * to one registration.
     */
    private NetWorkChangReceiver mNetWorkChangReceiver = new NetWorkChangReceiver();

    private IntentFilter mNetWorkChangReceiverFilter = new IntentFilter();

    public static NetWorkHelper getInstance() {
        return Instance.INSTANCE;
    }

    private NetWorkHelper() {
        // Only the connectivity-change action is observed.
        mNetWorkChangReceiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    private void onNetConnected(int networkType) {
        for (OnNetWorkChangListener listener : listeners) {
            listener.onNetConnected(networkType);
        }
    }

    private void onNetDisconnected() {
        for (OnNetWorkChangListener listener : listeners) {
            listener.onNetDisconnected();
        }
    }

    public void addOnNetWorkChangListener(OnNetWorkChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * register receiver,observe the network state
     *
     * @param context
     *            a valid context
     */
    public void registerReceiver(Context context) {
        // Pair this with unregisterReceiver on a matching context; the helper does not track
        // whether the receiver is registered.
        context.registerReceiver(mNetWorkChangReceiver,
                mNetWorkChangReceiverFilter);
    }

    public void removeOnNetWorkChangListener(OnNetWorkChangListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * unregister receiver
     * @param context a valid context
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(mNetWorkChangReceiver);
    }

    public interface OnNetWorkChangListener {
        void onNetConnected(int networkType);

        void onNetDisconnected();
    }

    private final class NetWorkChangReceiver extends
            SafeBroadcastReceiver {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            int networkType = NetUtil.getNetworkType();
            // -1 means no network is available
            if (networkType == -1) {
                onNetDisconnected();
            } else {
                onNetConnected(networkType);
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation prevents it from being created twice.
     */
    private static class Instance {
        private static final NetWorkHelper INSTANCE = new NetWorkHelper();
    }
}
