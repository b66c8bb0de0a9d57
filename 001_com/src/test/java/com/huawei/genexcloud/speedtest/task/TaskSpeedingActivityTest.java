/*
 * Runs TaskSpeedingActivity end to end against the local backend. Each test first shapes the
 * server's state with direct POSTs, under the device's uid or another uid. It then starts the
 * activity with a task bean and polls the main looper until the expected finish page or dialog
 * appears. Setup starts the backend, resets its routes, readies the phone and signs in before
 * every test. The last test skips the activity and checks that a task bean's coordinates survive a
 * Parcel.
 */
package com.huawei.genexcloud.speedtest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.beans.TaskBeanNew;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.ui.TaskFinishActivity;

import backend.EngageRoutes;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The task speed test: ping, download and upload against the local backend's node, then the
 * completed task is reported; the finish page opens, or the answer's code picks a dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppTrafficStats.class)
public class TaskSpeedingActivityTest {
    /**
     * Limit handed to MainLooper.until for each wait; the whole ping, download and upload run plus
     * the report must fit inside it.
     */
    private static final int TEST_SECONDS = 90;

    private ActivityController<TaskSpeedingActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        // The parcel test never calls run, so controller can be null, and an activity that already
        // finished itself is left alone.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the test as a successful claim does. */
    private TaskSpeedingActivity run(TaskListData.ListItemBean task) {
        Application app = RuntimeEnvironment.getApplication();
        // The task goes in under the same extra key the finish page later uses for the server's
        // record.
        Intent intent = new Intent(app, TaskSpeedingActivity.class).putExtra("selectedTaskBean", task);
        // setup() drives create, start, resume and visible, so the speed test starts as the screen
        // opens.
        controller = Robolectric.buildActivity(TaskSpeedingActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void runsTheSpeedTestReportsTheTaskAndOpensTheFinishPage() {
        // The server-side claim comes first, as after a successful claim in the app, so the
        // completion the activity reports is accepted.
        TaskPhone.post("/task/v1/missions/claim", TaskPhone.uid(), "{\"taskId\":1001}");
        run(TaskPhone.wifiTask());
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; polling stops at the
        // first recorded activity start or when the time runs out.
        MainLooper.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, TEST_SECONDS);
        assertEquals(TaskFinishActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getDoubleExtra("downLoadSpeed", 0) > 0);
        assertTrue(next[0].getLongExtra("upLoadAllByte", 0) > 0);
        // Expected to be 1 because this test completes no other task for this uid.
        assertEquals(1, next[0].getIntExtra("taskedCountCurMonth", 0));
        // The finish page gets the task record the server made, for claiming its reward.
        TaskListData.ListItemBean record = next[0].getParcelableExtra("selectedTaskBean");
        assertEquals(501, record.getTaskId());
        // Status 200 shows the record id handed to the finish page is one the server accepts for a
        // reward.
        assertEquals(200, TaskPhone.post("/task/v1/rewards/claim", TaskPhone.uid(), "{\"recordId\":" + record.getId() + "}"));
    }

    @Test
    public void aTaskWhoseClaimsAreGoneShowsTheTaskLessDialog() {
        // Task 1003 allows one claim in all; another uid takes it, so the activity's report finds
        // none left.
        TaskPhone.post("/task/v1/missions/claim", "someone-else", "{\"taskId\":1003}");
        TaskSpeedingActivity activity = run(TaskPhone.lastPlaceTask());
        MainLooper.until(() -> TaskPhone.dialogShows(activity.getString(R.string.task_less)), TEST_SECONDS);
    }

    @Test
    public void aTaskDoneAsOftenAsAllowedShowsTheCannotFinishDialog() {
        // One claim and one completion use up task 1002's once-per-user allowance before the
        // activity reports it again.
        TaskPhone.post("/task/v1/missions/claim", TaskPhone.uid(), "{\"taskId\":1002}");
        TaskPhone.post("/task/v1/missions/complete", TaskPhone.uid(), "{\"taskId\":1002,\"resultType\":1}");
        TaskSpeedingActivity activity = run(TaskPhone.oncePerUserTask());
        MainLooper.until(() -> TaskPhone.dialogShows(activity.getString(R.string.task_cannot_finish)), TEST_SECONDS);
    }

    @Test
    public void theDailyClaimLimitShowsTheTaskLimitDialog() {
        String uid = TaskPhone.uid();
        // One completed task plus claims on 1002 through 1005 leave this uid at the daily claim
        // limit before the run on task 1001.
        TaskPhone.post("/task/v1/missions/claim", uid, "{\"taskId\":1001}");
        TaskPhone.post("/task/v1/missions/complete", uid, "{\"taskId\":1001,\"resultType\":1}");
        for (int id = 1002; id <= 1005; id++) {
            TaskPhone.post("/task/v1/missions/claim", uid, "{\"taskId\":" + id + "}");
        }
        TaskSpeedingActivity activity = run(TaskPhone.wifiTask());
        MainLooper.until(() -> TaskPhone.dialogShows(activity.getString(R.string.task_limit)), TEST_SECONDS);
    }

    @Test
    public void aTaskBeanKeepsFractionalCoordinatesThroughAParcel() {
        // Gson reads fractional coordinates, the bean is written and read back through a Parcel,
        // and setDataPosition(0) rewinds between the two. The 1e-9 delta would catch values cut to
        // whole numbers or squeezed through float precision.
        TaskBeanNew task = new Gson().fromJson("{\"longitude\":116.408,\"latitude\":39.9045}", TaskBeanNew.class);
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TaskBeanNew back = TaskBeanNew.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(116.408, back.getLongitude(), 1e-9);
        assertEquals(39.9045, back.getLatitude(), 1e-9);
    }
}
