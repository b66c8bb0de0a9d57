package com.huawei.hms.petalspeed.speedtest.sence.listener;

import android.net.Network;

import java.io.IOException;

/**
 * interface to get the tokenId
 */
public interface NetworkChangeListener {
    /**
     * success
     *
     * @param ipv6OrTokenId ipv6OrTokenId
     */
    void onSuccess(String ipv6OrTokenId);

    /**
     * fail
     *
     * @param exception {@link IOException}
     */
    void fail(IOException exception);

    /**
     * network fails
     *
     * @param network {@link Network}
     */
    void onLost(Network network);
}
