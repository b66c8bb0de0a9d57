/*
 * Bottom button bar for a speed test, with stop, test-again and check buttons that forward taps to
 * a SpeedBottomCallBack. showStopTest, showTestAgain and showTestAgainWithoutCheck switch which
 * buttons are visible. isAbroad, set beforehand through setAbroad, decides whether the check
 * button appears after a test.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 底部view管理类
 */
public class SpeedBottomView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SpeedBottomView";
    private HwButton btnStopTest;
    private HwButton btnCheck;
    private HwButton btnTestAgain;
    private SpeedBottomCallBack speedBottomCallBack;

    /**
     * Read only by showTestAgain, so set it before that call.
     */
    private boolean isAbroad;

    public SpeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * All three buttons share this view as their listener, so onClick tells them apart by id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_bottom, this);
        btnStopTest = findViewById(R.id.btn_stop_test);
        btnCheck = findViewById(R.id.btn_check);
        btnTestAgain = findViewById(R.id.btn_test_again);

        btnTestAgain.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnStopTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Each branch needs a callback; when none is set, taps are ignored.
        if (vId == R.id.btn_stop_test) {
            // 停止测速
            if (speedBottomCallBack != null) {
                speedBottomCallBack.stopSpeedClick();
            }
        } else if (vId == R.id.btn_test_again) {
            if (speedBottomCallBack != null) {
                speedBottomCallBack.tryAgainClick();
            }
        } else if (vId == R.id.btn_check) {
            // 去体检
            if (speedBottomCallBack != null) {
                speedBottomCallBack.gotoDiagnosing();
            }
        }
    }

    public void setAbroad(boolean abroad) {
        isAbroad = abroad;
    }

    @Override
    public void setClickable(boolean clickable) {
        // The null checks let this run before initView has assigned the buttons.
        super.setClickable(clickable);
        if (btnTestAgain != null) {
            btnTestAgain.setClickable(clickable);
        }
        if (btnStopTest != null) {
            btnStopTest.setClickable(clickable);
        }
        if (btnCheck != null) {
            btnCheck.setClickable(clickable);
        }
    }

    public void setSpeedBottomCallback(SpeedBottomCallBack speedBottomCallBack) {
        this.speedBottomCallBack = speedBottomCallBack;
    }

    public void showStopTest() {
        btnStopTest.setVisibility(View.VISIBLE);
        btnCheck.setVisibility(View.GONE);
        btnTestAgain.setVisibility(View.GONE);
    }

    /**
     * Shows test again, and shows the check button only when isAbroad is false.
     */
    public void showTestAgain() {
        btnStopTest.setVisibility(View.GONE);
        if (isAbroad) {
            btnCheck.setVisibility(View.GONE);
        } else {
            btnCheck.setVisibility(View.VISIBLE);
        }
        btnTestAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Like showTestAgain, but hides the check button whatever isAbroad is.
     */
    public void showTestAgainWithoutCheck() {
        btnStopTest.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnTestAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the bar's taps; each method matches one button: stop, test again and check.
     */
    public interface SpeedBottomCallBack {
        void stopSpeedClick();

        void tryAgainClick();

        void gotoDiagnosing();
    }
}
