/*
 * Draws the last 60 signal-strength samples as a line with a gradient fill beneath it. Behind the
 * line are a grid with value labels, a unit label and four time labels. Samples reach the
 * fixed-length queue through offerRecentValue, setData or setQueuedData, and each of these
 * requests a redraw. setType chooses the value range and the number of grid lines, and onLayout
 * fixes the origin from the view size. onDraw then recomputes the pixel scales from both and draws
 * the grid, unit, time labels and curve, in that order. Integer.MIN_VALUE and Integer.MAX_VALUE in
 * the queue act as markers: the stroked line bridges short MIN_VALUE runs flat and breaks at
 * MAX_VALUE, while the fill continues across both.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.util.FixedLengthQueue;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.Iterator;
import java.util.List;

public class SignalStrengthFlowChart extends View {

    /**
     * Queue capacity, and also the basis of the x scale: onDraw divides the plot width into 59
     * gaps, so 60 samples reach from the y axis to the right edge.
     */
    public static final int MAX_SAMPLE_COUNT = 60;

    public static final String UNIT_DBM = "dBm";

    public static final String UNIT_DB = "dB";

    public static final String TYPE_SS_SINR = "SSSINR";

    public static final String TYPE_SS_RSRQ = "SSRSRQ";

    public static final String TYPE_SS_RSRP = "SSRSRP";

    public static final String TYPE_SINR = "SINR";

    public static final String TYPE_RSRQ = "RSRQ";

    public static final String TYPE_RSRP = "RSRP";

    public static final String TYPE_RSSI = "RSSI";

    public static final String TYPE_RSCP = "RSCP";

    /**
     * Factor used to center text on a grid line or a time tick.
     */
    public static final float HALF = 0.5f;

    /**
     * Alpha fractions passed to getColorWithAlpha, so grid lines come out fainter than the x axis.
     */
    private static final float BASE_LINE_ALPHA = 0.07f;
    private static final float X_AXIS_ALPHA = 0.2f;
    private static final int ALPHA_MAX = 255;

    private static final String GRIDENT_COLOR = "#657CFC";

    private static final float ALPHA_START = 0.3f;

    private static final float ALPHA_END = 0.0f;

    public static final String TYPE_SIGNAL = "Signal";

    private String type;

    private static final int DEFAUT_HEIGHT_DIP = 130;

    private static final int INT_MINUS_30 = -30;

    private static final int VALUE_10 = 10;

    private static final int VALUE_0 = 0;

    private static final int INT_24 = 24;

    private static final float FLOAT_20F = 20f;

    private static final float FLOAT_10F = 10f;

    private static final int INT_20 = 20;

    private static final int INT_40 = 40;

    private static final int INT_2 = 2;

    private static final int INT_3 = 3;

    private static final float FLOAT_8F = 8f;

    private static final float FLOAT_5F = 5f;

    private static final float FLOAT_3F = 3f;

    private static final float FLOAT_1F = 1f;

    private static final int INT_MINUS_60 = -60;

    private static final int INT_MINUS_140 = -140;

    private static final int INT_MINUS_120 = -120;

    private static final int INT_MINUS_40 = -40;

    /**
     * Mask that keeps only the RGB bytes of a color so a new alpha byte can be placed above them.
     */
    private static final int INT_COLOR = 0xffffff;

    /**
     * Number of consecutive MIN_VALUE markers that drawCurve bridges with a flat segment before it
     * lifts the pen.
     */
    private static final int FLAT_MAX_COUNT = 3;
    /**
     * Queue of data to be plotted, oldest values on the left and newest values on the right
     */
    FixedLengthQueue<Integer> strengthFlow;
    /**
     * Left offset of the origin
     */
    private int originLeft;
    /**
     * Width and height of the View
     */
    private int mWidth;
    /**
     * Read only to place myOrigin; both sizes stay zero until the first changed layout.
     */
    private int mHeight;
    /**
     * x, y coordinates of the chart origin in the View, myOrigin = mHeight - originBottom
     */
    private float mxOrigin;
    private float myOrigin;
    /**
     * Pixels per sample on the x axis and pixels per unit of signal strength on the y axis
     */
    private float mxInterval;
    /**
     * Recomputed at the start of every onDraw, because they depend on the layout size and the
     * current range.
     */
    private float myInterval;
    /**
     * Color curve, width, base line width
     */
    private int curveStrokeColor = Color.parseColor(GRIDENT_COLOR);
    private int curveStrokeWidth;
    /**
     * Number of interior grid lines; the value range is split into baseLineCount + 1 equal integer
     * steps.
     */
    private int baseLineCount;
    private int scaleTextSize;
    private int baseLineStrokeWidth;
    /**
     * Same 20dp as originLeft, so a full queue starts its curve exactly on the y axis.
     */
    private int minLeftX;
    private int maxTopY;// Left x of the curve area and top margin of the chart
    /**
     * Curve, gradient, base line and the most left scale value paint
     */
    private Paint curvePaint;
    private Paint gradientPaint;
    private Paint baseLinePaint;
    private Paint scaleTextPaint;
    private Path curvePath = new Path();
    private Path gradientPath = new Path();
    /**
     * Bottom and top of the plotted range, set only by setType; onDraw divides by their
     * difference, so they must differ.
     */
    private int minValue;
    private int maxValue;
    private int unitMarginTopPx;
    private int unitMarginLeftPx;
    /**
     * Space below the x axis that holds the time labels.
     */
    private int originBottom;
    private String txtNow = "";
    private String txt20sBefore = "";
    private String txt40sBefore = "";
    private String txt60sBefore = "";
    /**
     * Horizontal gap between a scale label and the y axis.
     */
    private int txtGap;

    public SignalStrengthFlowChart(Context context) {
        this(context, null);
    }

    public SignalStrengthFlowChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixel sizes are converted from dp before init runs, because init copies curveStrokeWidth,
     * baseLineStrokeWidth and scaleTextSize into the paints.
     */
    public SignalStrengthFlowChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originBottom = DisplayUtil.dip2px(getContext(), FLOAT_20F);
        maxTopY = DisplayUtil.dip2px(getContext(), FLOAT_10F);
        minLeftX = DisplayUtil.dip2px(getContext(), FLOAT_20F);

        curveStrokeWidth = DisplayUtil.dip2px(getContext(), FLOAT_1F);
        baseLineStrokeWidth = DisplayUtil.dip2px(getContext(), FLOAT_1F);
        scaleTextSize = DisplayUtil.dip2px(getContext(), FLOAT_8F);
        txtGap = DisplayUtil.dip2px(getContext(), FLOAT_3F);
        unitMarginTopPx = DisplayUtil.dip2px(getContext(), FLOAT_10F);
        unitMarginLeftPx = DisplayUtil.dip2px(getContext(), FLOAT_5F);
        txtNow = getContext().getString(R.string.txt_time_now);
        // The number is formatted into the localized resource strings, so the 20s and 40s labels
        // share one pattern style with the one-minute label.
        txt20sBefore = String.format(getContext().getString(R.string.txt_time_20s_before), INT_20);
        txt40sBefore = String.format(getContext().getString(R.string.txt_time_40s_before), INT_40);
        txt60sBefore = String.format(getContext().getString(R.string.txt_time_1min_before), 1);
        init();
    }

    /**
     * Draws the x axis, then baseLineCount grid lines with their values. For RSRP (-140 to -60, 3
     * lines) the step is 80 / 4 = 20, giving -120, -100 and -80. For RSRQ (-30 to 0, 2 lines) the
     * step is 30 / 3 = 10, giving -20 and -10.
     */
    private void drawBaseLineNew(Canvas canvas) {
        float fontHeight = (scaleTextPaint.getFontMetrics().bottom - scaleTextPaint.getFontMetrics().top);

        // Offset that vertically centers the scale text on its grid line
        float top = scaleTextPaint.getFontMetrics().bottom - fontHeight * HALF;

        // Horizontal axis
        baseLinePaint.setColor(getColorWithAlpha(X_AXIS_ALPHA, getSkinAxisOrScaleTextColor()));
        // The x axis runs from the origin to the right edge at the y of minValue.
        canvas.drawLine(mxOrigin, myOrigin, mWidth, myOrigin, baseLinePaint);

        // Draw the grid
        baseLinePaint.setColor(getColorWithAlpha(BASE_LINE_ALPHA, getSkinAxisOrScaleTextColor()));
        for (int i = 1; i <= baseLineCount; i++) {
            // The step uses integer division, so grid values and labels are whole numbers even
            // when the range does not divide evenly.
            canvas.drawLine(mxOrigin, getValueY(minValue + i * ((maxValue - minValue) / (baseLineCount + 1))),
                    mWidth, getValueY(minValue + i * ((maxValue - minValue) / (baseLineCount + 1))), baseLinePaint);
            float textStringWidth =
                    scaleTextPaint.measureText(String.valueOf(minValue + i * ((maxValue - minValue) / (baseLineCount + 1))));
            // The label is right-aligned txtGap to the left of the axis, and its baseline is
            // shifted by the font offset so the text sits centered on the line.
            canvas.drawText(String.valueOf(minValue + i * ((maxValue - minValue) / (baseLineCount + 1))),
                    mxOrigin - textStringWidth - txtGap, getValueY(minValue + i * ((maxValue - minValue) / (baseLineCount + 1))) - top,
                    scaleTextPaint);
        }
    }

    /**
     * Builds the stroked path and the fill path together from the queue, advancing one mxInterval
     * per entry. Real values move y, and markers keep the last y.
     */
    private void drawCurve(Canvas canvas) {
        if (null == strengthFlow || 0 == strengthFlow.size()) {
            return;
        }
        float startX = trimQueueAndGetStartX();// Shear data queue and traversing to calculate its starting point
        // Trimming can empty the queue when it held only markers, and then nothing is drawn.
        if (strengthFlow.peek() == null) {
            return;
        }
        float y = getYbyValue(strengthFlow.peek());// a value of the curve y coordinates of the corresponding pixel point
        float x = startX;

        initDrawingStartPoint(x, y);

        // flat line count, used to call curvePath.lineTo() to draw horizontal lines
        int flatCount = FLAT_MAX_COUNT;

        // According to the value in the FIFO queue for each data value, calculate the drawing value drawn
        Iterator<Integer> iterator = strengthFlow.iterator();
        while (iterator.hasNext()) {
            Integer strength = iterator.next();// A data corresponding signal strength value
            // The first three MIN_VALUE markers extend the line horizontally at the last y; from
            // the fourth on, the stroke only moves without drawing.
            if (Integer.valueOf(Integer.MIN_VALUE).equals(strength)) {// It is a virtual value, the data is not currently supported
                if (flatCount > 0) {
                    x += mxInterval;
                    curvePath.lineTo(x, y);
                    gradientPath.lineTo(x, y);
                    flatCount--;
                } else {
                    x += mxInterval;
                    curvePath.moveTo(x, y);
                    gradientPath.lineTo(x, y);
                }
            } else if (Integer.valueOf(Integer.MAX_VALUE).equals(strength)) {// is the gap value
                x += mxInterval;
                curvePath.moveTo(x, y);
                gradientPath.lineTo(x, y);
            } else {// Actual data
                int value = strength;
                y = getYbyValue(value);
                curvePath.lineTo(x, y);
                gradientPath.lineTo(x, y);
                x += mxInterval;
                flatCount = FLAT_MAX_COUNT;
            }
        }
        canvas.drawPath(curvePath, curvePaint);
        // The fill is closed down to the axis at the right edge, so the region between the curve
        // and the x axis is shaded.
        gradientPath.lineTo(mWidth, myOrigin);
        gradientPath.close();
        canvas.drawPath(gradientPath, gradientPaint);
    }

    /**
     * Places the labels along the x axis. The one-minute label starts at the origin, and the 40s
     * and 20s labels are centered on samples 20 and 40. The "now" label ends one interval before
     * the right edge, and every baseline sits text size plus 5dp below the axis.
     */
    private void drawTimeText(Canvas canvas) {
        // Show illustration, Now, 20 seconds ago, 40 seconds ago, 1 minute ago the time
        float textWidthNow = scaleTextPaint.measureText(txtNow);
        float textWidthSeconds20 = scaleTextPaint.measureText(txt20sBefore);
        float textWidthSeconds40 = scaleTextPaint.measureText(txt40sBefore);
        canvas.drawText(txt60sBefore, mxOrigin, myOrigin + scaleTextSize + DisplayUtil.dip2px(getContext(), 5f), scaleTextPaint);
        canvas.drawText(txt40sBefore, mxOrigin + mxInterval * INT_20 - textWidthSeconds40 * HALF,
                myOrigin + scaleTextSize + DisplayUtil.dip2px(getContext(), 5f), scaleTextPaint);
        canvas.drawText(txt20sBefore, mxOrigin + mxInterval * INT_40 - textWidthSeconds20 * HALF,
                myOrigin + scaleTextSize + DisplayUtil.dip2px(getContext(), 5f), scaleTextPaint);
        canvas.drawText(txtNow, mWidth - textWidthNow - mxInterval, myOrigin + scaleTextSize + DisplayUtil.dip2px(getContext(), 5f),
                scaleTextPaint);
    }

    /**
     * The unit depends on the type: power-like types show dBm and quality ratios show dB. A type
     * outside both groups gets no unit label.
     */
    private void drawUnitText(Canvas canvas) {
        switch (type) {
            case TYPE_RSSI:
            case TYPE_RSRP:
            case TYPE_RSCP:
            case TYPE_SIGNAL:
            case TYPE_SS_RSRP:
                canvas.drawText("(" + UNIT_DBM + ")", unitMarginLeftPx, unitMarginTopPx, scaleTextPaint);
                break;
            case TYPE_RSRQ:
            case TYPE_SINR:
            case TYPE_SS_RSRQ:
            case TYPE_SS_SINR:
                canvas.drawText("(" + UNIT_DB + ")", unitMarginLeftPx, unitMarginTopPx, scaleTextPaint);
                break;
        }
    }

    //The color of the input alpha value and the color RGB
    //return: new color
    public static int getColorWithAlpha(float alpha, int color) {
        // The alpha fraction is scaled to 0..255, truncated and clamped, then shifted into the top
        // byte; for example, 0.2 gives 51 and 0.07 gives 17. Adding it to the masked RGB acts as a
        // bitwise OR because the bytes do not overlap.
        return (Math.min(ALPHA_MAX, Math.max(0, (int) (alpha * ALPHA_MAX))) << 24) + (color & INT_COLOR);
    }

    /**
     * Get coordinates and illustrations draw the skin color
     *
     * @return int
     */
    private int getSkinAxisOrScaleTextColor() {
        return ResUtil.getSkinColor(getContext(), R.color.white);
    }

    /**
     * Incoming signal intensity, returns the y coordinate of the signal strength value in the illustration
     *
     * @param strengthValue strength value
     */
    private float getYbyValue(int strengthValue) {
        // minValue maps to myOrigin and maxValue to maxTopY, with y growing downward. With
        // myOrigin 400, myInterval 4.625 and minValue -140, a value of -100 gives 400 - 185 = 215.
        // Values outside the range are not clamped.
        return (minValue - strengthValue) * myInterval + myOrigin;
    }

    /**
     * Incoming signal strength value, returns the corresponding y-axis coordinate
     *
     * @param strengthValue signal strength value
     */
    public float getValueY(int strengthValue) {
        // Same mapping as getYbyValue, exposed publicly and used for the grid lines.
        return (minValue - strengthValue) * myInterval + myOrigin;
    }

    /**
     * Creates the sample queue and the four paints. It must run after the constructor's dp
     * conversions and before any drawing.
     */
    private void init() {
        strengthFlow = new FixedLengthQueue<>(MAX_SAMPLE_COUNT);
        originLeft = DisplayUtil.dip2px(getContext(), FLOAT_20F);
        curvePaint = new Paint();
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(curveStrokeColor);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(DisplayUtil.dip2px(getContext(), FLOAT_3F));
        curvePaint.setPathEffect(cornerPathEffect);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(baseLineStrokeWidth);
        // The fill gradient spans a fixed 130dp from the top of the view, and CLAMP keeps the
        // transparent end color below that.
        Shader gradientShader = new LinearGradient(0, 0, 0, DisplayUtil.dip2px(getContext(), DEFAUT_HEIGHT_DIP), getColorWithAlpha(ALPHA_START,
                Color.parseColor(GRIDENT_COLOR)), getColorWithAlpha(ALPHA_END, Color.parseColor(GRIDENT_COLOR)), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradientShader);
        baseLinePaint = new Paint();
        baseLinePaint.setStrokeWidth(baseLineStrokeWidth);
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        scaleTextPaint = new Paint();
        scaleTextPaint.setStrokeWidth(baseLineStrokeWidth);
        scaleTextPaint.setAntiAlias(true);
        scaleTextPaint.setColor(Color.WHITE);
        scaleTextPaint.setTextSize(scaleTextSize);
        originLeft = DisplayUtil.dip2px(getContext(), FLOAT_20F);
        // A default type guarantees a non-zero range before the first onDraw divides by it.
        setType(TYPE_RSSI);
    }

    /**
     * The fill path starts on the axis directly below the first point, so the path closed in
     * drawCurve encloses the area under the curve.
     */
    private void initDrawingStartPoint(float x, float y) {
        curvePath.reset();
        curvePath.moveTo(x, y);
        gradientPath.reset();
        gradientPath.moveTo(x, myOrigin);
        gradientPath.lineTo(x, y);
    }

    // Drop leading placeholder values and compute the x coordinate where the curve starts
    private float trimQueueAndGetStartX() {
        // Short queues are pushed right so the newest sample still ends at the edge; with 30
        // samples the curve starts 30 intervals in. Leading markers are polled out of the queue
        // for good, and each one moves the start one more interval right.
        float startX = minLeftX + mxInterval * (MAX_SAMPLE_COUNT - strengthFlow.size());
        while ((strengthFlow.peek() != null) && ((Integer.valueOf(Integer.MIN_VALUE).equals(strengthFlow.peek()) || Integer.valueOf(
                Integer.MAX_VALUE).equals(strengthFlow.peek())))) {
            strengthFlow.poll();
            // Each dropped value moves the start one interval to the right
            startX += mxInterval;
        }
        return startX;
    }

    /**
     * Appends one sample to the queue and schedules a redraw.
     */
    public void offerRecentValue(int value) {
        strengthFlow.offer(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        scaleTextPaint.setColor(getSkinAxisOrScaleTextColor());
        // 59 is MAX_SAMPLE_COUNT minus one gaps between 60 points. For a 1000px width with a 60px
        // origin, each sample is 940 / 59 ≈ 15.93px apart.
        mxInterval = (mWidth - mxOrigin) / 59.0f;
        // Maps the value range onto the height between the top margin and the axis. For example,
        // (400 - 30) / 80 gives 4.625px per dBm for RSRP.
        myInterval = (myOrigin - maxTopY) / (float) (maxValue - minValue);
        // The curve is drawn last so it lies over the grid and the labels.
        drawBaseLineNew(canvas);
        drawUnitText(canvas);
        drawTimeText(canvas);
        drawCurve(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The size and origin are only refreshed when the bounds change, so onDraw reuses them
        // across frames.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            mxOrigin = originLeft;
            myOrigin = mHeight - originBottom;// y value original point (originLeft, originBottom) coordinates
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each value is queued and a redraw requested, and Android merges repeated invalidate calls
     * into one pending draw. An empty list changes nothing and requests no redraw.
     */
    public void setData(List<Integer> valueList) {
        for (int value : valueList) {
            strengthFlow.offer(value);
            invalidate();
        }
    }

    /**
     * Replaces the queue reference with the caller's queue, which drawCurve later polls when it
     * drops leading markers.
     */
    public void setQueuedData(FixedLengthQueue<Integer> strengthFlow) {
        this.strengthFlow = strengthFlow;
        invalidate();
    }

    /**
     * Sets the plotted range and grid count for the type. A type without a case keeps the previous
     * range but still changes the unit label. postInvalidate can be called from a non-UI thread.
     */
    public void setType(String type) {
        this.type = type;
        switch (type) {
            case TYPE_RSRP:
                baseLineCount = INT_3;
                maxValue = INT_MINUS_60;
                minValue = INT_MINUS_140;
                break;
            case TYPE_RSSI:
                baseLineCount = INT_3;
                maxValue = INT_MINUS_40;
                minValue = INT_MINUS_120;
                break;
            case TYPE_RSRQ:
                baseLineCount = INT_2;
                maxValue = VALUE_0;
                minValue = INT_MINUS_30;
                break;
            case TYPE_SINR:
                baseLineCount = INT_3;
                maxValue = INT_40;
                minValue = INT_MINUS_40;
                break;
            case TYPE_RSCP:
                baseLineCount = INT_3;
                maxValue = INT_MINUS_40;
                minValue = INT_MINUS_120;
                break;
            case TYPE_SS_RSRP:
                baseLineCount = INT_3;
                maxValue = INT_MINUS_60;
                minValue = INT_MINUS_140;
                break;
            case TYPE_SS_RSRQ:
                baseLineCount = INT_2;
                maxValue = VALUE_0;
                minValue = INT_MINUS_30;
                break;
            case TYPE_SS_SINR:
                baseLineCount = INT_3;
                maxValue = INT_40;
                minValue = INT_MINUS_40;
                break;
            case TYPE_SIGNAL:
                baseLineCount = INT_3;
                maxValue = INT_MINUS_40;
                minValue = INT_MINUS_120;
                break;
        }
        postInvalidate();
    }
}
