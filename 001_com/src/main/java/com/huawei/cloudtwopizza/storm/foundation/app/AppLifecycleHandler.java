/*
 * Turns Android activity lifecycle callbacks into app-wide launch, exit, foreground and background
 * events and forwards each one to the registered listeners. A count of created-but-not-destroyed
 * activities decides launch and exit. The started and stopped counters decide foreground and
 * background. The most recently created or resumed activity is kept as the top activity. It is a
 * lazily created singleton, and it only receives events once it is registered as the application's
 * activity lifecycle callbacks.
 */
package com.huawei.cloudtwopizza.storm.foundation.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * description AppLifecycleHandler
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Listeners are notified in the order they were added. Duplicates are not rejected, so a
     * listener added twice gets every event twice, and each remove call drops only one occurrence.
     */
    private final ArrayList<OnAppLifecycleListener> listeners = new ArrayList<OnAppLifecycleListener>();
    /**
     * Counts activities that have been created but not yet destroyed. The change from 0 to 1 fires
     * launch, and the change from 1 to 0 fires exit.
     */
    private int liveActivity;
    /**
     * The started and stopped totals are never reset. The app counts as visible while started is
     * greater than stopped.
     */
    private int started;
    private int stopped;
    private boolean isForeground = false;
    private boolean isAppRuning = false;
    /**
     * Set on create and on resume, and cleared only when the last activity is destroyed. It can
     * therefore point to an activity that is already paused or stopped.
     */
    private Activity topAcitivty;

    /**
     * Guards the transitions so that foreground and background each fire once per change, not on
     * every start or stop.
     */
    private boolean mIsInForeground = false;

    public void addAppLifecycleListener(OnAppLifecycleListener listener) {
        if (listener == null) {
            return;
        }

        listeners.add(listener);
    }

    private void appBackground() {
        isForeground = false;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppBackground();
        }
    }

    private void appExit() {
        isAppRuning = false;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppExit();
        }
    }

    private void appForeground() {
        isForeground = true;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppForeground();
        }
    }

    private void appLaunch() {
        isAppRuning = true;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppLaunch();
        }
    }

    public Activity getTopAcitivty() {
        return topAcitivty;
    }

    public boolean isAppRuning() {
        return isAppRuning;
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        liveActivity++;
        topAcitivty = activity;
        // Only the first live activity fires launch. A second activity created on top of it raises
        // the count to 2 and fires nothing.
        if (1 == liveActivity) {
            appLaunch();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        liveActivity--;
        if (liveActivity == 0) {
            topAcitivty = null;
            appExit();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topAcitivty = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;

        // Example: A starts (1,0) and fires foreground. A opens B, so B starts (2,0) and A stops
        // (2,1), and nothing fires.
        if (!mIsInForeground && (started > stopped)) {
            mIsInForeground = true;

            appForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopped++;
        // Continuing the example: pressing home stops B, giving (2,2) with started <= stopped, so
        // background fires once.
        if (mIsInForeground && (started <= stopped)) {
            mIsInForeground = false;

            appBackground();
        }

    }

    public void removeAppLifecycleListener(OnAppLifecycleListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    private AppLifecycleHandler() {
    }

    /**
     * The holder class is initialized by the JVM only on first access, so the instance is created
     * exactly once, on the first call.
     */
    public static AppLifecycleHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AppLifecycleHandler instance = new AppLifecycleHandler();
    }

    /**
     * 
     * description OnAppLifecycleListener
     * 
     */
    public interface OnAppLifecycleListener {
        /**
         * app 生命周期：回退到后台
         */
        void onAppBackground();

        /**
         * app 生命周期：从Background -> Foreground回到前台
         */
        void onAppForeground();

        /**
         * app 生命周期：程序启动
         */
        void onAppLaunch();

        /**
         * app 生命周期：程序退出
         */
        void onAppExit();
    }
}
