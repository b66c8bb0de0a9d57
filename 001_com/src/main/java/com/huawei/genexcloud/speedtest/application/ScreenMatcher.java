/*
 * Rescales an app's DisplayMetrics so that a fixed design size in dp or pt spans the full screen
 * width or height. init must run first, because it snapshots the original pixel size, density,
 * densityDpi, scaledDensity and xdpi into the shared ScreenInfo, and every later scaling and
 * restore step reads that snapshot. registScreenMatch installs a single activity lifecycle
 * callback that calls configMatcher as each activity is created, and configMatcher hands off to
 * baseOnDp or baseOnPt. cancelScreenMatch and unregister put the snapshot values back and remove
 * the callback.
 */
package com.huawei.genexcloud.speedtest.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class ScreenMatcher {
    /**
     * Base modes pick which screen dimension the design size is mapped onto; the scaling methods
     * treat any other value as width.
     */
    public static final int BASE_MODE_HEIGHT = 1;
    public static final int BASE_MODE_WIDTH = 0;
    /**
     * Points per inch, used to turn a design size in pt into an xdpi value.
     */
    private static final float FLOAT_PT_IN_RATE = 72.0f;
    /**
     * Dots per inch at density 1.0 on Android, used to derive densityDpi from a density.
     */
    private static final int INT_DPI_BASE = 160;
    public static final int UNIT_DP = 0;
    public static final int UNIT_PT = 1;
    /**
     * The one registered lifecycle callback, or null when none is registered; volatile so the
     * double-checked null tests in the register and unregister methods see the latest value.
     */
    private static volatile Application.ActivityLifecycleCallbacks mLifeCycle;
    /**
     * Snapshot of the display metrics taken by init; every field reads zero until init runs.
     */
    private static ScreenInfo screenInfo = new ScreenInfo();

    private static class ScreenInfo {
        int screenHeight;
        int screenWidth;
        float density;
        float densityDpi;
        float scaledDensity;
        float xdpi;


        private ScreenInfo() {
        }
    }

    private static void baseOnDp(Context context, float destSize, int baseMode) {
        int screenWith;
        if (baseMode == BASE_MODE_WIDTH) {
            screenWith = screenInfo.screenWidth;
        } else if (baseMode == BASE_MODE_HEIGHT) {
            screenWith = screenInfo.screenHeight;
        } else {
            screenWith = screenInfo.screenWidth;
        }
        // Pixels per design unit: a 1080 px wide screen with destSize 360 gives density 3.0 and,
        // below, densityDpi 160 * 3.0 = 480.
        float targetDensity = (((float) screenWith) * 1.0f) / destSize;
        // Keeps the font-scale ratio from the snapshot: a stored scaledDensity of 2.3 over a
        // density of 2.0 is a ratio of 1.15, so a target density of 3.0 gives a scaledDensity of
        // 3.45.
        float targetScaleDensity = (screenInfo.scaledDensity / screenInfo.density) * targetDensity;
        // Mutates the metrics object of the given context's resources in place, so later layout
        // and dimension conversions through those resources use the new values.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.densityDpi = (int) (INT_DPI_BASE * targetDensity);
        dm.scaledDensity = targetScaleDensity;
    }

    private static void baseOnPt(Context context, float destSize, int baseMode) {
        int screenWith;
        if (baseMode == BASE_MODE_WIDTH) {
            screenWith = screenInfo.screenWidth;
        } else if (baseMode == BASE_MODE_HEIGHT) {
            screenWith = screenInfo.screenHeight;
        } else {
            screenWith = screenInfo.screenWidth;
        }
        // Sets xdpi so that destSize pt span the chosen dimension: 1080 px with destSize 360 gives
        // 1080 * 72 / 360 = 216.
        context.getResources().getDisplayMetrics().xdpi = (((float) screenWith) * FLOAT_PT_IN_RATE) / destSize;
    }

    /**
     * Restores the snapshot values for one unit: dp restores density, densityDpi and
     * scaledDensity, pt restores xdpi, and any other unit changes nothing.
     */
    public static void cancelScreenMatch(Context context, int unit) {
        if (screenInfo != null) {
            synchronized (ScreenMatcher.class) {
                if (screenInfo != null) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    if (unit == UNIT_DP) {
                        dm.density = screenInfo.density;
                        dm.densityDpi = (int) screenInfo.densityDpi;
                        dm.scaledDensity = screenInfo.scaledDensity;
                    } else if (unit == UNIT_PT) {
                        dm.xdpi = screenInfo.xdpi;
                    }
                }
            }
        }
    }

    public static void configMatcher(Context tContext, float destSize, int baseMode, int unit) {
        // Only an exact zero is rejected, since it would divide by zero in the scaling methods; an
        // unknown unit passes through without any change.
        if (destSize == 0.0f) {
            throw new UnsupportedOperationException("The destSize cannot be equal to 0");
        } else if (unit == UNIT_DP) {
            baseOnDp(tContext, destSize, baseMode);
        } else if (unit == UNIT_PT) {
            baseOnPt(tContext, destSize, baseMode);
        }
    }

    /**
     * Must be called before any matching, because the scaling and restore methods read the
     * snapshot taken here; calling it again retakes the snapshot from the current metrics and
     * registers another configuration listener.
     */
    public static void init(Application app) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        screenInfo.screenWidth = dm.widthPixels;
        screenInfo.screenHeight = dm.heightPixels;
        screenInfo.density = dm.density;
        screenInfo.densityDpi = (float) dm.densityDpi;
        screenInfo.scaledDensity = dm.scaledDensity;
        screenInfo.xdpi = dm.xdpi;
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                // Whenever the font scale is positive, the stored scaledDensity is reset to the
                // current scaled density.
                if (config.fontScale > 0.0f) {
                    ScreenMatcher.screenInfo.scaledDensity = app.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Registers a callback that applies a fixed destSize and baseMode to every activity as it is
     * created. While a callback is already registered the call does nothing, so new arguments take
     * effect only after unregister.
     */
    public static void registScreenMatch(final Application app, final float destSize, final int baseMode, final int unit) {
        if (mLifeCycle == null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle == null) {
                    mLifeCycle = new ActivityLifecycleCallbacksImpl() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                            ScreenMatcher.configMatcher(activity, destSize, baseMode, unit);
                        }
                    };
                }
            }
            app.registerActivityLifecycleCallbacks(mLifeCycle);
        }
    }

    /**
     * Restores both the dp and the pt values from the snapshot.
     */
    public static void cancelScreenMatch(Context context) {
        cancelScreenMatch(context, UNIT_DP);
        cancelScreenMatch(context, UNIT_PT);
    }

    /**
     * Works like the other register method, but picks the base mode for each activity by comparing
     * the snapshot's aspect ratio with the design's.
     */
    public static void registScreenMatch(final Application app, final float designWidth, final float designHeight, final int unit) {
        if (mLifeCycle == null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle == null) {
                    mLifeCycle = new ActivityLifecycleCallbacksImpl() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                            float designViewRatio = ((float) ScreenMatcher.screenInfo.screenWidth) / ((float) ScreenMatcher.screenInfo.screenHeight);
                            // A screen that is wider than the design relative to its height is
                            // fitted by height, otherwise by width. With a 360x640 design
                            // (0.5625), a 1080x2340 screen (0.46) uses width and gets density 1080
                            // / 360 = 3.0, while a 1600x2560 screen (0.625) uses height and gets
                            // 2560 / 640 = 4.0.
                            int baseMode = designViewRatio > designWidth / designHeight ? BASE_MODE_HEIGHT : BASE_MODE_WIDTH;
                            if (baseMode == BASE_MODE_WIDTH) {
                                ScreenMatcher.configMatcher(activity, designWidth, baseMode, unit);
                            } else if (baseMode == BASE_MODE_HEIGHT) {
                                ScreenMatcher.configMatcher(activity, designHeight, baseMode, unit);
                            }
                        }
                    };
                }
            }
            app.registerActivityLifecycleCallbacks(mLifeCycle);
        }
    }

    /**
     * Removes the registered callback if there is one, then restores the snapshot for each given
     * unit on the application's resources; with no units, only the callback is removed.
     */
    public static void unregister(Application app, int... units) {
        if (mLifeCycle != null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle != null) {
                    app.unregisterActivityLifecycleCallbacks(mLifeCycle);
                    mLifeCycle = null;
                }
            }
        }
        for (int unit : units) {
            cancelScreenMatch(app, unit);
        }
    }

    private ScreenMatcher() {
    }

    /**
     * Lifecycle callbacks that do nothing; the matchers override onActivityCreated only.
     */
    private abstract static class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
