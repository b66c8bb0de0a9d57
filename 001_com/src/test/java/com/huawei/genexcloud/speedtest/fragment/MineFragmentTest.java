/*
 * Drives `SpeedMainActivity` under Robolectric to check the speed unit setting and the speed
 * result view. The first test opens the activity on the mine tab, picks KB/s in the unit dialog
 * and confirms it. It then checks the value held by `CacheData`, the row's label, and a new
 * `SpeedResultView` that shows converted numbers. The second test feeds a result view slightly
 * fewer points than a full run and expects its note to be hidden.
 */
package com.huawei.genexcloud.speedtest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Speed unit: the mine tab's unit dialog stores the chosen unit, and the speed tab's results use it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Test
    public void chosenUnitIsStoredAndUsedForResults() {
        // The "mine" data URI is what brings up the tab that holds the unit row.
        SpeedMainActivity main = Robolectric.buildActivity(SpeedMainActivity.class,
                new Intent().setData(Uri.parse("mine"))).setup().get();
        View unitRow = main.findViewById(R.id.ll_speed_unit);
        // Before any choice, the row shows Mbps.
        assertNotNull(MainLooper.findText(unitRow, "Mbps"));

        MainLooper.tap(unitRow);
        // The dialog opened by the tap above, the most recent one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `layKb` selects the unit and `btnRight` confirms it. Only after both does the test
        // expect the stored choice and the row label to change.
        MainLooper.tap(dialog.findViewById(R.id.layKb));
        MainLooper.tap(dialog.findViewById(R.id.btnRight));
        assertEquals("KB/s", CacheData.getInstance().getChooseUnit());
        assertNotNull(MainLooper.findText(unitRow, "KB/s"));

        // 80 Mbit/s down, 8 Mbit/s up shown by the speed tab's result view.
        SpeedResultView result = new SpeedResultView(main, null);
        // 80 Mbit/s ÷ 8 = 10 MB/s, which is 10000 KB/s when a kilobyte counts 1000 bytes. That is
        // why "10000" is expected next to "KB/s".
        result.reflushSpeedData(80.0, 8.0);
        assertNotNull(MainLooper.findText(result, "10000"));
        assertNotNull(MainLooper.findText(result, "KB/s"));
    }

    @Test
    public void wifiResultLosingUnderASecondShowsNoTimeNote() {
        SpeedMainActivity main = Robolectric.buildActivity(SpeedMainActivity.class).setup().get();
        SpeedResultView result = new SpeedResultView(main, null);
        EditableSpeedResult speed = new EditableSpeedResult();
        speed.setStatus(true);
        // Empty download and upload results, so only the point counts passed below decide the
        // note.
        speed.setDownloadSpeedResult(new EditableSpeedResult.EditableLoadSpeedResult());
        speed.setUploadSpeedResult(new EditableSpeedResult.EditableLoadSpeedResult());
        // 98 download and 99 upload points of 100 each: 0.3 s lost, no whole second to tell of.
        result.setData(new ArrayList<>(Collections.nCopies(98, 50.0)),
                new ArrayList<>(Collections.nCopies(99, 20.0)), speed, 0, true);
        // `GONE`, not `INVISIBLE`, so the note takes no space in the layout.
        assertEquals(View.GONE, result.findViewById(
                com.huawei.hms.network.speedtest.ui.R.id.tv_ai_result_note).getVisibility());
    }
}
