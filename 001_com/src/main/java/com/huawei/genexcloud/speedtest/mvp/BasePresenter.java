package com.huawei.genexcloud.speedtest.mvp;

/**
 * Base of the screens' presenters: holds the view it serves until the screen detaches it on
 * destroy; getView() is null from then on.
 *
 * @param <V> the view (an Activity or Fragment implementing IView)
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {
    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        mView = null;
    }
}
