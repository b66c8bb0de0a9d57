package com.huawei.hms.network.speedtest.common.ui.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Every event hook is an empty default, so a presenter overrides only the events it needs; each
 * one is tagged through OnLifecycleEvent with the event named in its Javadoc.
 */
public interface IPresenter extends LifecycleObserver {

    /**
     * Created an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onCreate(LifecycleOwner owner) {
    }

    /**
     * Started an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    default void onStart(LifecycleOwner owner) {
    }

    /**
     * Resumed an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void onResume(LifecycleOwner owner) {
    }

    /**
     * Paused an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onPause(LifecycleOwner owner) {
    }

    /**
     * Stopped an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    default void onStop(LifecycleOwner owner) {
    }

    /**
     * Destroyed an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onDestroy(LifecycleOwner owner) {
    }

    /**
     * Called on any lifecycle event
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    default void onLifeCycleChanged(LifecycleOwner owner) {
    }
}
