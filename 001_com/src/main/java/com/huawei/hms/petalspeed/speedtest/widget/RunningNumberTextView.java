/*
 * Counts a displayed speed up from zero. startRunningNumber stores the target and starts a shared
 * animation whose steps set count and request a redraw; onDraw then formats count into the text.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class RunningNumberTextView extends HwTextView {
    private double num, count;
    private Animation animation;

    public RunningNumberTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }


    /**
     * Default of 300 ms, changed by setTime.
     */
    private void init() {
        animation = new MyAnimation();
        //设置时长
        animation.setDuration(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 显示格式化后的速率
        UIUtil.setSpeedText(this, "" + BytesUtil.getCurrentFormatSpeed(count), UIUtil.setSpeedRelativeSmallSize(this));
    }

    public class MyAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Below 1 the value is scaled, so a target of 80 at time 0.25 shows 20; at the end it
            // is set to the exact target.
            if (interpolatedTime < 1.0f) {
                count = num * interpolatedTime;
            } else {
                count = num;
            }
            postInvalidate();
        }
    }

    /**
     * Each call restarts from zero, not from the previous value.
     */
    public void startRunningNumber(double num) {
        this.num = num;
        startAnimation(animation);
    }

    public void setTime(long time) {
        animation.setDuration(time);
    }
}
