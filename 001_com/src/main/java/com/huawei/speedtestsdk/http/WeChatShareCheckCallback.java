package com.huawei.speedtestsdk.http;

/**
 * Reply of the WeChat share check post: the body is handed on as text, as DiagnosisUpdateCallback
 * does.
 *
 * @param <T> bean type
 */
class WeChatShareCheckCallback<T> extends DiagnosisUpdateCallback<T> {
    WeChatShareCheckCallback(OkHttpManager manager, HttpCallBack<T> callBack, Class<T> cls) {
        super(manager, callBack, cls);
    }
}
