/*
 * Loading indicator with two pairs of 90-degree arcs. The outer pair turns with degrees and the
 * smaller inner pair turns by -degrees, so they spin in opposite directions, and both share one
 * pulsing scale. The animators update scaleFloat and degrees, and draw applies them around the
 * centre.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.huawei.hms.network.speedtest.common.ui.widget.loading.Indicator;

import java.math.BigDecimal;
import java.util.ArrayList;

/* * 获取加载层的图形绘制
 */
public class BallClipRotateMultipleIndicator extends Indicator {
    /**
     * Current pulse scale and rotation, written by the animator listeners and read in draw.
     */
    private float scaleFloat = 1.0f, degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        float translateX = new BigDecimal(getWidth()).divide(new BigDecimal(2)).floatValue();
        float translateY = new BigDecimal(getHeight()).divide(new BigDecimal(2)).floatValue();

        // The outer arcs are drawn between save and restore, so the inner pair starts from the
        // untransformed canvas instead of adding to the first rotation.
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // Arcs from 135 and -45 degrees each sweep 90, leaving two opposite 90-degree gaps.
        float[] startAngles = new float[]{135, -45};
        for (int i = 0; i < 2; i++) {
            canvas.drawArc(new RectF(-translateX + 12, -translateY + 12,
                    translateX - 12, translateY - 12), startAngles[i], 90, false, paint);
        }
        canvas.restore();

        // The inner pair reuses the same centre and scale but rotates by -degrees, and it is not
        // wrapped in save and restore.
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(-degrees);
        // The inner arcs start at 225 and 45 degrees, a quarter turn from the outer pair.
        float[] innerStartAngles = new float[]{225, 45};
        for (int i = 0; i < 2; i++) {
            // The inner half size is the outer one divided by 1.8, then inset 12. Example: for
            // 100x100, 50/1.8 is about 27.8, so the rectangle runs from about -15.8 to 15.8.
            canvas.drawArc(new RectF(-translateX / 1.8f + 12, -translateY / 1.8f + 12,
                    translateX / 1.8f - 12, translateY / 1.8f - 12), innerStartAngles[i], 90, false, paint);
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        // The pulse runs from 1 down to 0.6 and back in 1000 ms, the same period as the rotation.
        ValueAnimator valueAnimatorScale = ValueAnimator.ofFloat(1, 0.6f, 1);
        valueAnimatorScale.setDuration(1000);
        valueAnimatorScale.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(valueAnimatorScale, animation -> {
            scaleFloat = (float) animation.getAnimatedValue();
            postInvalidate();
        });

        ValueAnimator valueAnimatorDegrees = ValueAnimator.ofFloat(0, 180, 360);
        valueAnimatorDegrees.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimatorDegrees.setDuration(1000);
        addUpdateListener(valueAnimatorDegrees, animation -> {
            degrees = (float) animation.getAnimatedValue();
            //刷新 invalidate会重新调用draw（）
            postInvalidate();
        });

        ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
        valueAnimators.add(valueAnimatorScale);
        valueAnimators.add(valueAnimatorDegrees);
        return valueAnimators;
    }
}
