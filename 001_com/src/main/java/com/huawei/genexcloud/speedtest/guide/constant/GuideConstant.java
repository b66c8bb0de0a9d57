package com.huawei.genexcloud.speedtest.guide.constant;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;

public class GuideConstant {

    public static final String FIRST_OPEN_GUIDE = "firstGuide";

    /**
     * Built once when the class loads, from "firstGuide" followed by the app's version name, so
     * each version name gets its own key.
     */
    public static final String VERSION_FIRST_OPEN_GUIDE = FIRST_OPEN_GUIDE + VersionManger.getVersionName();

    /**
     * whether the guide need to be updated.
     */
    public static final boolean GUIDE_UPDATED = false;

    private GuideConstant() {
        // default construction
    }

    /**
     * set Guide Shown.
     * @param isShown show or not
     */
    public static void setGuideShown(boolean isShown) {
        // Both the global key and the per-version key are written with the same value.
        SpeedPreferencesManager.getInstance().putBoolean(FIRST_OPEN_GUIDE, isShown);
        SpeedPreferencesManager.getInstance().putBoolean(VERSION_FIRST_OPEN_GUIDE, isShown);
    }

    /**
     * should show guide or not.
     * @return is first open guide
     */
    public static boolean shouldShowGuide() {
        // Only the global key decides. The guide shows whenever it reads false, and
        // setGuideShown(true) is what stores true there.
        if (!SpeedPreferencesManager.getInstance().getBoolean(FIRST_OPEN_GUIDE)) {
            return true;
        }
        // The per-version flag is read but does not affect the result.
        SpeedPreferencesManager.getInstance().getBoolean(VERSION_FIRST_OPEN_GUIDE);
        return false;
    }
}
