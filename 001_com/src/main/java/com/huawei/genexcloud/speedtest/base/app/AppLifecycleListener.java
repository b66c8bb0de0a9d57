/*
 * Reacts to app lifecycle events by turning network-change broadcasts on at launch and off at
 * exit. It also records when the app enters the foreground so the foreground duration can be
 * measured when it goes to the background.
 */
package com.huawei.genexcloud.speedtest.base.app;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;

/**
 * BaseApplication LifecycleHandler
 *
 */
public class AppLifecycleListener implements AppLifecycleHandler.OnAppLifecycleListener {
    private Context mContext;

    private long mAppResumeTime;

    public AppLifecycleListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAppLaunch() {
        // Registers the shared NetWorkHelper receiver, and onAppExit unregisters it with the same
        // context.
        NetWorkHelper.getInstance().registerReceiver(mContext);
    }

    @Override
    public void onAppForeground() {
        // 记录进入前台的时间节点
        mAppResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAppBackground() {
        // 计算前台时长（秒）
        int duration = (int) (SystemClock.elapsedRealtime() - mAppResumeTime) / 1000;
        mAppResumeTime = 0;
    }

    @Override
    public void onAppExit() {
        NetWorkHelper.getInstance().unregisterReceiver(mContext);
    }
}
