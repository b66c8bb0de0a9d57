/*
 * Shows the pending tasks in a bottom sheet, where a RecyclerView is filled by
 * WirelessAccelerationAdapter. The adapter's listener reacts only to button clicks on tasks in
 * TASK_NORMAL status. It first dismisses the sheet, then jump maps the task's sub-type to a
 * destination. Speed test and diagnosis open SpeedMainActivity with the page name as the intent
 * data and the task id as an extra, feedback goes through FeedBackUtils, and any other sub-type
 * opens nothing. Callers build the object and then call show.
 */
package com.huawei.genexcloud.speedtest.wlac.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.genexcloud.speedtest.wlac.Constants;
import com.huawei.genexcloud.speedtest.wlac.adapter.WirelessAccelerationAdapter;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryAppTasksResponse;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.List;

/**
 * The tasks that earn acceleration coupons. A tap on a pending task's button leaves for the page
 * where the task is done: the speed test, the diagnosis or the feedback.
 */
public class WirelessAccelerationBottomSheetDialog {
    /**
     * Extra of the SpeedMainActivity intent: the task that the speed test or diagnosis completes.
     */
    public static final String EXTRA_WIRELESS_TASK_ID = "wirelessTaskId";

    /**
     * The click type the adapter reports for a task's action button; the listener ignores clicks
     * of any other type.
     */
    private static final int CLICK_TYPE_BUTTON = 1;

    private final Activity activity;

    private final BottomSheetDialog dialog;

    public WirelessAccelerationBottomSheetDialog(Activity activity, List<QueryAppTasksResponse.AppTask> tasks) {
        this.activity = activity;
        dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wireless_acceleration, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_wireless_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        WirelessAccelerationAdapter adapter = new WirelessAccelerationAdapter(activity, tasks);
        adapter.setListener((position, bean, type) -> {
            // Only pending tasks lead anywhere; a tap on a task in any other status leaves the
            // sheet open and does nothing.
            if (type == CLICK_TYPE_BUTTON && bean.getTaskStatus() == Constants.TaskStatus.TASK_NORMAL) {
                dismiss();
                jump(bean);
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
    }

    private void jump(QueryAppTasksResponse.AppTask task) {
        String page;
        // For the speed test and the diagnosis, the chosen name becomes the intent's data URI, for
        // example "networkTest" for JUMP_TO_SPEED_START.
        switch (task.getSubTaskType()) {
            case Constants.WirelessTaskType.JUMP_TO_SPEED_START:
                page = "networkTest";
                break;
            case Constants.WirelessTaskType.JUMP_TO_DIAGNOSE:
                page = "diagnose";
                break;
            case Constants.WirelessTaskType.JUMP_TO_FEEDBACK:
                // Feedback returns early, so it gets no SpeedMainActivity intent and no task id
                // extra.
                FeedBackUtils.goToHelp(activity);
                return;
            // An unknown sub-type still ends with the sheet dismissed, because dismiss ran before
            // jump, yet nothing is opened.
            default:
                return;
        }
        Intent intent = new Intent(activity, SpeedMainActivity.class);
        intent.setData(Uri.parse(page));
        intent.putExtra(EXTRA_WIRELESS_TASK_ID, task.getTaskId());
        IntentUtils.safeStartActivity(activity, intent);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
