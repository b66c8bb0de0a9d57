/*
 * Builds a result bean with ping data, average speeds and sample lists, and opens ShareActivity
 * with it as the "data" extra. It then waits for the result picture and checks its width. After
 * that it taps save and checks both the success toast and the row written to the media store. The
 * picture is polled with MainLooper.until because the ImageView does not hold a BitmapDrawable yet
 * when setup returns.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.upload.SpeedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The older speed page's share screen: the result picture and saving it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldShareActivityTest {
    @Test
    public void drawsTheResultPictureAndSavesIt() {
        PingData ping = new PingData();
        ping.setPingMs(23);
        ping.setDoudong(4);
        SpeedData down = new SpeedData();
        down.setAvgSpeed(87500);
        SpeedData up = new SpeedData();
        up.setAvgSpeed(21250);
        SpeedTestResultBean bean = new SpeedTestResultBean();
        bean.setNetWork("HomeWiFi");
        bean.setPingData(ping);
        bean.setDownLoadData(down);
        bean.setUploadData(up);
        bean.setListDown(Arrays.asList(80000L, 90000L, 92500L));
        bean.setListUpload(Arrays.asList(20000L, 22000L, 21500L));
        // as the old speed page's share button builds it
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareActivity.class).putExtra("data", bean);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        ImageView picture = activity.findViewById(R.id.speedShareView);
        MainLooper.until(() -> picture.getDrawable() instanceof BitmapDrawable, 10);
        // The bitmap must be 360 dp wide in pixels: at density 2.0 this rounds to 720, and at 1.5
        // to 540.
        int pictureWidth = Math.round(360 * app.getResources().getDisplayMetrics().density);
        assertEquals(pictureWidth, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // The permission is granted before the save tap so the save path can write to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the download row is what starts the save.
        activity.findViewById(R.id.ll_downimage).performClick();
        String saved = activity.getString(R.string.save_success);
        // Success is judged first by the toast text. It is then judged by the first insert
        // recorded on the shadow content resolver, which must target the external images
        // collection.
        MainLooper.until(() -> saved.equals(ToolsTestSupport.lastToast()), 10);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
