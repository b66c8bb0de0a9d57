package org.greenrobot.eventbus.android;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {

    private static final AndroidComponents implementation;

    static {
        // Chosen once at class load; when isAndroidSDKAvailable() is false, implementation stays
        // null for the process lifetime.
        if (AndroidDependenciesDetector.isAndroidSDKAvailable()) {
            implementation = AndroidDependenciesDetector.instantiateAndroidComponents();
        } else {
            implementation = null;
        }
    }

    public final Logger logger;
    public final MainThreadSupport defaultMainThreadSupport;

    public AndroidComponents(Logger logger, MainThreadSupport defaultMainThreadSupport) {
        this.logger = logger;
        this.defaultMainThreadSupport = defaultMainThreadSupport;
    }

    /**
     * Callers should check this before using get(), which may return null.
     */
    public static boolean areAvailable() {
        return implementation != null;
    }

    public static AndroidComponents get() {
        return implementation;
    }

}
