/*
 * Loading indicator of three circles in a row, each pulsing its scale from 1 to 0.3 and back over
 * 750 ms. Start delays of 120, 240 and 360 ms stagger them so the pulse travels from left to
 * right. Each animator writes one slot of scaleFloats, and draw reads all three.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.huawei.hms.network.speedtest.common.ui.widget.loading.Indicator;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 获取加载层的图形绘制
 */
public class BallPulseIndicator extends Indicator {
    /**
     * One scale per circle, in the order the circles are drawn from left to right.
     */
    private float[] scaleFloats = {1, 1, 1};
    private static final float SCALE = 1.0f;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two gaps fit the smaller side. Example: 100x60 gives radius (60 -
        // 8) / 6, about 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // x is the first circle's centre, one diameter plus a gap left of the middle, so the
        // middle circle is centred. In the example that is 50 - 21.33 = 28.67.
        float x = getWidth() / 2.0f - (radius * 2 + circleSpacing);
        float y = BigDecimal.valueOf(getHeight()).divide(BigDecimal.valueOf(2.0)).floatValue();
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Each step moves one diameter plus one gap.
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // The loop index is copied into a final local because the lambda can capture only an
            // effectively final value.
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            // The start delay applies only to the first run, so the stagger stays as a fixed phase
            // offset between the repeating circles.
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, animation -> {
                if (index< scaleFloats.length) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                }
                postInvalidate();
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
