/*
 * Opens ShareActivity the way the task finish page does, then checks the drawn share picture,
 * saving it with and without the storage permission, and the moment button. Each test starts the
 * local backend and signs in through TaskPhone. open() fills the intent extras and keeps the
 * controller, which tearDown uses to pause, stop and destroy any activity still alive. Native
 * graphics mode makes views really draw, so the picture holds a readable bitmap.
 */
package com.huawei.genexcloud.speedtest.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.hms.network.speedtest.common.ui.permissions.TranslateActivity;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Sharing a task's result: the picture drawn from SpeedShareView, WeChat and saving it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * Set only by open(), so it is still null when a test fails before opening; tearDown checks
     * for that.
     */
    private ActivityController<ShareActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        // Skips an activity already destroyed, since driving its lifecycle again would be an
        // invalid step.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The share screen as the task finish page opens it. */
    private ShareActivity open() {
        // A successful result: download average 87.5 and upload 21.25, with an empty ping result
        // and status true.
        EditableSpeedResult result = new EditableSpeedResult();
        EditableSpeedResult.EditableLoadSpeedResult down = new EditableSpeedResult.EditableLoadSpeedResult();
        down.setAvgSpeed(87.5);
        EditableSpeedResult.EditableLoadSpeedResult up = new EditableSpeedResult.EditableLoadSpeedResult();
        up.setAvgSpeed(21.25);
        result.setDownloadSpeedResult(down);
        result.setUploadSpeedResult(up);
        result.setPingResult(new EditableSpeedResult.EditablePingResult());
        result.setStatus(true);
        SpeedTestResultBean bean = new SpeedTestResultBean();
        bean.setNetWork("HomeWiFi");
        bean.setServerName("Beijing");
        // Three samples per direction, each list near its phase's average.
        bean.setListDown(Arrays.asList(80.0, 90.0, 92.5));
        bean.setListUpload(Arrays.asList(20.0, 22.0, 21.5));
        bean.setSpeedResult(result);
        Application app = RuntimeEnvironment.getApplication();
        // The task bean from TaskPhone.wifiTask, 3 tasks this month, isTask true and TASK_FINISH
        // as the origin are the extras the finish page sends along with the result bean.
        Intent intent = new Intent(app, ShareActivity.class)
            .putExtra("data", bean)
            .putExtra("selectedTaskBean", TaskPhone.wifiTask())
            .putExtra("taskedCountCurMonth", 3)
            .putExtra("isTask", true)
            .putExtra("from", ShareActivity.ShareFrom.TASK_FINISH);
        // setup() carries the activity through create, start and resume, so the picture is ready
        // when open returns.
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void drawsTheResultAndSavesItAfterTheStoragePermission() {
        ShareActivity activity = open();
        ImageView picture = activity.findViewById(R.id.speedShareView);
        // The view holds a BitmapDrawable, and a non-null bitmap shows that the share picture was
        // rendered.
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        Application app = RuntimeEnvironment.getApplication();
        // With write storage granted, the save runs at once. The test waits for the save_success
        // toast and then checks that the first insert went to the external images URI.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_downimage).performClick();
        String saved = activity.getString(R.string.save_success);
        MainLooper.until(() -> saved.equals(ToolsTestSupport.lastToast()), 10);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void withoutThePermissionSavingAsksForItFirst() {
        ShareActivity activity = open();
        Application app = RuntimeEnvironment.getApplication();
        // With the permission denied, tapping the image-save control starts TranslateActivity to
        // ask for it, and no toast appears.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_image_down).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ToolsTestSupport.lastToast());
    }

    @Test
    public void theWeChatButtonsOnlySayTheyAreNotAvailable() {
        ShareActivity activity = open();
        // The moment button only toasts share_to_third_sdk.
        activity.findViewById(R.id.ll_moment).performClick();
        assertEquals(activity.getString(R.string.share_to_third_sdk), ToolsTestSupport.lastToast());
    }
}
