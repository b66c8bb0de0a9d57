/*
 * Connects app lifecycle callbacks to the HMS account broadcast receiver, analytics and the event
 * bus. The receiver is created once with the listener. It is registered on launch and unregistered
 * on exit against the same stored context, so launch must come before exit for the unregister to
 * match. The background, foreground and exit-analytics events are sent only while the user has
 * agreed to the privacy terms. Registering and unregistering the receiver never depend on that
 * consent.
 */
package com.huawei.genexcloud.speedtest.hms;

import android.content.Context;

import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;

import org.greenrobot.eventbus.EventBus;

public class AppLifePeriodListener implements AppLifecycleHandler.OnAppLifecycleListener {
    private Context mContext;
    private HmsBroadcastReceiver mHmsBroadcastReceiver;

    public AppLifePeriodListener(Context context) {
        this.mContext = context;
        mHmsBroadcastReceiver = new HmsBroadcastReceiver();
    }

    @Override
    public void onAppBackground() {
        if (PrivacyCacheData.getInstance().isPrivateAgree()) {
            // app moved to background
            EventBus.getDefault().post(new EventBusEvent(25));
        }
    }

    @Override
    public void onAppExit() {
        if (PrivacyCacheData.getInstance().isPrivateAgree()) {
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLOSE_TESTONAPP);
        }
        // Unregistration runs whether or not consent was given, matching onAppLaunch, which
        // registers without checking consent.
        SafeContextCompat.unregisterReceiver(mContext, mHmsBroadcastReceiver);
    }

    @Override
    public void onAppForeground() {
        if (PrivacyCacheData.getInstance().isPrivateAgree()) {
            // app moved to foreground
            EventBus.getDefault().post(new EventBusEvent(26));
        }
    }

    @Override
    public void onAppLaunch() {
        SafeContextCompat.registerReceiver(mContext, mHmsBroadcastReceiver, HmsBroadcastReceiver.getFilter());
    }

}
