/*
 * Draws a traceroute delay chart: a dot per reported hop with its delay printed above, straight
 * lines joining the dots, and hop numbers along the bottom. updateData appends a point, widens the
 * Y scale when a delay reaches the top gridline, and triggers a redraw. onDraw recomputes every
 * position from pointList with the current scale, so earlier points move when the scale grows.
 * reset restores the default scale and the nine default hop labels and clears all points. All y
 * positions are measured up from a baseline two bottom-text heights above the view's bottom edge.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class CurveView extends View {
    private static final String TAG = "CurveView";

    /**
     * 默认最大跳数
     */
    public static final int DEFAULT_HOP_COUNT = 9;

    /**
     * Y坐标最大的的默认值
     */
    public static final int Y_MAX_COORDINATE_DEFAULT = 10;

    /**
     * Y坐标最大的的默认值步长
     */
    public static final int Y_MAX_COORDINATE_STEP = 10;

    /**
     * Y轴坐标最大值
     */
    public static final int Y_MAX_COORDINATE = 460;

    /**
     * hop相邻之间的默认像素值
     */
    public static final int X_INTERVAL = 30;

    /**
     * 默认延迟间隔值
     */
    private static final float DEFAULT_DELAY_INTRL = 16;

    /**
     * Y刻度个数
     */
    int yCount = 4;

    /**
     * Y轴延迟间隔值
     */
    float delayInterval = DEFAULT_DELAY_INTRL;

    /**
     * Y轴两条线之间的距离
     */
    float yLineDistance = dp2px(32);

    /**
     * hop集合
     */
    private List<Integer> hopCountList;

    /**
     * Y轴最大坐标值
     */
    private int yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT;

    /**
     * 底部文字的高度
     */
    private float bottomTextHeight = dp2px(18);


    /**
     * 折线点的集合
     */
    List<Point> pointList = new ArrayList<>();

    public CurveView(Context context) {
        super(context);
        init();
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * dp 转 px
     *
     * @param dip dp值
     * @return px值
     */
    private int dp2px(int dip) {
        // Field initializers call this; that works because they run after the View super
        // constructor has set up resources.
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 32 dp gives
        // 88.5, stored as 88.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 默认的x轴刻度位置
     */
    private float defaultXInterval = dp2px(X_INTERVAL);

    /**
     * 边距
     */
    private final float defaultLeftInterval = dp2px(20);

    /**
     * 连接相邻的折线点。
     *
     * @param canvas 画布
     */
    private void drawChartLine(Canvas canvas) {
        // With no points there is nothing to join; a single point also draws no segment, because
        // segments start from the second point.
        if (pointList == null || pointList.size() == 0) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setColor(ResUtil.getSkinColor(getContext(), R.color.color_traceroute_delay_chart_circle));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < pointList.size(); i++) {
            LogManager.i(TAG, "hopCount = " + pointList.get(i).x);
            // Each segment runs from the previous point to this one, so n points give n-1
            // segments.
            if (i != 0) {
                // Uses the same mapping as drawCircle so lines meet the dots. X is (hop-1) steps
                // after the left margin plus 3 dp, and Y is the baseline minus delay times pixels
                // per ms (yLineDistance/delayInterval). Example: hop 3 at 40 ms with the default
                // 16 ms per 32 dp gridline lies two steps right of hop 1 and 80 dp above the
                // baseline.
                canvas.drawLine(dp2px(3) + (pointList.get(i - 1).x - 1) * defaultXInterval + defaultLeftInterval,
                        getHeight() - bottomTextHeight * 2 - (yLineDistance / delayInterval) * pointList.get(i - 1).y,
                        dp2px(3) + (pointList.get(i).x - 1) * defaultXInterval + defaultLeftInterval, getHeight() - bottomTextHeight * 2 - (yLineDistance / delayInterval) * pointList.get(i).y,
                        mPaint);
            }
        }
    }

    /**
     * 在线的交叉点画圆。
     *
     * @param canvas 画布
     */
    private void drawCircle(Canvas canvas) {
        if (pointList == null || pointList.size() == 0) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setColor(ResUtil.getSkinColor(getContext(), R.color.color_traceroute_delay_chart_circle));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(8 * 2);
        mPaint.setTextAlign(Paint.Align.LEFT);
        TextPaint mPaintText = new TextPaint();
        mPaintText.setColor(ResUtil.getSkinColor(getContext(), R.color.color_game_test_text));
        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(2);
        mPaintText.setTextAlign(Paint.Align.RIGHT);
        mPaintText.setTextSize(dp2px(10));
        for (int i = 0; i < pointList.size(); i++) {
            float x = (pointList.get(i).x - 1) * defaultXInterval + defaultLeftInterval + dp2px(3);
            float y = getHeight() - bottomTextHeight * 2 - (yLineDistance / delayInterval) * pointList.get(i).y;
            // The radius is 8 raw pixels, not dp, so the dot's size varies with screen density.
            canvas.drawCircle(x, y, 8, mPaint);
            // Prints the rounded delay right-aligned just past the dot's centre and 8 dp above it.
            canvas.drawText("" + pointList.get(i).y, x + dp2px(3), y - dp2px(8), mPaintText);

        }
    }

    /**
     * 画x轴最大跳数。
     *
     * @param canvas 画布
     */
    private void drawXHopCount(Canvas canvas) {
        TextPaint mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ResUtil.getSkinColor(getContext(), R.color.color_game_test_text));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(dp2px(10));
        //文本左下角所在坐标
        float startX1 = defaultLeftInterval;
        // Labels run from 1 to the list size by position, not by the stored hop values; the nine
        // defaults plus one reported hop above nine give ten labels.
        for (int i = 0; i < hopCountList.size(); i++) {
            canvas.drawText(i + 1 + "", startX1, getHeight() - bottomTextHeight, mPaint);
            if (i != hopCountList.size() - 1) {
                startX1 = startX1 + defaultXInterval;
            }
        }
    }

    /**
     * 初始化。
     */
    private void init() {
        // Seeds nine labels so the axis shows hops 1 to 9 before any data arrives; reset reseeds
        // the same way.
        hopCountList = new ArrayList<>();
        for (int i = 1; i <= DEFAULT_HOP_COUNT; i++) {
            hopCountList.add(i);
        }
    }

    /**
     * Returns the value rounded by updateData or last passed to setYMaxCoordinate.
     */
    public int getYMaxCoordinate() {
        return yMaxCoordinate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order decides overlap: labels first, then dots, then lines, so segments are painted over
        // the dots.
        drawXHopCount(canvas);
        drawCircle(canvas);
        drawChartLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 重绘
     *
     * @param hasWindowFocus 获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Redraws whenever the window regains focus.
        if (hasWindowFocus) {
            invalidate();
            requestLayout();
        }
    }

    /**
     * 重置各个参数
     */
    public void reset() {
        yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT;
        // Clears before refilling so the nine default labels are not duplicated.
        hopCountList.clear();
        pointList.clear();
        for (int i = 1; i <= DEFAULT_HOP_COUNT; i++) {
            hopCountList.add(i);
        }
        // Restoring 16 ms per gridline brings the top gridline back to 64 ms.
        delayInterval = DEFAULT_DELAY_INTRL;
        defaultXInterval = dp2px(X_INTERVAL);
        invalidate();
        requestLayout();
    }

    /**
     * 传入Y轴最大的延迟值
     *
     * @param yMaxCoordinate y轴最大值
     */
    public void setYMaxCoordinate(int yMaxCoordinate) {
        // Stores the value without redrawing; a later updateData may still raise it and round it.
        this.yMaxCoordinate = yMaxCoordinate;
    }

    /**
     * 更新数据
     *
     * @param delay 延迟
     * @param hop   跳数
     */
    public void updateData(float delay, int hop) {
        // Caps the delay at 460 ms so one extreme hop cannot stretch the scale without limit; the
        // capped value is also the one plotted.
        delay = Math.min(delay, Y_MAX_COORDINATE);
        yMaxCoordinate = Math.max(yMaxCoordinate, (int) delay);
        // Rounds yMaxCoordinate up to the next multiple of 10 between 10 and 100: 37 becomes 40
        // and 100 stays 100. Anything above 100 is left unrounded, because the loop ends at i = 9.
        for (int i = 0; i < DEFAULT_HOP_COUNT + 1; i++) {
            if (yMaxCoordinate <= Y_MAX_COORDINATE_DEFAULT + i * Y_MAX_COORDINATE_STEP) {
                yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT + i * Y_MAX_COORDINATE_STEP;
                break;
            }
        }
        // Rescales only when the delay reaches the top gridline (4 × interval, 64 ms at first), so
        // the interval only grows until reset.
        if (delay >= yCount * delayInterval) {
            float temp = delay;
            // Steps up by whole ms until the integer part divides by 4, keeping the fraction: 70.3
            // → 71.3 → 72.3 gives 18.075 ms per gridline, so the top line sits just above the
            // delay.
            while ((int) temp % yCount != 0) {
                temp++;
            }
            // 用最大的延迟/Y刻度个数 = 每个延迟间隔的延迟值
            delayInterval = temp / yCount;
        }
        // Adds a label only for hops past nine, since hops 1 to 9 already have default labels.
        if (hop > DEFAULT_HOP_COUNT) {
            hopCountList.add(hop);
        }
        // Stores the hop as x and the capped delay, rounded to whole ms, as y; the draw methods
        // map these to pixels.
        Point point = new Point(hop, Math.round(delay));
        pointList.add(point);
        // invalidate redraws with the new scale, and requestLayout also asks for a new layout
        // pass.
        invalidate();
        requestLayout();
    }
}
