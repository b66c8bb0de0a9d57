/*
 * Draws a circular progress ring: a full background circle with a gradient arc over it, plus a
 * centered number followed by a smaller gray percent sign. Progress is stored on a 0 to 50000
 * scale. setProgress takes a fraction and setmProgress takes an integer percent; both clamp the
 * value and request a redraw. Each layout rebuilds sizes and paints from the measured width, so
 * drawing depends on a layout having happened first. onDraw turns the stored value back into a
 * whole number from 0 to 100 for the text and into a fraction of a turn for the arc.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

/**
 *Countdown circle view
 *
 */
public class CountDownCircleProgressView extends View {
    /**
     * A full circle is 50000 units, so dividing by the 500-unit PROGRESS_STEP yields 0 to 100 for
     * the text.
     */
    private static final int MAX_PROGRESS_TOTAL = 50000;
    private static final String TEXT_SIGN = "%";
    private static final float START_ANGLE_MINUS_90 = -90f;
    private static final int TOTAL_ANGLE = 360;
    private static final float F_PERCENT_70 = 0.7f;
    private static final float F_PERCENT_28 = 0.28f;
    private static final float F_PERCENT_40 = 0.4f;
    /**
     * Reference width in dp. The base sizes below are multiplied by the ratio of the real width to
     * this width.
     */
    private static final int BASE_VIEW_WIDTH = 228;
    private static final float BASE_STROKE = 16f;
    private static final int BASE_RADIUS = 2;

    private static final float BASE_TEXT_SIZE = 60f;
    private static final float BASE_SIG_TEXT_SIZE = 16f;
    private static final float BASE_TEXT_SIGN_GAP = 3f;
    private static final float FLOAT_HALF = 0.5f;
    private static final int INT_2 = 2;
    private static final int INT_FULL_PERCENT = 100;
    private static final double PROGRESS_STEP = 500.0d;

    /**
     * Current progress in units, kept between 0 and MAX_PROGRESS_TOTAL by both setters.
     */
    private int mProgress;

    private float progressTextSize = BASE_TEXT_SIZE;
    private float progressSigTextSize = BASE_SIG_TEXT_SIZE;
    private float mTextSignGap = BASE_TEXT_SIGN_GAP;
    private Paint mBgPaint;
    private Paint mProgPaint;
    private Paint mProgTextPaint;
    private float mStrokeWidth;
    private float mShadowRadius;
    private float mScale;
    private float baseLineCenterDistance;
    private float signCenterDistance;
    private int mBaseLineColor;
    private int mStartColor;
    private int mEndColor;
    private int mShadowLayer;

    public CountDownCircleProgressView(Context context) {
        this(context, null);
    }

    public CountDownCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each color falls back to a fixed value when the attribute is absent. The TypedArray is
        // recycled once all four are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownCircleProgressView);
        mBaseLineColor = typedArray.getColor(R.styleable.CountDownCircleProgressView_cdcBaseLineColor, Color.parseColor("#202224"));
        mStartColor = typedArray.getColor(R.styleable.CountDownCircleProgressView_cdcStartColor, Color.parseColor("#B581FA"));
        mEndColor = typedArray.getColor(R.styleable.CountDownCircleProgressView_cdcEndColor, Color.parseColor("#5C79F9"));
        mShadowLayer = typedArray.getColor(R.styleable.CountDownCircleProgressView_cdcShadowLayerColor, Color.RED);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The value is rounded up, so 24999 and 25000 both show 50, and 1 shows 1.
        int curTxt = (int) Math.ceil(mProgress / PROGRESS_STEP);
        // For example, 25000 becomes 0.5, which is a 180 degree sweep.
        drawProgress(canvas, mProgress * 1f / MAX_PROGRESS_TOTAL);
        drawText(canvas, curTxt);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw uses the paints, which stay null until the first layout.
        initView();
    }

    private void initView() {
        mShadowRadius = (DisplayUtil.px2dip(getContext(), getMeasuredWidth()) * 1.0f * INT_2) / BASE_VIEW_WIDTH;
        mScale = (DisplayUtil.px2dip(getContext(), getMeasuredWidth() - INT_2 * mShadowRadius) * 1.0f) / BASE_VIEW_WIDTH;
        // At scale 1 this gives a 16 dp stroke, 60 dp digits, a 16 dp sign and a 3 dp gap, each
        // converted to pixels.
        mStrokeWidth = DisplayUtil.dip2px(getContext(), BASE_STROKE) * mScale;
        mShadowRadius = DisplayUtil.dip2px(getContext(), BASE_RADIUS) * mScale;
        progressTextSize = DisplayUtil.dip2px(getContext(), BASE_TEXT_SIZE) * mScale;
        progressSigTextSize = DisplayUtil.dip2px(getContext(), BASE_SIG_TEXT_SIZE) * mScale;
        mTextSignGap = DisplayUtil.dip2px(getContext(), BASE_TEXT_SIGN_GAP) * mScale;
        // The digit baseline sits 40% of the text size below the center, so the digits look
        // vertically centered. The sign baseline sits only 28% below, so the sign rides higher.
        baseLineCenterDistance = progressTextSize * F_PERCENT_40;
        signCenterDistance = progressTextSize * F_PERCENT_28;
        mBgPaint = new Paint();
        mBgPaint.setStrokeWidth(mStrokeWidth);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(mBaseLineColor);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint = new Paint();
        mProgPaint.setStrokeWidth(mStrokeWidth);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowLayer);
        mProgTextPaint = new Paint();
        mProgTextPaint.setStrokeWidth(1);
        mProgTextPaint.setStyle(Paint.Style.FILL);
        mProgTextPaint.setAntiAlias(true);
        mProgTextPaint.setColor(Color.WHITE);
        // The sweep starts at 3 o'clock with the start color, reaches the end color at 70% of the
        // turn, and returns to the start color at the full turn so both sides of the seam match.
        SweepGradient mSweepGradient = new SweepGradient(getWidth() * FLOAT_HALF, getHeight() * FLOAT_HALF,
            new int[] {
                mStartColor, mEndColor, mStartColor
            },
            new float[] {
                0f, F_PERCENT_70, 1f
            });
        mProgPaint.setShader(mSweepGradient);
    }

    /**
     * Pie charts
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas, float percent) {
        // Half the width serves as both x and y of the circle center. Insetting by half the stroke
        // plus the shadow radius keeps the stroke and its glow inside the bounds.
        float radius = getWidth() * FLOAT_HALF;
        canvas.drawCircle(radius, radius, (int) (radius - mStrokeWidth * FLOAT_HALF - mShadowRadius), mBgPaint);
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise by percent times 360;
        // 0.25 ends at 3 o'clock. Passing false draws only the rim, not a pie wedge.
        canvas.drawArc(mStrokeWidth * FLOAT_HALF + mShadowRadius,
            mStrokeWidth * FLOAT_HALF + mShadowRadius,
            getWidth() - mStrokeWidth * FLOAT_HALF - mShadowRadius,
            getHeight() - mStrokeWidth * FLOAT_HALF - mShadowRadius,
            START_ANGLE_MINUS_90,
            percent * TOTAL_ANGLE,
            false,
            mProgPaint);
    }

    /**
     * Progress
     *
     * @param canvas
     * @param progressStr
     */
    private void drawText(Canvas canvas, int progressStr) {
        String txt = String.valueOf(progressStr);
        mProgTextPaint.setTextSize(progressTextSize);
        mProgTextPaint.setColor(Color.WHITE);
        // The measured width centers the number horizontally and puts the sign just past its right
        // edge.
        float textW = mProgTextPaint.measureText(txt);

        canvas.drawText(txt, getWidth() * FLOAT_HALF - textW * FLOAT_HALF, getHeight() * FLOAT_HALF + baseLineCenterDistance,
            mProgTextPaint);
        mProgTextPaint.setTextSize(progressSigTextSize);
        mProgTextPaint.setColor(Color.GRAY);
        canvas.drawText(TEXT_SIGN,
            getWidth() * FLOAT_HALF + textW * FLOAT_HALF + mTextSignGap,
            getHeight() * FLOAT_HALF + signCenterDistance,
            mProgTextPaint);

    }

    /**
     * Set progress value
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // The fraction is scaled, so 0.37 becomes 18500. Above 1 clamps to 50000 and below 0
        // clamps to 0. NaN fails both tests and casts to 0.
        if (progress > 1) {
            this.mProgress = MAX_PROGRESS_TOTAL;
        } else if (progress < 0) {
            this.mProgress = 0;
        } else {
            this.mProgress = (int) (progress * MAX_PROGRESS_TOTAL);
        }
        // postInvalidate may be called off the UI thread; the redraw itself runs on the UI thread.
        postInvalidate();
    }

    /**
     * An integer percent: 37 becomes 18500, the same as setProgress(0.37f). Values over 100 clamp
     * to 50000.
     */
    public void setmProgress(int progress) {
        if (progress > INT_FULL_PERCENT) {
            this.mProgress = (int) getVirtualProgress(INT_FULL_PERCENT);
        } else if (progress < 0) {
            this.mProgress = 0;
        } else {
            this.mProgress = (int) getVirtualProgress(progress);
        }
        postInvalidate();
    }

    private double getVirtualProgress(int percent) {
        // Computes percent times 50000 / 100, rounded up; 37 gives 1850000 / 100 = 18500. For 0 to
        // 100 the int product stays far below overflow.
        return Math.ceil((percent * MAX_PROGRESS_TOTAL) * 1.0f / INT_FULL_PERCENT);
    }
}
