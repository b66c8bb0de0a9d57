/*
 * Broadcast receiver that checks the current network type on each intent it receives and tells the
 * observer whether the device is connected. It ignores the intent's contents, so any broadcast it
 * is registered for triggers the check. A null observer is allowed and means no callback is made.
 */
package com.huawei.cloudtwopizza.storm.foundation.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudtwopizza.storm.foundation.http.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * 检测网络的变化
 */
public class NetWorkChangReceiver extends SafeBroadcastReceiver {
    /**
     * 网络发生变化后的回调
     */
    private NetStateChangeObserver callback;

    /**
     * 构造函数
     *
     * @param callback 网络发生变化回调
     */
    public NetWorkChangReceiver(NetStateChangeObserver callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Any network type other than NETWORK_NONE counts as connected.
        if (NetworkUtil.getNetworkType() == NetworkUtil.NETWORK_NONE) {
            if (callback != null) {
                callback.onNetDisconnected();
            }
        } else {
            if (callback != null) {
                callback.onNetConnected();
            }
        }
    }

    /**
     * 网络发生变化后的回调
     */
    public interface NetStateChangeObserver {
        /**
         * 网络连接
         */
        void onNetConnected();

        /**
         * 网络断开
         */
        void onNetDisconnected();
    }
}
