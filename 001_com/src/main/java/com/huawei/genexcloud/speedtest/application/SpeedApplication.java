/*
 * Application entry point run in each app process. onCreate first stores the context, injects the
 * environment and gives WebView a per-process data directory suffix. From Android P on, the
 * process whose name ends with ":player" stops there. Every other process goes on to set up the
 * HTTP engine, screen scaling to a 360 by 780 design size and the lifecycle callbacks. It then
 * calls init for theme migration, skins, the update manager and vector resources.
 */
package com.huawei.genexcloud.speedtest.application;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.cloudtwopizza.storm.foundation.http.HttpConfig;
import com.huawei.cloudtwopizza.storm.foundation.http.NetworkEngineHelper;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.constant.GlobalConstant;
import com.huawei.genexcloud.speedtest.hms.AppLifePeriodListener;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mine.skin.SkinChangeManager;
import com.huawei.genexcloud.speedtest.update.UpdateManager;
import com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment;
import com.huawei.hms.network.speedtest.common.ui.utils.ScreenMatcher;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class SpeedApplication extends Application {
    /**
     * Design width and height in which ScreenMatcher scales layouts.
     */
    public static final float DEST_WIDTH = 360;
    public static final float DEST_HEIGHT = 780;

    private final static String TAG = "SpeedApplication";

    public SpeedApplication() {
    }

    /**
     * From Android P, WebView needs a distinct data directory per process. The ":player" process
     * gets "SpeedTest_player" and any other gets "SpeedTest"; below P nothing is set.
     */
    private void setWebViewDataDirSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(getProcessName().endsWith(":player") ? "SpeedTest_player" : "SpeedTest");
        }
    }

    /**
     * If the stored theme equals QUIET_WHITE_OLD's name ("QUIET_WHITE"), it is rewritten to
     * QUIET_WHITE's "white" before the skin manager is initialised.
     */
    public void init() {
        if (CacheData.getInstance().getTheme().equals(UiTheme.QUIET_WHITE_OLD.getName())) {
            CacheData.getInstance().setTheme(UiTheme.QUIET_WHITE.getName());
        }
        SkinChangeManager.getInstance().init(this);
        UpdateManager.init(getString(R.string.app_name), null, null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The Retrofit presenters' network engine, against the base address in resources.
     */
    private void networkEngineInit() {
        HttpConfig.Build builder = new HttpConfig.Build();
        builder.setHost(GlobalConstant.getHttpBase());
        NetworkEngineHelper.getInstance().init(builder.build());
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
        FoundEnvironment.inject(this, false);
        setWebViewDataDirSuffix();
        // Application.getProcessName exists only from API P, so on older versions the player check
        // is skipped and full set-up always runs.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && getProcessName().endsWith(":player")) {
            //独立的播放器进程不执行后续初始化
            return;
        }
        networkEngineInit();
        ScreenMatcher.init(this);
        ScreenMatcher.registScreenMatch(this, DEST_WIDTH, DEST_HEIGHT, 0);
        // The app lifecycle listener is added before the handler is registered for activity
        // callbacks, so it is in place for the first activity.
        AppLifecycleHandler.getInstance().addAppLifecycleListener(new AppLifePeriodListener(this));
        registerActivityLifecycleCallbacks(AppLifecycleHandler.getInstance());
        registerActivityLifecycleCallbacks(SpeedActivityManager.getInstance());
        init();
    }
}
