/*
 * Specializes the request observer for Retrofit Result wrappers. Each emission first finishes the
 * request. Then an HTTP 200 response passes its body to onSuccess, any other code reports the
 * error body text or a generic message through sendFail, and a Result with no response reports the
 * generic server message.
 */
package com.huawei.cloudtwopizza.storm.foundation.arch.impl;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

import java.io.IOException;

/**
 * description HttpSubscriber.
 */
public class HttpSubscriber<T> extends FoundSubscriber<Result<T>> {
    public HttpSubscriber(FoundPresenter presenter, String path) {
        super(presenter, path);
    }

    public HttpSubscriber(FoundPresenter presenter, String path, String loading, boolean isCancle) {
        super(presenter, path, loading, isCancle);
    }

    @Override
    public void onNext(Result<T> encode) {
        // The parent onNext sends onFinish to the view before the success or failure is delivered.
        super.onNext(encode);
        Response<T> response = encode.response();
        if (response != null) {
            // Only exactly 200 counts as success. A 201 or 204 response takes the failure path,
            // with the error body null, so the generic message is used.
            if (response.code() == 200) {
                sendSuccess(response.body());
            } else {
                String message;
                if (response.errorBody() != null) {
                    try {
                        // The raw text from errorBody() becomes the failure message. If reading it fails,
                        // the generic server_mistake_toast text is used.
                        message = response.errorBody().string();
                        LogManager.getInstance().i(TAG, "59:" + message);
                    } catch (IOException e) {
                        message = FoundEnvironment.getApplication().getString(R.string.server_mistake_toast);
                        LogManager.getInstance().e(TAG, "62:", e);
                    }

                } else {
                    message = FoundEnvironment.getApplication().getString(R.string.server_mistake_toast);
                    LogManager.getInstance().i(TAG, "66: response.errorBody() = null");
                }

                sendFail(message, true);
            }
        } else {
            // Retrofit's Result has no response when it wraps a transport error, such as an
            // IOException, so only the generic text reaches the view.
            sendFail(FoundEnvironment.getApplication().getString(R.string.server_mistake_toast), true);
            LogManager.getInstance().i(TAG, "72: response = null");
        }
    }

    /**
     * Repeats the presenter and view checks with its own log text instead of canReturn. The body
     * can be null, for example an empty 200 response, and is passed to onSuccess as it is.
     */
    private void sendSuccess(T t) {
        if (presenter() == null) {
            LogManager.getInstance().e(TAG, "The Result " + getPath() + " is sendFinish() fail，presenter is null");
            return;
        }

        if (presenter().getmView() == null) {
            LogManager.getInstance().e(TAG, "The Resuest " + getPath() + " is sendFinish() fail，IView is null");
            return;
        }

        presenter().getmView().onSuccess(getPath(), t);
        LogManager.getInstance().d(TAG, "The resuest " + getPath() + " is success");
    }
}
