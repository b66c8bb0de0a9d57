/*
 * A row view that shows one detection task's name and one of three looks: waiting, ongoing, or
 * finished with an ok or not-ok result. The constructor reads the task name from XML attributes
 * and two name colours from the skin, then inflates the layout and binds the child views. Callers
 * switch looks through the public setters. Each setter goes to one private setStatus, which
 * chooses the visible child layout, the background and the name colour. The status field records
 * what is shown, and a call with the current status changes nothing.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class WifiDetectTaskStatusUi extends LinearLayout {

    /**
     * Status codes kept in status. The public setters pass these values as literals, and any value
     * other than 1 or 2 uses the waiting branch.
     */
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_ONGOING = 1;
    public static final int STATUS_WAITING = 0;

    View contentLayout;
    LinearLayout llDetecting;
    LinearLayout llResultNotOk;
    LinearLayout llResultOk;
    TextView taskName;
    TextView tvNotOkResult;
    TextView tvResult;
    TextView tvWaiting;

    /**
     * Starts at waiting (0). setStatus compares each request against this value to skip repeats.
     */
    int status = 0;
    String taskNameStr;

    /**
     * Resolved once at construction: the highlight colour for ongoing and finished, the normal
     * colour for waiting.
     */
    int nameHightLightColor;
    int nameNormalColor;

    /**
     * For rows created in code. Without attributes taskNameStr is null, so the name shows "--".
     */
    public WifiDetectTaskStatusUi(Context context) {
        this(context, null);
    }

    public WifiDetectTaskStatusUi(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WifiDetectTaskStatusUi(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArraySync = context.obtainStyledAttributes(
            attributeSet, R.styleable.WifiDetectTaskStatusUi);
        // The array is recycled two lines below, so every attribute must be read before that.
        taskNameStr = typedArraySync.getString(R.styleable.WifiDetectTaskStatusUi_wifiDetectTaskName);
        nameHightLightColor = ResUtil.getSkinColor(context, R.color.color_item_title_hl);
        nameNormalColor = ResUtil.getSkinColor(context, R.color.color_item_title_normal);
        typedArraySync.recycle();
        // Must run after taskNameStr is read, because initView writes the first name text from it.
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // finds below search this row.
        View view = LayoutInflater.from(context).inflate(
            R.layout.layout_wifi_detect_task_status_ui, this);
        this.taskName = (TextView)view.findViewById(R.id.taskName);
        this.tvWaiting = (TextView)view.findViewById(R.id.tvWaiting);
        this.tvResult = (TextView)view.findViewById(R.id.tvResult);
        this.tvNotOkResult = (TextView)view.findViewById(R.id.tvNotOkResult);
        this.llDetecting = (LinearLayout)view.findViewById(R.id.llDetecting);
        this.llResultOk = (LinearLayout)view.findViewById(R.id.llResultOk);
        this.llResultNotOk = (LinearLayout)view.findViewById(R.id.llResultNotOk);
        this.contentLayout = view.findViewById(R.id.contentLayout);
        // A missing or empty attribute shows the placeholder "--".
        this.taskName.setText(TextUtils.isEmpty(this.taskNameStr) ? "--" : this.taskNameStr);
        this.setStatus(0, false);
    }

    /**
     * The empty detail makes the finished branch fall back to the default safe or not-safe
     * strings.
     */
    private void setStatus(int status, boolean isOk) {
        this.setStatus(status, isOk, "");
    }

    public void setStatusFinished(boolean isOk) {
        this.setStatus(2, isOk);
    }

    public void setStatusFinished(boolean isOk, String detail) {
        this.setStatus(2, isOk, detail);
    }

    public void setStatusOnGoing() {
        this.setStatus(1, false);
    }

    public void setStatusWaition() {
        this.setStatus(0, false);
    }

    /**
     * Unlike initView, an empty name here is shown as an empty string rather than "--".
     */
    public void setTaskNameStr(String taskNameStr) {
        this.taskNameStr = taskNameStr;
        TextView textView = this.taskName;
        String displayName = TextUtils.isEmpty(taskNameStr) ? "" : taskNameStr;
        textView.setText(displayName);
    }

    /**
     * Applies a status to the child views. Example: setStatusFinished(false, "") hides the waiting
     * and detecting views, shows llResultNotOk, fills tvNotOkResult with the default not-safe
     * string, sets the light grey background and uses the highlight name colour.
     */
    private void setStatus(int status, boolean isOk, String recommendDetail) {
        // Only a change of status redraws. A second finished call with a different isOk or detail
        // leaves the earlier result on screen.
        if (this.status == status) {
            return;
        }
        this.status = status;
        switch (status) {
            case STATUS_FINISHED: {
                this.tvWaiting.setVisibility(View.GONE);
                this.llDetecting.setVisibility(View.GONE);
                this.llResultOk.setVisibility((isOk?View.VISIBLE:View.GONE));
                this.llResultNotOk.setVisibility((isOk?View.GONE:View.VISIBLE));
                if (isOk) {
                    TextView textView = this.tvResult;
                    // An empty detail takes the safe string from the holder's context, and any
                    // other detail is shown as given.
                    String result = TextUtils.isEmpty(recommendDetail) ? ContextHolder.getContext().getString(R.string.wifi_detect_result_safe) : recommendDetail;
                    textView.setText(result);
                } else {
                    TextView textView = this.tvNotOkResult;
                    String result = TextUtils.isEmpty(recommendDetail) ? ContextHolder.getContext().getString(R.string.wifi_safe_detect_not_safe) : recommendDetail;
                    textView.setText(result);
                }
                this.contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_light_grey));
                this.taskName.setTextColor(nameHightLightColor);
                break;
            }
            case STATUS_ONGOING: {
                this.tvWaiting.setVisibility(View.GONE);
                this.llDetecting.setVisibility(View.VISIBLE);
                this.llResultOk.setVisibility(View.GONE);
                this.llResultNotOk.setVisibility(View.GONE);
                this.contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_light_grey));
                this.taskName.setTextColor(nameHightLightColor);
                break;
            }
            // Any status other than 1 or 2, including 0, lands here.
            default: {
                this.tvWaiting.setVisibility(View.VISIBLE);
                this.llDetecting.setVisibility(View.GONE);
                this.llResultOk.setVisibility(View.GONE);
                this.llResultNotOk.setVisibility(View.GONE);
                this.contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_dark_grey));
                this.taskName.setTextColor(nameNormalColor);
            }
        }
    }
}
