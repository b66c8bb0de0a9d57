package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.genexcloud.speedtest.update.ProgressEntity;
import com.huawei.genexcloud.speedtest.update.download.DownLoadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older update screen: shows the offered version, starts the package download and follows its
 * progress.
 */
@RunWith(RobolectricTestRunner.class)
public class OldUpdateActivityTest {
    @Test
    public void startsTheDownloadAndShowsItsProgress() {
        UpdateResponse offer = new UpdateResponse();
        offer.setLatestVersion("1.1.0");
        offer.setSize(12);
        offer.setUrl("http://127.0.0.1:18080/update/v1/package/mine-update.apk");
        offer.setAppSha256("ab12");
        Application app = RuntimeEnvironment.getApplication();
        // as the update manager builds it
        Intent intent = new Intent(app, UpdateActivity.class).putExtra(UpdateActivity.UPDATE_INFO, offer);
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals(String.format(screen.getString(R.string.app_version_title), "1.1.0"),
            ((TextView) screen.findViewById(R.id.app_version)).getText().toString());

        View update = screen.findViewById(R.id.bt_update);
        update.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("type_action", -1));
        assertEquals(offer.getUrl(), download.getStringExtra("key_download_url"));
        assertEquals("ab12", download.getStringExtra("key_download_hash"));
        assertFalse(update.isClickable());

        EventBus.getDefault().post(new ProgressEntity(30, 120, 1));
        assertEquals("30/120", ((TextView) screen.findViewById(R.id.tv_update)).getText().toString());
        // a failed download gives the buttons back
        EventBus.getDefault().post(new ProgressEntity(0, 100, 3));
        assertTrue(update.isClickable());
    }
}
