/*
 * Logs each request lifecycle callback (start, success, failure, error) through LogManager and
 * then forwards it to the attached view. The view is held from construction until onDetachView
 * clears it. Every forwarding method checks for null, so callbacks that arrive after detach are
 * logged and then dropped. Subclasses must supply onIntercept, which takes a class name and
 * returns a boolean.
 */
package com.huawei.cloudtwopizza.storm.foundation.mvp.presenter;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

/**
 * P层基类，将回调转发给View
 */
public abstract class BasePresenter<T extends IView<Object>> implements IPresenter, IView<Object> {
    private static final String TAG = "BasePresenter";

    /**
     * Null after onDetachView. Each forwarding method checks it before use.
     */
    private T view;

    /**
     * 构造函数,传入View
     *
     * @param view view
     */
    public BasePresenter(T view) {
        this.view = view;
    }

    /**
     * 是否拦截请求
     *
     * @param className className
     * @return boolean
     */
    public abstract boolean onIntercept(String className);

    /**
     * onDetach
     */
    public void onDetachView() {
        // Once this is cleared, callbacks that arrive later, such as from a request still running,
        // are logged but reach no view.
        this.view = null;
    }

    @Override
    public void onError(String className, Throwable throwable) {
        // Errors are logged at error level with the throwable attached. Starts, failures and
        // successes are logged at info level.
        LogManager.getInstance().e(TAG, "onError-->", throwable);
        if (view != null) {
            view.onError(className, throwable);
        }
    }

    @Override
    public void onFailed(String className, int rexultCode, Object data, String message) {
        // Only className, code and message are written to the log. The data argument is forwarded
        // but not logged.
        LogManager.getInstance()
                .i(TAG, "onFailed-->" + className + "-->rexultCode:" + rexultCode + "  message:" + message);
        if (view != null) {
            view.onFailed(className, rexultCode, data, message);
        }
    }

    @Override
    public void onStart(String className, String toast) {
        LogManager.getInstance().i(TAG, "onStart-->" + className);
        if (view != null) {
            view.onStart(className, toast);
        }
    }

    @Override
    public void onSuccess(String className, Object object) {
        // object may be null; it is logged before forwarding, even when the view
        // is detached.
        LogManager.getInstance().i(TAG, "onSuccess-->" + className + String.valueOf(object));
        if (view != null) {
            view.onSuccess(className, object);
        }
    }
}
