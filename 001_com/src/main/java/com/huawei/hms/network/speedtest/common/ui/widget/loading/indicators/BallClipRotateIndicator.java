/*
 * Loading indicator that draws a stroked 270-degree arc inset 12 px from its bounds. The arc spins
 * a full turn and pulses its scale between 1 and 0.5 every 750 ms. The two animators from
 * onCreateAnimators write degrees and scaleFloat and request a redraw, and draw reads those fields
 * to build the canvas transform.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.widget.loading.Indicator;

import java.math.BigDecimal;
import java.util.ArrayList;

/*
*获取加载层的图形绘制
 */
public class BallClipRotateIndicator extends Indicator {
    /**
     * Current scale and rotation. The animator listeners write them and draw reads them.
     */
    private float scaleFloat = 1.0f;
    private float degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Half the width and height. BigDecimal division by 2 is exact for any int, so an odd size
        // such as 75 keeps its .5 as 37.5.
        float translateX = new BigDecimal(getWidth()).divide(new BigDecimal(2)).floatValue();
        float translateY = new BigDecimal(getHeight()).divide(new BigDecimal(2)).floatValue();

        // Moving the origin to the centre makes scale and rotate pivot there, and the arc
        // rectangle is then given relative to the centre. No save or restore is done in this
        // method.
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // Example: a 100x100 indicator gives the rectangle from (-38, -38) to (38, 38). Starting
        // at -45 degrees and sweeping 270 leaves a 90-degree gap.
        canvas.drawArc(new RectF(-translateX + 12, -translateY + 12,
                translateX + 0 - 12, translateY + 0 - 12), -45, 270, false, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        // Keyframes 1, 0.6, 0.5 and 1 over 750 ms make the ring shrink to half size and return
        // once per cycle.
        ValueAnimator valueAnimatorScale = ValueAnimator.ofFloat(1, 0.6f, 0.5f, 1);
        valueAnimatorScale.setDuration(750);
        valueAnimatorScale.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(valueAnimatorScale, animation -> {
            scaleFloat = (float) animation.getAnimatedValue();
            postInvalidate();
        });

        // The same 750 ms period keeps the full turn in step with the pulse.
        ValueAnimator valueAnimatorDegrees = ValueAnimator.ofFloat(0.0f, 180.0f, 360.0f);
        valueAnimatorDegrees.setDuration(750);
        valueAnimatorDegrees.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(valueAnimatorDegrees, animation -> {
            degrees = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        LogManager.i("BallClipRotateIndicator","onCreateAnimators");
        ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
        valueAnimators.add(valueAnimatorScale);
        valueAnimators.add(valueAnimatorDegrees);
        return valueAnimators;
    }
}
