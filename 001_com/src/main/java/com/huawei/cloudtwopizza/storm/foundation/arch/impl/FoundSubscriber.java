/*
 * An RxJava observer that reports the lifecycle of one request path to the presenter's view.
 * Subscribing triggers onStart, which shows loading through start. A value triggers onFinish, and
 * an error triggers onFinish followed by onFail. Before each view call, canReturn checks that both
 * the presenter and its view still exist, and logs and skips the call if either is gone.
 * onComplete does nothing, so every view update comes from onStart, onNext or onError.
 */
package com.huawei.cloudtwopizza.storm.foundation.arch.impl;

import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import io.reactivex.observers.DisposableObserver;

import java.util.Locale;

/**
 * description FoundSubscriber.
 */
public class FoundSubscriber<T> extends DisposableObserver<T> {

    protected static final String TAG = "HttpBase";

    private FoundPresenter presenter;

    private String path;

    private String loading;

    private boolean isCancel;


    public FoundSubscriber(FoundPresenter presenter, String path) {
        // The default loading text is resolved at construction, so the application must already be
        // available from FoundEnvironment.
        this(presenter, path, getString(R.string.loading), false);
    }

    public FoundSubscriber(FoundPresenter presenter, String path, String loading, boolean isCancel) {
        this.presenter = presenter;

        this.path = path;
        this.loading = loading;
        this.isCancel = isCancel;
    }

    /**
     * Returns true, meaning the caller should abort, when the presenter or its view is null.
     * stringId1 formats the log message for a missing presenter and stringId2 the one for a
     * missing view, each with the path as its only argument.
     */
    private boolean canReturn(int stringId1, int stringId2) {
        if (presenter() == null) {
            LogManager.getInstance().e(TAG, String.format(Locale.ENGLISH, getString(stringId1), path));
            return true;
        }

        if (presenter().getmView() == null) {
            LogManager.getInstance().e(TAG, String.format(Locale.ENGLISH, getString(stringId2), path));
            return true;
        }

        return false;
    }

    /**
     * getString.
     *
     * @param   id string
     * @return  String
     */
    public static String getString(int id) {
        return FoundEnvironment.getApplication().getString(id);
    }

    private void sendFinish() {
        if (canReturn(R.string.log_presenter_is_null, R.string.log_foundview_is_null)) {
            return;
        }

        presenter().getmView().onFinish(path);
    }

    protected String defaultErrorMsg() {
        return getString(R.string.request_fail);
    }

    protected String getPath() {
        return path;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Finish is sent before the failure, so the view can end its loading state before it shows
        // the error.
        sendFinish();

        String msg = defaultErrorMsg();
        // A null exception or one with an empty message falls back to the request_fail text.
        // Otherwise the exception's own message is shown.
        if (!(e == null || TextUtils.isEmpty(e.getMessage()))) {
            msg = e.getMessage();
        }

        sendFail(msg, e, true);
    }

    @Override
    public void onNext(T t) {
        sendFinish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logged before the presenter check, so the start is recorded even when the view is
        // already gone.
        LogManager.getInstance().e(TAG, String.format(Locale.ENGLISH, getString(R.string.log_http_start), path));

        if (canReturn(R.string.log_presenter_is_null, R.string.log_foundview_is_null)) {
            return;
        }

        presenter().getmView().start(path, loading, isCancel);
    }

    protected FoundPresenter presenter() {
        return presenter;
    }

    /**
     * Unlike the private overload, this one logs only after canReturn passes, and its log line
     * includes the final message. An empty message is replaced by the default. The fourth argument
     * to onFail is always true.
     */
    protected void sendFail(String msg, boolean isShow) {
        if (canReturn(R.string.log_presenter_is_null, R.string.log_foundview_is_null)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            msg = defaultErrorMsg();
        }
        LogManager.getInstance().e(TAG, String.format(Locale.ENGLISH, getString(R.string.log_http_fail), path, msg));
        presenter().getmView().onFail(path, msg, isShow, true);
    }

    public static String getString(int id, Object... formatArgs) {
        return (FoundEnvironment.getApplication().getString(id, formatArgs));
    }

    private void sendFail(String msg, Throwable e, boolean isShow) {
        // The throwable is logged first, before the presenter check, so the error is kept even
        // when nobody can be notified.
        LogManager.getInstance().e(TAG, String.format(Locale.ENGLISH, getString(R.string.log_http_error), path), e);

        if (canReturn(R.string.log_presenter_is_null, R.string.log_foundview_is_null)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            msg = defaultErrorMsg();
        }
        presenter().getmView().onFail(path, msg, isShow, true);
    }
}
