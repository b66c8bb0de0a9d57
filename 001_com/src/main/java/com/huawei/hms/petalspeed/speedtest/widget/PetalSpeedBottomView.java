/*
 * A single-button form of the bottom bar: the one stop button also serves as "test again".
 * isStopStatus decides which callback a tap fires, and showStopTest and showTestAgain flip that
 * flag and the button label.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 底部view管理类
 */
public class PetalSpeedBottomView extends SpeedBottomView {
    private static final String TAG = "PetalSpeedBottomView";
    private HwButton btnStopTest;
    private SpeedBottomCallBack speedBottomCallBack;
    private Context context;
    private boolean isStopStatus;

    public PetalSpeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflated into this view after the superclass constructor has already inflated its own
     * layout.
     */
    private void initView(Context context) {
        this.context = context;
        isStopStatus = true;
        LayoutInflater.from(context).inflate(R.layout.layout_petal_speed_bottom, this);
        btnStopTest = findViewById(R.id.btn_stop_test);

        btnStopTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only this id is handled; taps on any other child that uses this listener do nothing.
        if (v.getId() == R.id.btn_stop_test) {
            if (speedBottomCallBack != null) {
                LogManager.i(TAG, "isStopStatus is: " + isStopStatus);
                // True after construction and after showStopTest, false after showTestAgain.
                if (isStopStatus) {
                    speedBottomCallBack.stopSpeedClick();
                } else {
                    speedBottomCallBack.tryAgainClick();
                }
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        btnStopTest.setClickable(clickable);
    }

    @Override
    public void setSpeedBottomCallback(SpeedBottomCallBack speedBottomCallBack) {
        this.speedBottomCallBack = speedBottomCallBack;
    }

    /**
     * Overrides the parent without calling it, so only the text and the flag change, not button
     * visibility.
     */
    @Override
    public void showStopTest() {
        isStopStatus = true;
        btnStopTest.setText(context.getString(R.string.stop_test));
    }

    @Override
    public void showTestAgain() {
        isStopStatus = false;
        btnStopTest.setText(context.getString(R.string.speedtest_test_again));
    }
}
