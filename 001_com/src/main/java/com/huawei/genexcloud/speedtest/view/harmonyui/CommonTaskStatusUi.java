/*
 * Shows a task row that moves through three looks: waiting, ongoing and finished. Waiting shows a
 * waiting label and dark backgrounds. Ongoing shows an indeterminate progress bar and highlight
 * styling. Finished shows a result text, the ivOk image and, for leveled rows, a level indicator.
 * Layout attributes give the task name, the normal and highlight icons and the result type, and
 * skin colours and backgrounds are read once. Every public state setter goes through setStatus,
 * which remembers the current status and ignores a call that repeats it, so the row must leave the
 * finished state before new result text or a new level can appear.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.DiagnosisLevelView;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

/**
 * 优化项目标题view
 *
 */
public class CommonTaskStatusUi extends LinearLayout {
    public static final int RESULT_LEVEL_0 = 0;

    public static final int RESULT_LEVEL_1 = 1;

    public static final int RESULT_LEVEL_2 = 2;

    public static final int RESULT_LEVEL_3 = 3;

    public static final int RESULT_LEVEL_4 = 4;

    public static final int RESULT_TYPE_NOLEVEL = 0;

    public static final int RESULT_TYPE_LEVELED = 1;

    /**
     * Initial value of status, distinct from every real state, so the setTaskWaiting call during
     * construction is not skipped by the same-status check.
     */
    public static final int STATUS_INIT = -1;

    public static final int STATUS_WAITING = 0;

    public static final int STATUS_ONGOING = 1;

    public static final int STATUS_FINISHED = 2;

    int status = STATUS_INIT;

    String taskNameStr;

    Drawable taskIconDrawable;

    Drawable taskIconHighLightDrawable;

    /**
     * Read from ctsResultType and defaults to RESULT_TYPE_NOLEVEL. Only RESULT_TYPE_LEVELED shows
     * the level indicator.
     */
    int resultType;

    Drawable darkIconBgDrawable;

    Drawable normalIconBgDrawable;

    Drawable highlightIconBgDrawable;

    int nameHightLightColor;

    int nameNormalColor;

    View contentLayout;

    TextView taskName;

    // 优化前，待优化项
    ImageView taskIcon;

    ImageView ivOk;

    View taskIconBg;

    LinearLayout llTaskResult;

    // 优化后的结果文案
    TextView taskResult;

    // 优化后，数值type为1显示
    DiagnosisLevelView diagnosisLevelView;

    // 优化中
    HwProgressBar progressBar;

    // 待优化时显示
    TextView tvWaiting;

    public CommonTaskStatusUi(Context context) {
        this(context, null);
    }

    public CommonTaskStatusUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTaskStatusUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CommonTaskStatusUi);
        taskNameStr = obtainStyledAttributes.getString(R.styleable.CommonTaskStatusUi_ctsTaskName);
        taskIconDrawable = obtainStyledAttributes.getDrawable(R.styleable.CommonTaskStatusUi_ctsTaskIcon);
        taskIconHighLightDrawable = obtainStyledAttributes.getDrawable(R.styleable.CommonTaskStatusUi_ctsTaskIconHighLight);
        resultType = obtainStyledAttributes.getInt(R.styleable.CommonTaskStatusUi_ctsResultType, RESULT_TYPE_NOLEVEL);

        darkIconBgDrawable = ResUtil.getSkinDrawable(R.drawable.shape_bg_round_dark);
        normalIconBgDrawable = ResUtil.getSkinDrawable(R.drawable.shape_bg_round);
        highlightIconBgDrawable = ResUtil.getSkinDrawable(R.drawable.shape_icon_bg_highlight);
        nameHightLightColor = ResUtil.getSkinColor(R.color.name_high_light);
        nameNormalColor = ResUtil.getSkinColor(R.color.name_normal_color);
        obtainStyledAttributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_task_status_ui, this);
        taskName = view.findViewById(R.id.taskName);
        taskIcon = view.findViewById(R.id.taskIcon);
        ivOk = view.findViewById(R.id.ivOk);
        taskIconBg = view.findViewById(R.id.taskIconBg);
        taskResult = view.findViewById(R.id.taskResult);
        llTaskResult = view.findViewById(R.id.llTaskResult);
        diagnosisLevelView = view.findViewById(R.id.diagnosisLevelView);
        progressBar = view.findViewById(R.id.progressBar);
        // The layout's progress bar must use an HwGravitationalLoadingDrawable as its
        // indeterminate drawable, or this cast throws ClassCastException. The cast gives access to
        // setColor for the skin colour.
        HwGravitationalLoadingDrawable mDrawable = (HwGravitationalLoadingDrawable) progressBar
                .getIndeterminateDrawable();
        mDrawable.setColor(ResUtil.getSkinColor(R.color.hw_progress_bar));
        tvWaiting = view.findViewById(R.id.tvWaiting);
        contentLayout = view.findViewById(R.id.contentLayout);

        // A missing name falls back to "--", while setTaskNameStr uses an empty string instead.
        taskName.setText(TextUtils.isEmpty(taskNameStr) ? "--" : taskNameStr);

        if (resultType == RESULT_TYPE_LEVELED) {
            diagnosisLevelView.setVisibility(VISIBLE);
        } else {
            diagnosisLevelView.setVisibility(GONE);
        }
        if (taskIconDrawable != null) {
            taskIcon.setImageDrawable(taskIconDrawable);
        }

        // New rows start in the waiting look, moving status from STATUS_INIT to STATUS_WAITING.
        setTaskWaiting();
    }

    /**
     * Levels 1 to 4 map to poor, moderate, good and great. 0 or any other value leaves the
     * indicator showing whatever level it had.
     */
    private void setLevel(int level) {
        switch (level) {
            case RESULT_LEVEL_1:
                diagnosisLevelView.setLevelPoor();
                break;
            case RESULT_LEVEL_2:
                diagnosisLevelView.setLevelModerate();
                break;
            case RESULT_LEVEL_3:
                diagnosisLevelView.setLevelGood();
                break;
            case RESULT_LEVEL_4:
                diagnosisLevelView.setLevelGreat();
                break;
            default:
                break;
        }
    }

    private void setStatus(int status, String resultText, int level) {
        // Same-status calls return before anything changes: setTaskFinish("A", 2) followed by
        // setTaskFinish("B", 4) still shows "A" with level 2.
        if (this.status == status) {
            return;
        }
        // Stored before the switch, so an unknown status value is kept here even though it is
        // drawn with the waiting look.
        this.status = status;

        switch (status) {
            case STATUS_ONGOING:
                // 优化结果
                llTaskResult.setVisibility(View.GONE);

                // 待优化项
                tvWaiting.setVisibility(View.GONE);

                // 优化中
                progressBar.setVisibility(VISIBLE);

                ivOk.setVisibility(GONE);
                contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_light_grey));
                taskIconBg.setBackground(highlightIconBgDrawable);
                taskName.setTextColor(nameHightLightColor);
                // setTextSize(float) takes sp units. The ongoing and finished looks both set the
                // name to 12 sp.
                taskName.setTextSize(12.0f);
                if (taskIconHighLightDrawable != null) {
                    taskIcon.setImageDrawable(taskIconHighLightDrawable);
                }
                break;
            case STATUS_FINISHED:
                // 优化结果
                llTaskResult.setVisibility(View.VISIBLE);
                taskResult.setText(TextUtils.isEmpty(resultText) ? "--" : resultText);

                // 待优化项
                tvWaiting.setVisibility(View.GONE);

                // 优化中
                progressBar.setVisibility(GONE);

                ivOk.setVisibility(View.VISIBLE);

                // The level is applied only for leveled rows; for other rows the level argument is
                // ignored.
                if (resultType == RESULT_TYPE_LEVELED) {
                    diagnosisLevelView.setVisibility(VISIBLE);
                    setLevel(level);
                } else {
                    diagnosisLevelView.setVisibility(GONE);
                }

                contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_light_grey));
                // Finished uses the normal icon background rather than the highlight one, while
                // keeping the highlight icon and name colour.
                taskIconBg.setBackground(normalIconBgDrawable);
                taskName.setTextColor(nameHightLightColor);
                taskName.setTextSize(12.0f);
                if (taskIconHighLightDrawable != null) {
                    taskIcon.setImageDrawable(taskIconHighLightDrawable);
                }
                break;
            case STATUS_WAITING:
            default:
                // 优化结果
                llTaskResult.setVisibility(View.GONE);

                // 待优化项
                tvWaiting.setVisibility(View.VISIBLE);

                // 优化中
                progressBar.setVisibility(GONE);

                ivOk.setVisibility(GONE);
                contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_dark_grey));
                taskIconBg.setBackground(darkIconBgDrawable);
                // This branch leaves the name text size untouched, so after an ongoing or finished
                // look it stays at 12 sp.
                taskName.setTextColor(nameNormalColor);
                // Without a normal icon attribute, the previous icon remains, possibly the
                // highlight one.
                if (taskIconDrawable != null) {
                    taskIcon.setImageDrawable(taskIconDrawable);
                }
                break;
        }
    }

    public void setTaskNameStr(String taskName) {
        this.taskNameStr = taskName;
        // Changes only the label and the stored name. An empty value clears the label rather than
        // showing "--".
        this.taskName.setText(TextUtils.isEmpty(taskName) ? "" : taskName);
    }

    /**
     * 优化未开始的UI
     */
    public void setTaskWaiting() {
        // The null text and level 0 are placeholders; the waiting branch reads neither.
        setStatus(STATUS_WAITING, null, 0);
    }

    /**
     * 优化中的UI
     */
    public void setTaskOnGoing() {
        setStatus(STATUS_ONGOING, null, 0);
    }

    /**
     * 优化完成，文案，类别1某个level
     *
     * @param taskResult 结果文案
     * @param level 结果等级
     */
    public void setTaskFinish(String taskResult, int level) {
        setStatus(STATUS_FINISHED, taskResult, level);
    }

    /**
     * 优化完成，文案，类别0，显示的text
     *
     * @param taskResult 结果文案
     */
    public void setTaskFinish(String taskResult) {
        // Passes level 0, which setLevel ignores, so a leveled row keeps whatever level its
        // indicator showed before.
        setStatus(STATUS_FINISHED, taskResult, 0);
    }
}
