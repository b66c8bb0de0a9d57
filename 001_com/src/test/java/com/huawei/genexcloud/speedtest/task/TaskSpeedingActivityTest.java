package com.huawei.genexcloud.speedtest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The task speed test: ping, download and upload against the local backend's node, then the
 * completed task is reported and the finish page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppTrafficStats.class)
public class TaskSpeedingActivityTest {
    private ActivityController<TaskSpeedingActivity> controller;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalBackend.start();
        EngageRoutes.reset();
        PhoneState.standard();
        TaskPhone.agreed();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the test as a successful claim does. */
    private TaskSpeedingActivity run(TaskListData.ListItemBean task) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TaskSpeedingActivity.class).putExtra("selectedTaskBean", task);
        controller = Robolectric.buildActivity(TaskSpeedingActivity.class, intent).setup();
        return controller.get();
    }

    private static void dump(android.view.View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    @Test
    public void runsTheSpeedTestReportsTheTaskAndOpensTheFinishPage() {
        run(TaskPhone.wifiTask());
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        TaskPhone.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                StringBuilder b = new StringBuilder();
                dump(d.getWindow().getDecorView(), b);
                throw new AssertionError("dialog " + b);
            }
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 60);
        assertEquals(TaskFinishActivity.class.getName(), next[0].getComponent().getClassName());
        System.out.println("EXTRAS " + next[0].getExtras() + " " + next[0].getDoubleExtra("downLoadSpeed", 0) + " " + next[0].getLongExtra("upLoadAllByte", 0) + " " + next[0].getDoubleExtra("upLoadSpeed", 0)+ " " + next[0].getLongExtra("downLoadAllByte", 0));
        assertTrue(next[0].getDoubleExtra("downLoadSpeed", 0) > 0);
        assertTrue(next[0].getLongExtra("upLoadAllByte", 0) > 0);
        assertEquals(1, next[0].getIntExtra("taskedCountCurMonth", 0));
        TaskListData.ListItemBean record = next[0].getParcelableExtra("selectedTaskBean");
        assertEquals(501, record.getTaskId());
    }
}
