package com.huawei.hms.videokit.player;

/**
 * Stand-in for the HMS Video Kit's factory init callback.
 */
public interface InitFactoryCallback {
    void onSuccess(WisePlayerFactory factory);

    void onFailure(int errorCode, String errorReason);
}
