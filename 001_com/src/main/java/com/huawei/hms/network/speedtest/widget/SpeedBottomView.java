/*
 * Bottom bar of three buttons, stop, check and test again, inflated from layout_speed_bottom, that
 * forwards clicks to one SpeedBottomCallBack. The show methods choose which buttons are visible:
 * stop alone, check with test again, or test again alone. setClickable turns all three on or off
 * together.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

public class SpeedBottomView extends LinearLayout implements View.OnClickListener {
    private HwButton btnStopTest;

    private HwButton btnCheck;

    private HwButton btnTestAgain;

    private static final String TAG = "SpeedStartFragment";

    /**
     * Optional receiver of the clicks; while it is null, a click does nothing beyond the analytics
     * event of the check button.
     */
    private SpeedBottomCallBack speedBottomCallBack;

    public SpeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_bottom, this);
        btnStopTest = findViewById(R.id.btn_stop_test);
        btnCheck = findViewById(R.id.btn_check);
        btnTestAgain = findViewById(R.id.btn_test_again);
        // The view itself listens to all three buttons and tells them apart by id in onClick.
        btnTestAgain.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnStopTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_stop_test) {
            if (speedBottomCallBack != null) {
                speedBottomCallBack.stopSpeedClick();
            }
        } else if (id == R.id.btn_test_again) {
            if (speedBottomCallBack != null) {
                speedBottomCallBack.tryAgainClick();
            }
        } else if (id == R.id.btn_check) {
            // The analytics event is recorded before the null check, so it is sent even when no
            // callback is set.
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_DIAGNOSIS_BUTTON);
            if (speedBottomCallBack != null) {
                speedBottomCallBack.gotoDiagnosing();
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Forwarded to each button, because clicks are handled on the buttons and not on this
        // container.
        super.setClickable(clickable);
        btnTestAgain.setClickable(clickable);
        btnStopTest.setClickable(clickable);
        btnCheck.setClickable(clickable);
    }

    /**
     * Set speedbottomcallback
     *
     * @param speedBottomCallBack speedBottomCallBack.
     */
    public void setSpeedBottomCallback(SpeedBottomCallBack speedBottomCallBack) {
        this.speedBottomCallBack = speedBottomCallBack;
    }

    /**
     * Display stop test view.
     */
    public void showStopTest() {
        // Buttons hidden with GONE take no space, so only the visible ones lay out in the bar.
        btnStopTest.setVisibility(VISIBLE);
        btnCheck.setVisibility(GONE);
        btnTestAgain.setVisibility(GONE);
    }

    /**
     * Display test again.
     */
    public void showTestAgain() {
        btnStopTest.setVisibility(GONE);
        btnCheck.setVisibility(VISIBLE);
        btnTestAgain.setVisibility(VISIBLE);
    }

    /**
     * Just Display test again. Not share or Detection.
     */
    public void showTestAgainWithoutCheck() {
        btnStopTest.setVisibility(GONE);
        btnCheck.setVisibility(GONE);
        btnTestAgain.setVisibility(VISIBLE);
    }

    /**
     * Implemented by the host; each method answers one button.
     */
    public interface SpeedBottomCallBack {
        /**
         * Stop speed detection.
         */
        void stopSpeedClick();

        /**
         * try Again click.
         */
        void tryAgainClick();

        /**
         * gotoDiagnosing
         */
        void gotoDiagnosing();
    }
}
