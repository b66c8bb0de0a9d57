package com.huawei.phoneservice.faq.base.util;

/**
 * Stand-in for the FAQ/feedback SDK's listener (the SDK is not served): the SDK reports the end
 * of init and asks the app about the values it could not use (e.g. an expired "accessToken").
 */
public interface SdkListener {
    /**
     * Whether the app handles a problem with the value saved under key.
     */
    boolean haveSdkErr(String key);

    void onSdkErr(String key, String message);

    /**
     * result 0 means the SDK is ready.
     */
    void onSdkInit(int result, int errorCode, String errorInfo);
}
