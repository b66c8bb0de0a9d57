package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

/**
 * ScreenMatcher is a tool class that supports screen adaptation.
 * It modifies the display metrics of the current screen
 * so that the fonts and layouts of different screens are displayed consistently.
 * The screen size can be adapted based on DP or PT:
 *
 * 1. configMatcher (baseOn destSize), newdensity = screen size of the base mode / destSize
 * 2. matchActivity (baseOn destWidth, destHeight),
 * newdensity = min(screenWidth/destWidth, screenHeight/destHeight)
 * 3. registScreenMatch applies the adaptation to every created activity.
 *
 * 1. Modify the density, densityDpi, and scaledDensity attributes to change the screen size based on DP.
 * 2. Modify the xdpi attribute to change the screen size based on PT.
 * For this, see density, densityDpi, scaledDensity, xdpi in android.util.DisplayMetrics.
 *
 */
@SuppressWarnings("Regexp")
public final class ScreenMatcher {

    /**
     * Base by width
     */
    public static final int BASE_MODE_WIDTH = 0;

    /**
     * Base by height
     */
    public static final int BASE_MODE_HEIGHT = 1;

    /**
     * size based on DP
     */
    public static final int UNIT_DP = 0;

    /**
     * size based on PT
     */
    public static final int UNIT_PT = 1;
    /**
     * Points per inch, so xdpi / 72 is the pixel size of one pt.
     */
    private static final float FLOAT_PT_IN_RATE = 72.0f;
    /**
     * Android's baseline density: densityDpi = 160 * density.
     */
    private static final int INT_DPI_BASE = 160;
    private static final String TAG = "ScreenMatcher";
    /**
     * Volatile for the double-checked registration below. Only one lifecycle callback is active
     * across both registScreenMatch overloads.
     */
    private static volatile Application.ActivityLifecycleCallbacks mLifeCycle;
    /**
     * All fields stay zero until init runs. Every matching method reads them, so init must come
     * first.
     */
    private static ScreenInfos screenInfo = new ScreenInfos();

    private ScreenMatcher() {
    }

    /**
     * Example: a width of 1080 px with destSize 360 gives density 3.0 and densityDpi 480, so 360
     * dp fill the width. Scaled density keeps its original ratio to density.
     */
    private static void baseOnDp(Context context, float destSize, int baseMode) {
        // Near-zero sizes are skipped to avoid dividing by zero.
        if (Math.abs(destSize) < 1E-6f) {
            return;
        }
        float base;
        if (baseMode == BASE_MODE_WIDTH) {
            base = screenInfo.width;
        } else if (baseMode == BASE_MODE_HEIGHT) {
            base = screenInfo.height;
        } else {
            // An unknown baseMode falls back to width.
            base = screenInfo.width;
        }
        float targetDensity = base * 1.0f / destSize;
        float targetScaledDensity = screenInfo.originScaledDensity / screenInfo.originDensity * targetDensity;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.density = targetDensity;
        displayMetrics.densityDpi = (int) (INT_DPI_BASE * targetDensity);
        displayMetrics.scaledDensity = targetScaledDensity;
    }

    private static void baseOnPt(Context context, float destSize, int baseMode) {
        if (Math.abs(destSize) < 1E-6f) {
            LogManager.w(TAG, "destSize is zero");
            return;
        }
        float base;
        if (baseMode == BASE_MODE_WIDTH) {
            base = screenInfo.width;
        } else if (baseMode == BASE_MODE_HEIGHT) {
            base = screenInfo.height;
        } else {
            base = screenInfo.width;
        }
        // Example: a width of 1080 px with destSize 375 gives xdpi 207.36. One pt is then 2.88 px,
        // so 375 pt fill the width.
        float targetXdpi = base * FLOAT_PT_IN_RATE / destSize;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.xdpi = targetXdpi;
    }

    /**
     * Restore the original screen size setting and cancel adaptation.
     *
     * @param context Context context
     * @param unit Unit of the original size
     */
    public static void cancelScreenMatch(Context context, int unit) {
        // Only the metrics of the given unit are restored. Any other unit value does nothing.
        if (screenInfo != null) {
            synchronized (ScreenMatcher.class) {
                if (screenInfo != null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    if (unit == UNIT_DP) {
                        displayMetrics.density = screenInfo.originDensity;
                        displayMetrics.densityDpi = (int) screenInfo.originDensityDpi;
                        displayMetrics.scaledDensity = screenInfo.originScaledDensity;
                    } else if (unit == UNIT_PT) {
                        displayMetrics.xdpi = screenInfo.originXdpi;
                    }
                }
            }
        }
    }

    /**
     * Configure the activity screen adaptation function.
     *
     * @param context Context context
     * @param destSize Target size
     * @param baseMode Target mode
     * @param unit Original size unit
     */
    public static void configMatcher(Context context, float destSize, int baseMode,
                                     int unit) {
        // The private helpers return silently on zero, but this entry point throws. Units other
        // than DP and PT are ignored.
        if (Math.abs(destSize) < 1E-6f) {
            throw new UnsupportedOperationException("The destSize cannot be equal to 0");
        }
        if (unit == UNIT_DP) {
            baseOnDp(context, destSize, baseMode);
        } else if (unit == UNIT_PT) {
            baseOnPt(context, destSize, baseMode);
        }
    }

    /**
     * Application level initialization
     *
     * @param context Context
     */
    public static void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Forcing scaledDensity to density removes the system font scale from sp sizes from here
        // on. Width and height are captured only here, so a later rotation does not update them.
        displayMetrics.scaledDensity = displayMetrics.density;
        screenInfo.width = displayMetrics.widthPixels;
        screenInfo.height = displayMetrics.heightPixels;
        screenInfo.originDensity = displayMetrics.density;
        screenInfo.originDensityDpi = displayMetrics.densityDpi;
        screenInfo.originScaledDensity = displayMetrics.density;
        screenInfo.originXdpi = displayMetrics.xdpi;

        //Register the callback for when the configuration changes.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Resets the stored scaled density to the current density, again keeping font
                // scale out of text sizes.
                if (newConfig.fontScale > 0) {
                    DisplayMetrics currentMetrics = context.getResources().getDisplayMetrics();
                    screenInfo.originScaledDensity = currentMetrics.density;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Dimension adaptation according to activity area size
     *
     * @param activity activity
     * @param destWidth target width
     * @param destHeight target height
     * @param unit Original size unit
     */
    public static void matchActivity(Activity activity, float destWidth, float destHeight,
                                     int unit) {
        // Height zero means init has not run. Both checks avoid dividing by zero.
        if (screenInfo.height == 0) {
            return;
        }
        if (Math.abs(destHeight) < 1E-6f) {
            return;
        }
        // Matches on the tighter side. Example: a 1080x2400 screen (0.45) against a 360x640 design
        // (0.5625) is narrower, so width rules: 1080/360 = 3.0, which is less than 2400/640 =
        // 3.75. A wider screen bases on height, so the full design height fits.
        if (screenInfo.width * 1.0f / screenInfo.height > (1.0f * destWidth) / destHeight) {
            configMatcher(activity, destHeight, BASE_MODE_HEIGHT, unit);
        } else {
            configMatcher(activity, destWidth, BASE_MODE_WIDTH, unit);
        }
    }

    /**
     * Configure the activity screen adaptation function.
     *
     * @param application Application
     * @param destSize Target size
     * @param baseMode Target mode
     * @param unit Original size unit
     */
    public static void registScreenMatch(Application application, final float destSize,
                                         final int baseMode, final int unit) {
        // Only the first registration takes effect. Later calls with other parameters are ignored
        // until unregister clears it.
        if (mLifeCycle == null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle == null) {
                    mLifeCycle = new ActivityLifecycleCallbacksImpl() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            configMatcher(activity, destSize, baseMode, unit);
                        }
                    };
                }
            }
            application.registerActivityLifecycleCallbacks(mLifeCycle);
        }
    }

    /**
     * If the dynamic adaptation function is configured,
     * you can release adaptation and related resources.
     *
     * @param application application
     * @param units units whose original size setting is restored
     */
    public static void unregister(Application application, int... units) {
        // Without units, the callback is removed but metrics already changed keep their adapted
        // values.
        if (mLifeCycle != null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle != null) {
                    application.unregisterActivityLifecycleCallbacks(mLifeCycle);
                    mLifeCycle = null;
                }
            }
        }
        for (int unit : units) {
            cancelScreenMatch(application, unit);
        }
    }

    /**
     * Dynamically adjust Activity adaptation parameters.
     *
     * @param application Application
     * @param destWidth target width
     * @param destHeight target height
     * @param unit Original size unit
     */
    public static void registScreenMatch(Application application, final float destWidth, final float destHeight,
                                         final int unit) {
        if (mLifeCycle == null) {
            synchronized (ScreenMatcher.class) {
                if (mLifeCycle == null) {
                    mLifeCycle = new ActivityLifecycleCallbacksImpl() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // Uses the screen size captured by init and the same tighter-side rule
                            // as matchActivity.
                            float screenRatio = screenInfo.width * 1.0f / screenInfo.height;
                            if (destHeight == 0.0F) {
                                return;
                            }
                            if (screenRatio > (1.0f * destWidth) / destHeight) {
                                configMatcher(activity, destHeight, BASE_MODE_HEIGHT, unit);
                            } else {
                                configMatcher(activity, destWidth, BASE_MODE_WIDTH, unit);
                            }
                        }
                    };
                }
            }
            application.registerActivityLifecycleCallbacks(mLifeCycle);
        }
    }

    /**
     * Restore the original screen size setting and cancel adaptation.
     *
     * @param context Context context
     */
    public static void cancelScreenMatch(Context context) {
        cancelScreenMatch(context, UNIT_DP);
        cancelScreenMatch(context, UNIT_PT);
    }

    private static class ScreenInfos {
        float originDensity;
        /**
         * Stored as float and cast back to int on restore.
         */
        float originDensityDpi;
        float originScaledDensity;
        float originXdpi;
        int width;
        int height;
    }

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
