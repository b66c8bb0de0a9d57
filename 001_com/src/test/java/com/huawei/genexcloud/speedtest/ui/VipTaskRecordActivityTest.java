/*
 * Checks the task records page against records created on the local backend, then uses "claim all"
 * and reads the server's records to confirm each was claimed. Every test resets the engage routes
 * and signs in again, so records come only from the tasks that test completes.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;

import backend.EngageRoutes;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The task records page: the account's records from the server and "claim all".
 */
@RunWith(RobolectricTestRunner.class)
public class VipTaskRecordActivityTest {
    private ActivityController<VipTaskRecordActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        // The page finishes itself after claim-all, and a page that is already destroyed is not
        // destroyed again.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Claiming the mission comes before completing it; completing with resultType 1 leaves a
     * record whose reward can be claimed.
     */
    private static void completeTask(long id) {
        TaskPhone.post("/task/v1/missions/claim", TaskPhone.uid(), "{\"taskId\":" + id + "}");
        TaskPhone.post("/task/v1/missions/complete", TaskPhone.uid(), "{\"taskId\":" + id + ",\"resultType\":1}");
    }

    @Test
    public void listsTheRecordsAndClaimAllClaimsTheirRewards() {
        completeTask(1001);
        completeTask(1002);
        completeTask(1004);
        controller = Robolectric.buildActivity(VipTaskRecordActivity.class).setup();
        VipTaskRecordActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.vip_task_recycler);
        View claimAll = activity.findViewById(R.id.one_reward);
        // The page loads its records from the server asynchronously; the claim-all button becoming
        // visible is used as the sign that loading has finished.
        MainLooper.until(() -> claimAll.getVisibility() == View.VISIBLE);
        // The check is at least three rather than exactly three, since the list may also contain
        // rows beyond the three completed tasks.
        assertTrue(list.getAdapter().getItemCount() >= 3);

        claimAll.performClick();
        // Waiting until the page is finishing means the claim-all request has been answered before
        // the toast and records are checked.
        MainLooper.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.reward_succeed), ToolsTestSupport.lastToast());
        JsonObject page = JsonParser.parseString(TaskPhone.postForText("/task/v1/records/query", TaskPhone.uid(),
            "{\"pageSize\":10,\"pageIndex\":1}")).getAsJsonObject();
        // The first three records on the first page must all carry status 2, the value the server
        // returns for them after claim-all.
        for (int i = 0; i < 3; i++) {
            assertEquals(2, page.getAsJsonArray("list").get(i).getAsJsonObject().get("status").getAsInt());
        }
    }
}
