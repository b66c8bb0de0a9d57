package com.huawei.hms.videokit.player;

import android.content.Context;

/**
 * Stand-in for the HMS Video Kit's player factory: it makes players that fetch their video over
 * HTTP (see {@link WisePlayer}).
 */
public class WisePlayerFactory {
    private WisePlayerFactory() {
    }

    public static void initFactory(Context context, WisePlayerFactoryOptionsExt options, InitFactoryCallback callback) {
        callback.onSuccess(new WisePlayerFactory());
    }

    public WisePlayer createWisePlayer() throws CreateComponentException {
        return new StreamingPlayer();
    }
}
