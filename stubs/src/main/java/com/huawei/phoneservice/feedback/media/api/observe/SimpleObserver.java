package com.huawei.phoneservice.feedback.media.api.observe;

import com.huawei.phoneservice.feedback.media.api.exception.MediaException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Stand-in for the feedback SDK's media observer (the SDK is not served): an RxJava observer whose
 * failures arrive as MediaException.
 *
 * @param <T> value type
 */
public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
        onError(throwable instanceof MediaException ? (MediaException) throwable : new MediaException(throwable));
    }

    public void onError(MediaException error) {
    }

    @Override
    public void onComplete() {
    }
}
