package com.huawei.speedtestsdk.http;

/**
 * Reply of an OkHttpManager post whose body is handed on as text (onSuccessForGetString). A
 * transport failure or a non-2xx reply is reported through onFail, as for PostCallback.
 *
 * @param <T> bean type
 */
class DiagnosisUpdateCallback<T> extends PostCallback<T> {
    DiagnosisUpdateCallback(OkHttpManager manager, HttpCallBack<T> callBack, Class<T> cls) {
        super(manager, callBack, cls);
    }

    @Override
    protected void deliver(HttpCallBack<T> callBack, String body) {
        callBack.onSuccessForGetString(body);
    }
}
