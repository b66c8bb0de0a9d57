/*
 * Launches the speed test screen from a caller's activity: one eagerly built instance, returned by
 * getInstance, builds an explicit intent for PetalSpeedActivity and starts it wrapped in
 * SafeIntent.
 */
package com.huawei.hms.petalspeed.speedtest;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.petalspeed.speedtest.ui.PetalSpeedActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

public final class SpeedTestUiManager implements ITestUiManager {
    private static final SpeedTestUiManager INSTANCE = new SpeedTestUiManager();

    /**
     * Private, so INSTANCE stays the only object.
     */
    private SpeedTestUiManager() {}

    public static SpeedTestUiManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void gotoPetalUiActivity(Activity activity) {
        Intent intent = new Intent(activity, PetalSpeedActivity.class);
        activity.startActivity(new SafeIntent(intent));
    }
}
