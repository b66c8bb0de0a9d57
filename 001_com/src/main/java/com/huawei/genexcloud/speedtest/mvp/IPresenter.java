package com.huawei.genexcloud.speedtest.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * V1. P: The base class of lifecycle.
 */
public interface IPresenter extends LifecycleObserver {
    /**
     * OnCreate
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onCreate(LifecycleOwner owner) {
        // Every callback defaults to a no-op, so a presenter overrides only the lifecycle events
        // it needs.
        return;
    }

    /**
     * OnResume
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void onResume(LifecycleOwner owner) {
        return;
    }

    /**
     * OnPause
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onPause(LifecycleOwner owner) {
        return;
    }

    /**
     * OnStop
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    default void onStop(LifecycleOwner owner) {
        return;
    }

    /**
     * OnDestroy
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onDestroy(LifecycleOwner owner) {
        return;
    }

    /**
     * OnStart
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    default void onStart(LifecycleOwner owner) {
        return;
    }

    /**
     * onAny
     *
     * @param owner parameter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    default void onLifeCycleChanged(LifecycleOwner owner) {
        // This is also a no-op by default; its annotation names ON_ANY rather than one single
        // event.
        return;
    }

}
