package com.huawei.cloudtwopizza.storm.foundation.env;

import android.app.Application;

/**
 * The foundation's name for the process-wide environment; it shares the state of the common
 * library's FoundEnvironment, so one inject serves both.
 */
public final class FoundEnvironment {
    private static final String ENVIRONMENT_NAME = "release";

    private FoundEnvironment() {
    }

    public static Application getApplication() {
        return com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment.getApplication();
    }

    public static int getmScreenHeight() {
        return com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment.getmScreenHeight();
    }

    public static int getmScreenWidth() {
        return com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment.getmScreenWidth();
    }

    public static boolean isDebug() {
        return com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment.isDebug();
    }

    public static void inject(Application application, boolean isDebug) {
        com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment.inject(application, isDebug);
    }

    /**
     * @return name of the build environment, part of the preferences file name
     */
    public static String environmentName() {
        return ENVIRONMENT_NAME;
    }
}
