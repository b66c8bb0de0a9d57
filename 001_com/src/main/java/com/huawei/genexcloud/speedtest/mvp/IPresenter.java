package com.huawei.genexcloud.speedtest.mvp;

import androidx.lifecycle.j;
import androidx.lifecycle.m;
import androidx.lifecycle.n;
import androidx.lifecycle.u;

/**
 * V1. P: The base class of lifecycle.
 */
public interface IPresenter extends m {
    /**
     * OnCreate
     *
     * @param owner parameter
     */
    @u(j.b.ON_CREATE)
    default void onCreate(n owner) {
        // Every callback defaults to a no-op, so a presenter overrides only the lifecycle events
        // it needs.
        return;
    }

    /**
     * OnResume
     *
     * @param owner parameter
     */
    @u(j.b.ON_RESUME)
    default void onResume(n owner) {
        return;
    }

    /**
     * OnPause
     *
     * @param owner parameter
     */
    @u(j.b.ON_PAUSE)
    default void onPause(n owner) {
        return;
    }

    /**
     * OnStop
     *
     * @param owner parameter
     */
    @u(j.b.ON_STOP)
    default void onStop(n owner) {
        return;
    }

    /**
     * OnDestroy
     *
     * @param owner parameter
     */
    @u(j.b.ON_DESTROY)
    default void onDestroy(n owner) {
        return;
    }

    /**
     * OnStart
     *
     * @param owner parameter
     */
    @u(j.b.ON_START)
    default void onStart(n owner) {
        return;
    }

    /**
     * onAny
     *
     * @param owner parameter
     */
    @u(j.b.ON_ANY)
    default void onLifeCycleChanged(n owner) {
        // This is also a no-op by default; its annotation names ON_ANY rather than one single
        // event.
        return;
    }

}
