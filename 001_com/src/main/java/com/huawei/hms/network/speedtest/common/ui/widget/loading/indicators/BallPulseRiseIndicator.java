/*
 * Loading indicator of five circles, two in the top row and three in the bottom row. They are
 * drawn flat and then tilted about the X axis by a Camera rotation that turns 360 degrees every
 * 1500 ms at constant speed. The single animator writes degress and requests a redraw, and draw
 * turns that angle into a matrix and concatenates it onto the canvas before drawing.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.huawei.hms.network.speedtest.common.ui.widget.loading.Indicator;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BallPulseRiseIndicator extends Indicator {
    /**
     * Current rotation about the X axis in degrees. The animator writes it and draw reads it.
     */
    private float degress;
    /**
     * Camera and Matrix are reused across frames, and mMatrix is reset at the start of each draw.
     */
    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();

    @Override
    public void draw(Canvas canvas, Paint paint) {
        mMatrix.reset();
        // save and restore around the rotation keep the Camera's own state unchanged, so each
        // frame's angle is absolute rather than added to the last one.
        mCamera.save();
        mCamera.rotateX(degress);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // Translating by minus (centerX(), centerY()) before the rotation and back after it moves
        // the rotation pivot to that point instead of the origin.
        mMatrix.preTranslate(-centerX(), -centerY());
        mMatrix.postTranslate(centerX(), centerY());
        canvas.concat(mMatrix);
        // The radius is a tenth of the width. Example: width 100 gives radius 10, with the top
        // circles centred at x 25 and 75.
        float radius = BigDecimal.valueOf(getWidth()).divide(BigDecimal.valueOf(10)).floatValue();
        float circleTopX = BigDecimal.valueOf(getWidth()).divide(BigDecimal.valueOf(4)).floatValue();
        // The top-left circle sits at y = 2 * radius, level with the top-right one.
        float circleY = BigDecimal.valueOf(radius).multiply(BigDecimal.valueOf(2)).floatValue();
        canvas.drawCircle(circleTopX, circleY, radius, paint);
        float right = BigDecimal.valueOf(getWidth()).multiply(new BigDecimal(3)).
                divide(new BigDecimal(4)).floatValue();
        canvas.drawCircle(right, 2 * radius, radius, paint);
        // The bottom row sits 2 * radius above the bottom edge, at x = radius, the middle and
        // width - radius, so the outer circles touch the side edges. Example: height 100 puts the
        // bottom row at y 80.
        canvas.drawCircle(radius, getHeight() - 2 * radius, radius, paint);
        float centerCircleX =
                BigDecimal.valueOf(getWidth()).divide(BigDecimal.valueOf(2)).floatValue();
        canvas.drawCircle(centerCircleX, getHeight() - 2 * radius, radius, paint);
        canvas.drawCircle(getWidth() - radius, getHeight() - 2 * radius, radius, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 360f);
        addUpdateListener(valueAnimator, animation -> {
            degress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        // A linear interpolator keeps the turn at constant speed, where the default interpolator
        // would ease in and out on every cycle.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(1500);
        ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
        valueAnimators.add(valueAnimator);
        return valueAnimators;
    }
}
