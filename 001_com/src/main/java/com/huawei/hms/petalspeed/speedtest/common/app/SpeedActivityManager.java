package com.huawei.hms.petalspeed.speedtest.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first. The Application registers it for activity lifecycle
 * callbacks, so every activity is added on create and removed on destroy.
 */
public class SpeedActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final SpeedActivityManager INSTANCE = new SpeedActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private SpeedActivityManager() {
    }

    public static SpeedActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * True if an activity of the class is alive in the app. The context is the caller's and only
     * tells which app to look in.
     */
    public static boolean isExistActivityInStack(Class<? extends Activity> clz, Context context) {
        return context != null && INSTANCE.getActivity(clz) != null;
    }

    /**
     * The newest live activity of the class, or null.
     */
    public synchronized Activity getActivity(Class<?> clz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == clz && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every activity except those of the given class.
     */
    public void finishOthersActivity(Class<?> clz) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() != clz) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity, which ends the app's UI.
     */
    public void exitApp() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
