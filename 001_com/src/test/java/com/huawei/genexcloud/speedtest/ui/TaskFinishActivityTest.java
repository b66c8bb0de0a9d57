/*
 * Opens the task finish page for a record the local backend really created, then checks the
 * figures shown, the reward claim and the share button. open() claims and completes task 1001 on
 * the server and copies the returned record's id, taskId and monthly count into the intent, so the
 * page acts on a real server record. The controller field holds the built page so tearDown can
 * shut it down.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.share.ShareActivity;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.view.SpeedRewardDialog;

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
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The finish page of a task: the results, the reward and its claim.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFinishActivityTest {
    private ActivityController<TaskFinishActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        // The page may already be destroyed by the time the test ends; destroying it a second time
        // is skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The finish page as the speed test opens it for the record the server made. */
    private TaskFinishActivity open() {
        String uid = TaskPhone.uid();
        // A task has to be claimed before the complete call will produce a record for it.
        TaskPhone.post("/task/v1/missions/claim", uid, "{\"taskId\":1001}");
        JsonObject record = JsonParser.parseString(TaskPhone.postForText("/task/v1/missions/complete", uid,
            "{\"taskId\":1001,\"resultType\":1}")).getAsJsonObject();
        TaskListData.ListItemBean task = TaskPhone.wifiTask();
        // The bean from wifiTask gets the server record's ids, so the later reward claim targets
        // that record.
        task.setId(record.get("id").getAsLong());
        task.setTaskId(record.get("taskId").getAsLong());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TaskFinishActivity.class)
            .putExtra("downLoadSpeed", 87.5)
            .putExtra("upLoadSpeed", 21.25)
            .putExtra("downLoadAllByte", 150000000L)
            .putExtra("upLoadAllByte", 50000000L)
            .putExtra("selectedTaskBean", task)
            .putExtra("taskedCountCurMonth", record.get("taskedCountCurMonth").getAsInt());
        // setup() runs create, start and resume, so the views are filled before open() returns.
        controller = Robolectric.buildActivity(TaskFinishActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(TaskFinishActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheResultsAndClaimingShowsTheRewardDialog() {
        TaskFinishActivity activity = open();
        assertTrue(text(activity, R.id.tv_downspeed), text(activity, R.id.tv_downspeed).startsWith("87.5"));
        // 21.25 is checked only by prefix, so both 21.25 and a one-decimal form starting with 21.2
        // pass.
        assertTrue(text(activity, R.id.tv_uploadspeed).startsWith("21.2"));
        assertEquals("Data used: 200MB", text(activity, R.id.tv_use_data));
        assertEquals("+5 coins", text(activity, R.id.tv_type_label));
        // One task was completed in open(), and that count comes from the server record's
        // taskedCountCurMonth.
        assertEquals("1 task done this month", text(activity, R.id.tv_task_finished_count));

        activity.findViewById(R.id.tv_get_reward).performClick();
        // The claim completes asynchronously, so the test polls the main looper until the reward
        // dialog is the latest one.
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof SpeedRewardDialog);
        assertTrue(TaskPhone.dialogShows("+5 coins"));
        // The record is now claimed: a second claim is refused as already claimed.
        assertEquals(400, TaskPhone.post("/task/v1/rewards/claim", TaskPhone.uid(), "{\"recordId\":"
            + ((TaskListData.ListItemBean) activity.getIntent().getParcelableExtra("selectedTaskBean")).getId() + "}"));
    }

    @Test
    public void shareOpensTheShareScreenForTheTask() {
        TaskFinishActivity activity = open();
        activity.findViewById(R.id.rightBtn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTask", false));
        // The count passed to the share screen is the 1 that open() put into the intent.
        assertEquals(1, next.getIntExtra("taskedCountCurMonth", 0));
    }
}
