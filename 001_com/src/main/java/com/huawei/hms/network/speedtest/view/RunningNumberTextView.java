/*
 * Counts a displayed speed up from 0 to a target value. startRunningNumber stores the target and
 * starts MyAnimation. Each frame sets count to the interpolated share of the target and requests a
 * redraw. onDraw converts count to the chosen unit and renders it through UIUtil with smaller
 * decimals.
 */
package com.huawei.hms.network.speedtest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.huawei.hms.network.speedtest.util.BytesUtil;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * RunningNumberTextView
 *
 */
public class RunningNumberTextView extends HwTextView {
    private Animation animation;
    private double count;
    private double num;

    public RunningNumberTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        animation = new MyAnimation();
        // Default length in milliseconds; setTime replaces it for later starts.
        animation.setDuration(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is rebuilt from count on every draw, so the display follows each animation
        // frame.
        UIUtil.setSpeedText(RunningNumberTextView.this, "" + BytesUtil.getCurrentFormatSpeed(count),
            UIUtil.setSpeedRelativeSmallSize(this));
    }

    /**
     * 从0滚动到目标数值
     *
     * @param num num
     */
    public void startRunningNumber(double num) {
        this.num = num;
        startAnimation(animation);
    }

    public void setTime(long time) {
        animation.setDuration(time);
    }

    /**
     * 按动画进度更新当前显示的数值
     */
    public class MyAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The last frame uses num directly, so the final value is exact; at 0.5 with num 80
            // the display shows 40.
            if (interpolatedTime < 1.0) {
                count = interpolatedTime * num;
            } else {
                count = num;
            }
            RunningNumberTextView.this.postInvalidate();
        }
    }
}
