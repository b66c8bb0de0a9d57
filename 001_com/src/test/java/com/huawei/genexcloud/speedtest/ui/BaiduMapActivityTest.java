/*
 * Checks the location picker using a local backend, a ready simulated phone and a shadow geocoder
 * that knows the street at the phone's fix. A location fix fills the address list with one entry,
 * and confirming that entry returns its address and latitude to the caller. The second test types
 * a query before the fix arrives and shows that the located entry still appears.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.ShadowPhoneGeocoder;
import com.huawei.genexcloud.speedtest.task.TaskPhone;

import backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picking the place of a result on the Baidu map: the located address is offered and returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGeocoder.class)
public class BaiduMapActivityTest {
    @Before
    public void setUp() {
        LocalBackend.start();
        TaskPhone.ready();
        // The phone's geocoding service knows the street the phone is on.
        TaskPhone.streetAtFix();
    }

    @Test
    public void theLocatedAddressIsChosenAndReturned() {
        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        // The fix arrives only after the activity is set up, as it would on a real phone.
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        ListView list = activity.findViewById(R.id.chooseLocation_lv);
        // Waits, within the given bound, until the list holds exactly one address entry.
        MainLooper.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10);

        activity.findViewById(R.id.chooseLocation_sure).performClick();
        // The activity reports the choice through its result instead of starting another screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Beijing-Beijing-DongchengWangfujing Street1", result.getStringExtra("address"));
        // Compared within 1e-9 because the coordinate travels as a double.
        assertEquals(TaskPhone.LAT, result.getDoubleExtra("addressLat", 0), 1e-9);
    }

    @Test
    public void typingBeforeTheFixStillOffersTheLocatedAddress() {
        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        // The user starts typing a place before the phone has located itself.
        ((EditText) activity.findViewById(R.id.chooseLocation_edt)).setText("Wangfujing");
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        ListView list = activity.findViewById(R.id.chooseLocation_lv);
        // Typing first must not keep the located entry out of the list.
        MainLooper.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10);
    }
}
