/*
 * Shows a full-screen guide dialog with three fixed text items and one button that closes it. All
 * setup happens in the constructor: the layout is inflated, its text views get their string
 * resources, and the window is stretched to the screen size. It takes no content from callers and
 * reports no clicks.
 */
package com.huawei.genexcloud.speedtest.task;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

/**
 * taskdialog弹窗
 *
 */
public class TaskGuideDialog extends Dialog {

    private static final String TAG = "TaskGuideDialog";

    private TextView mNearbyTask;

    private TextView mNearbyPoint;

    private TextView mTaskReward;

    private Button mCloseBtn;

    public TaskGuideDialog(Context context) {
        super(context, R.style.DialogTheme3);
        intView();
    }

    /**
     * The texts come from fixed resources, so nothing is left to configure after construction.
     * After setContentView, the window is sized to the full width and height from DisplayUtil.
     */
    private void intView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_task_guide, null);
        mCloseBtn = view.findViewById(R.id.task_guide_btn);
        mNearbyTask = view.findViewById(R.id.nearby_task);
        mNearbyPoint = view.findViewById(R.id.nearby_point);
        mTaskReward = view.findViewById(R.id.task_reward);

        mNearbyTask.setText(R.string.nearby_task);
        mNearbyPoint.setText(R.string.nearby_point);
        mTaskReward.setText(R.string.task_reward);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth();
        lp.height = DisplayUtil.getScreenHeight();
        window.setAttributes(lp);
        // Closing only dismisses the dialog; no callback is fired.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
