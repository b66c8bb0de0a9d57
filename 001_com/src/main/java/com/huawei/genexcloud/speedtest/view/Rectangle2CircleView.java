/*
 * Fills a red rounded rectangle centred in the view, 200 px tall and 202 px wide, with a corner
 * radius of a quarter of the view's width. Nothing changes after construction, so every draw at a
 * given size gives the same shape.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.petalspeed.speedtest.common.utils.CalculatedUtil;

/**
 * 方形默认转为圆形 View
 */
public class Rectangle2CircleView extends View {

    /**
     * Reused by the pre-Lollipop branch so that drawing does not allocate a rectangle.
     */
    private RectF rectF = new RectF();

    private Paint backgroundPaint;

    /**
     * Extra pixels on the right edge only, which makes the shape 202 px wide.
     */
    private int mIncrement = 2;

    public Rectangle2CircleView(Context context) {
        this(context, null);
    }

    public Rectangle2CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Rectangle2CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        // Fill and stroke together, so the 5 px stroke widens the shape by 2.5 px on each side.
        backgroundPaint.setStrokeWidth(5);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(Color.RED);
        backgroundPaint.setColorFilter(new ColorFilter());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        int left = x - 100;
        int top = y - 100;
        int right = x + 100 + mIncrement;
        int bottom = y + 100;
        // Half the centre x is a quarter of the width: a 400 px wide view gives 100, which turns
        // the 200 px height into full semicircles.
        float roundValue = CalculatedUtil.divide(x, 2.0f).floatValue();
        // The coordinate overload of drawRoundRect needs API 21; older versions use the RectF
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, roundValue, roundValue, backgroundPaint);
        } else {
            rectF.set(left, top, right, bottom);
            canvas.drawRoundRect(rectF, roundValue, roundValue, backgroundPaint);
        }
    }
}
