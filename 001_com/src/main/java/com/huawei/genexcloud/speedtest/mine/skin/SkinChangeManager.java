/*
 * Singleton that starts the skin library with a skin chosen from the cached theme and hooks
 * activity creation to set the status-bar text mode per theme. init must run once with the
 * Application before skins are used. After that, each newly created BaseActivity other than the
 * splash screen gets its status bar set from the cached theme.
 */
package com.huawei.genexcloud.speedtest.mine.skin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.ui.SplashActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.skinner.car.SkinManager;

public class SkinChangeManager {
    private static final String TAG = "SkinChangeManager";

    private static final SkinChangeManager INSTANCE = new SkinChangeManager();

    private SkinChangeManager() {
    }

    public static SkinChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the skin name matching the cached theme
     */
    public String getSkinName() {
        // A null or empty cached theme selects the night-black skin; any other value, whatever it
        // is, selects quiet white.
        String skinName = "";
        if (TextUtils.isEmpty(CacheData.getInstance().getTheme())) {
            skinName = UiTheme.DEFAULT_NIGHT_BLACK.getName();
        } else {
            skinName = UiTheme.QUIET_WHITE.getName();
        }
        return skinName;
    }

    public void init(Application application) {
        SkinManager.init(application).loadSkin(getSkinName(), null);
        SkinManager.getInstance().setEnableSkin(true);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Restored activities, those with non-null saved state, are skipped; only fresh
                // creations are adjusted.
                if (savedInstanceState != null) {
                    return;
                }
                if (activity instanceof SplashActivity) {
                    return;
                }
                if (activity instanceof BaseActivity) {
                    // True is passed only when the cached theme equals the quiet-white name
                    // exactly; an empty theme gives false, matching the night-black skin
                    // getSkinName picks for it.
                    if (UiTheme.QUIET_WHITE.getName().equals(CacheData.getInstance().getTheme())) {
                        StatusBarUtils.setStatusBarText(activity, true);
                    } else {
                        StatusBarUtils.setStatusBarText(activity, false);
                    }
                }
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
        });
    }
}
