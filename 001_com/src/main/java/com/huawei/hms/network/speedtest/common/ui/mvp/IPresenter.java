package com.huawei.hms.network.speedtest.common.ui.mvp;

import androidx.lifecycle.g;
import androidx.lifecycle.i;
import androidx.lifecycle.j;
import androidx.lifecycle.q;

/**
 * Every event hook is an empty default, so a presenter overrides only the events it needs; each
 * one is tagged through q with the event named in its Javadoc.
 */
public interface IPresenter extends i {

    /**
     * Created an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_CREATE)
    default void onCreate(j owner) {
    }

    /**
     * Started an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_START)
    default void onStart(j owner) {
    }

    /**
     * Resumed an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_RESUME)
    default void onResume(j owner) {
    }

    /**
     * Paused an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_PAUSE)
    default void onPause(j owner) {
    }

    /**
     * Stopped an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_STOP)
    default void onStop(j owner) {
    }

    /**
     * Destroyed an activity or fragment on this presenter
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_DESTROY)
    default void onDestroy(j owner) {
    }

    /**
     * Called on any lifecycle event
     *
     * @param owner lifecycle owner
     */
    @q(g.b.ON_ANY)
    default void onLifeCycleChanged(j owner) {
    }
}
