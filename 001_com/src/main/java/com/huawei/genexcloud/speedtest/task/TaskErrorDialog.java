/*
 * Shows a full-screen error dialog whose image, title and body text callers fill in through the
 * setters. The layout is inflated and its views are bound in the constructor, so the setters can
 * be called right after construction. Tapping the close button first notifies the optional
 * TaskErrorListener and then dismisses the dialog.
 */
package com.huawei.genexcloud.speedtest.task;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

public class TaskErrorDialog extends Dialog {

    private static final String TAG = "TaskErrorDialog";

    private TextView mCloseBtn;

    private ImageView mImage;

    private TextView mTitle;

    private TextView mContent;

    private TaskErrorListener taskErrorListener;

    public TaskErrorDialog(Context context) {
        super(context, R.style.DialogTheme);
        intView();
    }

    /**
     * Sets the content view, then sizes the window to the full screen width and height reported by
     * DisplayUtil, replacing the size the theme would give.
     */
    private void intView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_task_error, null);
        mImage = view.findViewById(R.id.btn_dialog_img);
        mTitle = view.findViewById(R.id.btn_dialog_title);
        mContent = view.findViewById(R.id.btn_dialog_content);
        mCloseBtn = view.findViewById(R.id.btn_close_dialog);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth();
        lp.height = DisplayUtil.getScreenHeight();
        window.setAttributes(lp);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after show() is still called;
                // with no listener set, the dialog just closes.
                if (taskErrorListener != null) {
                    taskErrorListener.onClickOk();
                }
                dismiss();
            }
        });
    }

    public TaskErrorListener getTaskErrorListener() {
        return taskErrorListener;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setTaskErrorListener(TaskErrorListener taskErrorListener) {
        this.taskErrorListener = taskErrorListener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Takes a drawable resource id and passes it straight to setImageResource.
     */
    public void setmImage(int imageId) {
        this.mImage.setImageResource(imageId);
    }

    /**
     * Callback for the close button; it runs before the dialog is dismissed.
     */
    public interface TaskErrorListener {
        void onClickOk();
    }
}
