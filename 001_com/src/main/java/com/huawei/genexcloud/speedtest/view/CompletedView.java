/*
 * Custom view that draws a filled circle inside a full background ring and, once progress is above
 * zero, a gradient arc with a blurred glow over it, plus the whole-number percentage in the
 * center. Progress is kept on an internal 0–400 scale where 400 is a full turn, so reflushProgress
 * turns a 0–100 percentage into that scale and setProgress takes it directly. Sizes and colors are
 * read once from XML attributes in the constructor, the paints are built from them, and onDraw
 * recomputes the center from the current width and height on every frame.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.util.TransFormatUtil;

import java.math.BigDecimal;

public class CompletedView extends View {
    private static final int STROKE_WIDTH_50 = 50;
    private static final int SWEEP_ANGLE_FULL = 360;
    private static final int RADIUS_50 = 50;
    private static final int ROTATE_DEGREES_180 = -180;
    private static final int DEFAUT_STROKE_WIDTH = 10;
    private static final int DEFAUT_COLOR_INT = 0xFFFFFFFF;
    private static final int DEFAUT_RADIUS = 80;
    /**
     * Full-circle value of mProgress: each unit sweeps 0.9 degrees, so 100 draws a 90-degree arc.
     */
    private static final int MAX_PROGRESS = 400;
    private static final int SEPERATOR_4 = 4;
    private static final int SEPERATOR_2 = 2;
    private static final int SCALE_100 = 100;
    private static final float FLOAT_HALF = 0.5f;
    private static final float FLOAT_P2 = 0.2f;
    private static final float RADIUS_100F = 100f;
    private Paint mRingPaint;
    private Paint mCirclePaint;
    private Paint mRingPaintBg;
    private Paint mRingPaintTransparent;
    private Paint mTextPaint;
    /**
     * Kept on the 0–400 scale; zero or less draws no arc and no text.
     */
    private int mProgress;
    private Paint mPercentPaint;
    private int mCircleColor;
    private float mRadius;
    private float mRingRadius;

    private float mStrokeWidth;
    private int mCenterX;
    private int mCenterY;
    private float mTxtHeight;
    private float mTxtWidth;
    private int mRingColor;
    private SweepGradient sweepGradient;
    private SweepGradient sweepGradient2;
    private int mRingBgColor;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        mRadius = typeArray.getDimension(R.styleable.TasksCompletedView_radius,
            DEFAUT_RADIUS);
        mStrokeWidth = typeArray
            .getDimension(R.styleable.TasksCompletedView_strokeWidth, DEFAUT_STROKE_WIDTH);
        mCircleColor = typeArray.getColor(R.styleable.TasksCompletedView_circleColor,
            DEFAUT_COLOR_INT);
        mRingColor = typeArray.getColor(R.styleable.TasksCompletedView_ringColor,
            DEFAUT_COLOR_INT);
        mRingBgColor = typeArray.getColor(R.styleable.TasksCompletedView_ringBgColor,
            DEFAUT_COLOR_INT);
        // Placing the ring path half a stroke outside the circle makes its inner edge meet the
        // circle's edge: radius 80 with stroke 10 puts the path at 85, covering 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2f;
        // A software layer is needed for the BlurMaskFilter on the glow paint to take effect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);
        mRingPaintBg.setStrokeCap(Paint.Cap.ROUND);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mRingPaintTransparent = new Paint();
        mRingPaintTransparent.setAntiAlias(true);
        mRingPaintTransparent.setColor(mRingColor);
        mRingPaintTransparent.setStyle(Paint.Style.STROKE);
        // Making the glow stroke 50 wider than the ring lets the blur spread past both edges of
        // the ring by 25.
        mRingPaintTransparent.setStrokeWidth(mStrokeWidth + STROKE_WIDTH_50);
        mRingPaintTransparent.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xFFFFFFFF);
        // Number text is half the circle radius, so radius 80 gives size 40.
        mTextPaint.setTextSize(mRadius / SEPERATOR_2);

        mPercentPaint = new Paint();
        mPercentPaint.setAntiAlias(true);
        mPercentPaint.setStyle(Paint.Style.FILL);
        mPercentPaint.setColor(0xFFFFFFFF);
        // The "%" sign is drawn at half the number's size, that is a quarter of the radius: radius
        // 80 gives 20.
        BigDecimal factor = TransFormatUtil.floatToBigDecimal(FLOAT_HALF);
        BigDecimal sizeBigDecomal = TransFormatUtil.floatToBigDecimal(mRadius / SEPERATOR_2);
        BigDecimal sizePercent = sizeBigDecomal.multiply(factor);
        mPercentPaint.setTextSize(Float.valueOf(sizePercent.toString()));

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full line height, rounded up; onDraw drops the baseline by a quarter of it so the digits
        // sit near the vertical center.
        mTxtHeight = (int)Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is not scaled to the view size, so the view has to be laid out large enough
        // for mRingRadius plus the glow.
        mCenterX = getWidth() / SEPERATOR_2;
        mCenterY = getHeight() / SEPERATOR_2;
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
        RectF oval = new RectF();
        oval.left = mCenterX - mRingRadius;
        oval.top = mCenterY - mRingRadius;
        oval.right = mRingRadius * 2 + (mCenterX - mRingRadius);
        oval.bottom = mRingRadius * 2 + (mCenterY - mRingRadius);
        // The background ring is always drawn in full, even when progress is zero.
        canvas.drawArc(oval, 0, SWEEP_ANGLE_FULL, false, mRingPaintBg);
        if (mProgress > 0) {
            RectF arcRectF = new RectF();
            arcRectF.left = mCenterX - mRingRadius;
            arcRectF.top = mCenterY - mRingRadius;
            arcRectF.right = mRingRadius * 2 + (mCenterX - mRingRadius);
            arcRectF.bottom = mRingRadius * 2 + (mCenterY - mRingRadius);
            // The gradient moves between its two colors over the first fifth of the sweep (stops 0
            // and 0.2) and holds the second color after that.
            int[] colors = {Color.parseColor("#33ffffff"),
                Color.parseColor("#ffffffff")};
            sweepGradient = new SweepGradient(mCenterX, mCenterY,
                colors, new float[] {0f, FLOAT_P2});
            Matrix matrix = new Matrix();
            // Rotating the shader by -180 degrees about the center lines the gradient's start up
            // with the arc's start at the 9 o'clock position.
            matrix.setRotate(ROTATE_DEGREES_180, mCenterX, mCenterY);
            sweepGradient.setLocalMatrix(matrix);
            // Both stops hold the same color, so the glow shader gives one flat tint.
            int[] colors2 = {Color.parseColor("#cc5C6CF9"), Color.parseColor("#cc5C6CF9")};
            sweepGradient2 = new SweepGradient(mCenterX, mCenterY,
                colors2, null);
            Matrix matrix2 = new Matrix();
            matrix2.setRotate(ROTATE_DEGREES_180, mCenterX, mCenterY);
            sweepGradient2.setLocalMatrix(matrix2);
            CornerPathEffect cornerPathEffect = new CornerPathEffect(RADIUS_100F);
            mRingPaint.setPathEffect(cornerPathEffect);
            mRingPaint.setShader(sweepGradient);
            // The arc starts at -180 degrees (9 o'clock) and runs clockwise: progress 200 sweeps
            // 180 degrees and ends at 3 o'clock.
            canvas.drawArc(arcRectF, ROTATE_DEGREES_180,
                SWEEP_ANGLE_FULL * (mProgress / (float)MAX_PROGRESS), false, mRingPaint);

            // Draw the blurred glow arc
            mRingPaintTransparent.setShader(sweepGradient2);
            // A new blur filter of radius 50 is set on every frame while progress is above zero.
            mRingPaintTransparent.setMaskFilter(new BlurMaskFilter(RADIUS_50, BlurMaskFilter.Blur.NORMAL));
            canvas.drawArc(arcRectF, ROTATE_DEGREES_180,
                SWEEP_ANGLE_FULL * (mProgress / (float)MAX_PROGRESS), false, mRingPaintTransparent);

            String percentText = getShowingProgress();
            mTxtWidth = mTextPaint.measureText(percentText, 0, percentText.length());
            // Centering on half the number's width centers only the digits; the "%" starts at
            // their right edge and sits to the right of center.
            canvas.drawText(percentText,
                mCenterX - mTxtWidth / SEPERATOR_2, mCenterY + mTxtHeight / SEPERATOR_4, mTextPaint);
            canvas.drawText("%",
                mCenterX + mTxtWidth / SEPERATOR_2, mCenterY + mTxtHeight / SEPERATOR_4, mPercentPaint);


        }
    }

    private String getShowingProgress() {
        // Integer division rounds down, so 399 shows "99" and "100" appears only at 400.
        int temp = mProgress * SCALE_100 / MAX_PROGRESS;
        String percentStr = String.valueOf(temp);
        return percentStr;
    }

    /**
     * Shows a percentage (0 to 100) of the ring; the view draws no text besides the percentage.
     */
    public void reflushProgress(String text, int percent) {
        // Converts a percentage to the internal scale: 37 becomes 148, and getShowingProgress
        // turns 148 back into exactly 37.
        setProgress(percent * MAX_PROGRESS / SCALE_100);
    }

    /**
     * postInvalidate asks for a redraw on the UI thread, so this can be called from any thread.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }
}
