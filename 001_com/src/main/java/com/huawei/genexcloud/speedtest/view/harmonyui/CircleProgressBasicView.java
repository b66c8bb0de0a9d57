/*
 * Draws a circular progress ring made of a full background circle and a clockwise arc from the
 * top, filled with a sweep gradient and a shadow. It can also draw a centred number with a smaller
 * percent sign beside it. Progress is kept on an internal scale of 0 to 50000. The two setProgress
 * overloads clamp a percentage or a fraction onto that scale and request a redraw, and onDraw maps
 * the stored value back to an arc sweep and a whole-number percentage. All sizes, paints and the
 * gradient are rebuilt in init on every layout pass, scaled from a 228 dp design width, so drawing
 * relies on layout having run first.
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
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

/**
 * 网络加速项目，网络加速、专属网络等的进度条ui
 *
 */
public class CircleProgressBasicView extends View {
    private static final int BASE_SHADOW_RADIUS = 2;

    // 背景圆弧颜色
    private int mBaseLineColor;

    // 渐变颜色开始点
    private int mGradientStartColor;

    // 渐变颜色结束点
    private int mGradientEndColor;

    // 阴影宽度
    private float shadowRadius;

    // 进度
    private int progress;

    // 画笔
    private Paint mBackgroundPaint;

    private Paint mProgressPaint;

    private Paint mProgressTextPaint;

    // 基础缩放scale
    private float scale;

    // 圆弧宽度
    private float strokeWidth;

    // 文字
    private float progressTxtSize = 60.0f;

    private float progressSigTxtSize = 16.0f;

    /**
     * 文字和底部%符号的间隙
     */
    private float mTextSignGap = 3.0f;

    /**
     * 进度数字的颜色
     */
    private int mProgressTxtColor;

    /**
     * 百分之符号的颜色
     */
    private int mProgressGreyColor;

    /**
     * 圆环图阴影颜色
     */
    private int mProgressShadowLayer;

    // 进度条中间的文字是否展示
    private boolean showText;

    /**
     * 基准baseline距离底部中心点
     */
    private float baseLineCenterDistance;

    /**
     * 基准百分号距离底部中心点
     */
    private float signCenterDistance;

    private static final float BASE_STROKE_WIDTH = 16f;

    /**
     * Design width in dp that all base sizes refer to. scale is the drawable width in dp divided
     * by this number.
     */
    private static final int BASE_WIDTH = 228;

    private static final int INT_2 = 2;

    private static final float FLOAT_PERCENT_28 = 0.28f;

    private static final float FLOAT_PERCENT_40 = 0.4f;

    /**
     * Internal steps per displayed percent, equal to MAX_PROGRESS / 100, so a stored 18500 shows
     * as 37.
     */
    private static final double STEP_PROGRESS_RATE = 500.0;

    /**
     * Upper end of the stored progress; the arc is a full circle at this value.
     */
    private static final int MAX_PROGRESS = 50000;

    // drawText时，基础文字大小
    private static final float BASE_PROGRESS_TXT_SIZE = 60.0f;

    private static final float BASE_PROGRESS_SIG_TXT_SIZE = 16.0f;

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at the top.
     */
    private static final float START_ANGLE = -90f;

    private static final int INT_TOTAL_ANGLE = 360;

    private static final float BASE_PROGRESS_TXT_SIGN_GAP = 3f;

    // 渐变圆环第二个位置的百分比位置（0-1）
    private static final float FLOAT_PERCENT_70 = 0.7f;

    private static final String TEXT_PERCENT_SIGN = "%";

    private static final float HALF = 0.5f;

    private static final int INT_TOTAL_PERCENT = 100;

    public CircleProgressBasicView(Context context) {
        this(context, null);
    }

    public CircleProgressBasicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBasicView);
        int defLineColor = ResUtil.getSkinColor(context, R.color.task_circle);
        mProgressTxtColor = ResUtil.getSkinColor(context, R.color.task_percent);
        mProgressGreyColor = ResUtil.getSkinColor(context, R.color.color_wifi_txt_grey);
        mBaseLineColor = obtainStyledAttributes.getColor(R.styleable.CircleProgressBasicView_cpbBaseLineColor, defLineColor);
        mGradientStartColor = obtainStyledAttributes.getColor(R.styleable.CircleProgressBasicView_cpbGradientStartColor, Color.parseColor("#B581FA"));
        mGradientEndColor = obtainStyledAttributes.getColor(R.styleable.CircleProgressBasicView_cpbGradientEndColor, Color.parseColor("#5C79F9"));
        // The shadow colour defaults to Color.RED when the attribute is missing.
        mProgressShadowLayer = obtainStyledAttributes.getColor(R.styleable.CircleProgressBasicView_cpbShadowLayerColor, Color.RED);
        showText = obtainStyledAttributes.getBoolean(R.styleable.CircleProgressBasicView_cpbShowText, true);
        obtainStyledAttributes.recycle();
    }

    private void init() {
        // First pass: a provisional shadow of 2/228 of the width in dp. It is used only to shrink
        // the width before dividing by the 228 design width to get scale, and is then replaced by
        // 2 dp times scale in pixels.
        shadowRadius = DisplayUtil.px2dip(getContext(), getMeasuredWidth()) * (1.0f) * BASE_SHADOW_RADIUS / BASE_WIDTH;
        scale = DisplayUtil.px2dip(getContext(), getMeasuredWidth() - shadowRadius * BASE_SHADOW_RADIUS) * (1.0f)
                / BASE_WIDTH;
        // Stroke, text sizes and gap are their base dp values converted to pixels and multiplied
        // by scale, so they grow and shrink with the view width.
        strokeWidth = DisplayUtil.dip2px(getContext(), BASE_STROKE_WIDTH) * scale;
        shadowRadius = DisplayUtil.dip2px(getContext(), BASE_SHADOW_RADIUS) * scale;

        progressTxtSize = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_TXT_SIZE) * scale;
        progressSigTxtSize = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_SIG_TXT_SIZE) * scale;
        mTextSignGap = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_TXT_SIGN_GAP) * scale;

        // 文字绘制的baseline位置向下偏移0.4 * textSize，文字才正常居中
        baseLineCenterDistance = progressTxtSize * FLOAT_PERCENT_40;

        /**
         * 百分号的baseline位置向下偏移0.28 * textSize
         */
        signCenterDistance = progressTxtSize * FLOAT_PERCENT_28;

        // Paints are recreated on every layout pass, and onDraw needs them, so it must not run
        // before the first onLayout.
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStrokeWidth(strokeWidth);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBaseLineColor);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint();
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The shadow blurs by shadowRadius around the stroke. The drawing bounds below are inset
        // by the same radius so the blur stays inside the view.
        mProgressPaint.setShadowLayer(shadowRadius, 0, 0, mProgressShadowLayer);

        mProgressTextPaint = new Paint();
        mProgressTextPaint.setStrokeWidth(1);
        mProgressTextPaint.setStyle(Paint.Style.FILL);
        mProgressTextPaint.setAntiAlias(true);
        mProgressTextPaint.setColor(mProgressTxtColor);

        // 颜色，和颜色的位置百分比
        int[] colors = new int[]{mGradientStartColor, mGradientEndColor, mGradientStartColor};
        // Gradient stops put the start colour at 0, the end colour at 70% and the start colour
        // again at 100%, so both sides of the seam match. SweepGradient measures these positions
        // from three o'clock, not from the arc's top start.
        float[] poses = new float[]{0.0f, FLOAT_PERCENT_70, 1.0f};
        SweepGradient gradient = new SweepGradient(getWidth() * HALF, getHeight() * HALF, colors, poses);
        mProgressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rounded up, so any fraction of a percent counts: a stored 16650 gives ceil(33.3) = 34,
        // while the arc covers 0.333 of the circle.
        int showNumber = (int) Math.ceil(progress / STEP_PROGRESS_RATE);
        // Fraction of the full circle, kept within 0 to 1 by the setters' clamping.
        drawProgress(canvas, progress * 1.0f / MAX_PROGRESS);
        if (showText) {
            drawText(canvas, showNumber);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes depend on the measured width, so they are recalculated whenever layout runs.
        init();
    }

    private void drawProgress(Canvas canvas, float percent) {
        // 绘制背景
        float center = getWidth() * HALF;
        // The circle uses half the width for both centre coordinates while the arc bounds use
        // width and height, so the two line up when the view is square. The radius is inset by
        // half the stroke plus the shadow so neither is clipped.
        int radius = (int) (center - strokeWidth * HALF - shadowRadius);
        // 画圆
        canvas.drawCircle(center, center, radius, mBackgroundPaint);

        float left = strokeWidth * HALF + shadowRadius;
        float top = strokeWidth * HALF + shadowRadius;
        float right = getWidth() - strokeWidth * HALF - shadowRadius;
        float bottom = getHeight() - strokeWidth * HALF - shadowRadius;

        // 画弧
        canvas.drawArc(left, top, right, bottom, START_ANGLE, percent * INT_TOTAL_ANGLE, false, mProgressPaint);
    }

    private void drawText(Canvas canvas, int progress) {
        String progressText = String.valueOf(progress);

        // 设置数值大小
        mProgressTextPaint.setTextSize(progressTxtSize);
        // Size and colour are set again on each call because the end of the previous call left the
        // shared paint in the percent-sign style.
        mProgressTextPaint.setColor(mProgressTxtColor);
        float progressWidth = mProgressTextPaint.measureText(progressText);
        // The number is centred horizontally by its measured width. Its baseline sits 0.4 × text
        // size below the centre so the digits appear vertically centred.
        canvas.drawText(progressText, getWidth() * HALF - progressWidth * HALF,
                getHeight() * HALF + baseLineCenterDistance, mProgressTextPaint);
        // The percent sign starts mTextSignGap right of the number's right edge. Its baseline sits
        // 0.28 × the number's text size below the centre.
        mProgressTextPaint.setTextSize(progressSigTxtSize);

        // 设置%颜色大小
        mProgressTextPaint.setColor(mProgressGreyColor);

        /*
         * 百分号的绘制位置：紧跟在数值右侧，间隔为%与数字的间隙
         */
        canvas.drawText(TEXT_PERCENT_SIGN, getWidth() * HALF + progressWidth * HALF + mTextSignGap,
                getHeight() * HALF + signCenterDistance, mProgressTextPaint);
    }

    /**
     * 百分比进度换算成的虚拟进度
     *
     * @param progress 百分比进度(0-100)
     * @return 虚拟进度
     */
    private double getVirtualProgress(int progress) {
        // Example: 37 gives ceil(37 × 50000 / 100) = 18500. The arithmetic is done in float before
        // rounding up.
        return Math.ceil(progress * MAX_PROGRESS * 1.0f / INT_TOTAL_PERCENT);
    }

    /**
     * 按百分比设置进度
     *
     * @param progress 百分比进度(0-100)
     */
    public void setProgress(int progress) {
        // Values above 100 clamp to the full 50000 and negatives to 0. postInvalidate lets this be
        // called from a non-UI thread.
        if (progress > INT_TOTAL_PERCENT) {
            this.progress = (int) getVirtualProgress(INT_TOTAL_PERCENT);
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = (int) getVirtualProgress(progress);
        }
        postInvalidate();
    }

    /**
     * 按比例设置进度
     *
     * @param progress 进度比例(0-1)
     */
    public void setProgress(float progress) {
        if (progress > 1) {
            this.progress = MAX_PROGRESS;
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            // Truncated toward zero, e.g. 0.5f gives 25000.
            this.progress = (int) (progress * MAX_PROGRESS);
        }
        postInvalidate();
    }

    /**
     * 设置是否展示进度条中间的文字
     *
     * @param showText 是否展示
     */
    public void setShowText(boolean showText) {
        // The change shows on the next redraw, since this setter requests none.
        this.showText = showText;
    }
}
