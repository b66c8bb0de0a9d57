package com.huawei.speedtestsdk.http;

import com.huawei.speedtestsdk.util.GsonUtil;
import com.huawei.speedtestsdk.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply of an OkHttpManager post. The reply body is read into a bean of the given class. A transport failure or a non-2xx
 * reply is reported through onFail.
 *
 * @param <T> bean type
 */
class PostCallback<T> implements Callback {
    private static final String TAG = "PostCallback";

    private final OkHttpManager manager;

    private final HttpCallBack<T> callBack;

    private final Class<T> cls;

    PostCallback(OkHttpManager manager, HttpCallBack<T> callBack, Class<T> cls) {
        this.manager = manager;
        this.callBack = callBack;
        this.cls = cls;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.logE(TAG, "onFailure: " + e.getMessage());
        if (callBack != null) {
            callBack.onFail(e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody responseBody = response.body()) {
            if (callBack == null) {
                return;
            }
            if (!response.isSuccessful() || responseBody == null) {
                callBack.onFail("response code " + response.code());
                return;
            }
            deliver(callBack, responseBody.string());
        }
    }

    /**
     * Hands on a successful reply's body.
     */
    protected void deliver(HttpCallBack<T> callBack, String body) {
        callBack.onSuccess(GsonUtil.fromStringToBean(body, cls));
    }
}
