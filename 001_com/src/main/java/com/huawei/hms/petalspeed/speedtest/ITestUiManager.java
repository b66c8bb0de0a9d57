/*
 * Contract for opening the speed-test UI from a given Activity.
 */
package com.huawei.hms.petalspeed.speedtest;

import android.app.Activity;

public interface ITestUiManager {

    void gotoPetalUiActivity(Activity activity);
}
