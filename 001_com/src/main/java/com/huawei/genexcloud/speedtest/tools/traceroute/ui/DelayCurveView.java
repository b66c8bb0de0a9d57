/*
 * Draws the background grid of a traceroute delay chart. It has a thick baseline, four lighter
 * gridlines above it, ms labels for each level, a hop-count caption at the bottom right, and a red
 * dashed line at 20 ms. updateData widens the ms per gridline when a delay reaches the top line
 * and requests a redraw. The labels and the dashed line then move, while gridline spacing stays
 * fixed at 32 dp. onLayout sets the horizontal step that decides where the dashed line ends. No
 * data points are stored here.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.Locale;

public class DelayCurveView extends View {
    private static final String TAG = "DelayCurveView";

    /**
     * Y坐标最大的的默认值
     */
    private static final int Y_MAX_COORDINATE_DEFAULT = 10;

    /**
     * Y坐标最大的的默认值步长
     */
    private static final int Y_MAX_COORDINATE_STEP = 10;

    /**
     * Y轴坐标最大值
     */
    private static final int Y_MAX_COORDINATE = 460;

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
     * Width of one of the 30 horizontal divisions; it is 8 px until the first layout pass replaces
     * it.
     */
    private float xStep = 8;

    /**
     * X轴的等分数
     */
    private static final int DATA_MAX_SIZE = 30;

    /**
     * 虚线对应的时延值
     */
    private static final int DASHED_LINE_NUM = 20;

    /**
     * Y轴最大坐标值
     */
    private int yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT;

    /**
     * 左侧文字的宽度
     */
    private float leftTextWidth = dp2px(30);

    /**
     * 底部文字的高度
     */
    private float bottomTextHeight = dp2px(18);

    public DelayCurveView(Context context) {
        super(context);
    }

    public DelayCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * dp 转 px
     *
     * @param dip dp值
     * @return px值
     */
    private int dp2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 绘制时延限值的红色虚线
     *
     * @param canvas 画布
     */
    private void drawRedLine(Canvas canvas) {
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(dp2px(8));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(ResUtil.getSkinColor(R.color.color_traceroute_delay_chart_red_line));
        Paint mLinePaint = new Paint();
        // Dash pattern: 20 px drawn, then a 10 px gap, starting with no offset.
        PathEffect effects = new DashPathEffect(new float[]{20, 10}, 0);
        mLinePaint.setPathEffect(effects);
        mLinePaint.setColor(ResUtil.getSkinColor(R.color.color_traceroute_delay_chart_red_line));
        // The 20 ms level in pixels. With the default 16 ms per 32 dp gridline it sits 40 dp above
        // the baseline; after a rescale to 18.075 ms it drops to about 35.4 dp.
        float startY = getHeight() - bottomTextHeight * 2 - (yLineDistance / delayInterval) * DASHED_LINE_NUM;
        float startX = leftTextWidth;
        // Ends after 29 of the 30 steps, one step short of the right edge, because xStep is (width
        // − left text width) / 30.
        float stopX = xStep * (DATA_MAX_SIZE - 1) + startX;
        canvas.drawLine(startX, startY, stopX, startY, mLinePaint);
        // Locale.ENGLISH keeps the formatted number in ASCII digits; the text is right-aligned at
        // the line's end, 10 px above it.
        canvas.drawText(String.format(Locale.ENGLISH, getContext().getString(R.string.delay_limit_120), DASHED_LINE_NUM),
                xStep * (DATA_MAX_SIZE - 1) + leftTextWidth, getHeight() - bottomTextHeight * 2 - (yLineDistance / delayInterval) * DASHED_LINE_NUM - 10, mPaint);
    }

    /**
     * 画X轴最大跳数。
     *
     * @param canvas 画布
     */
    private void drawXHop(Canvas canvas) {
        TextPaint mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ResUtil.getSkinColor(R.color.color_game_test_text));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(dp2px(10));

        // 绘制跳数
        int dp20 = dp2px(20);
        // The caption's left edge sits 20 dp from the right edge, on the bottom text row one text
        // height above the bottom.
        canvas.drawText(getContext().getString(R.string.tools_traceroute_hop_count), getWidth() - dp20,
                getHeight() - bottomTextHeight, mPaint);
    }

    /**
     * 画Y轴坐标线
     *
     * @param canvas 画布
     */
    private void drawYLine(Canvas canvas) {
        //主轴线
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(ResUtil.getSkinColor(R.color.color_divider_line));
        float startX = leftTextWidth;
        // The baseline sits two bottom-text heights above the bottom, leaving room for the caption
        // row; every other y is measured up from it.
        float startY = getHeight() - bottomTextHeight * 2;
        float stopX = getWidth();
        float stopY = getHeight() - bottomTextHeight * 2;
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);

        //四条y轴线
        mPaint.setColor(ResUtil.getSkinColor(R.color.color_divider_line));
        mPaint.setStrokeWidth(2);
        // Gridline i+1 lies (i+1) × 32 dp above the baseline, so with yCount 4 the top line is 128
        // dp up.
        for (int i = 0; i < yCount; i++) {
            startX = leftTextWidth;
            startY = getHeight() - bottomTextHeight * 2 - (i + 1) * (yLineDistance);
            stopX = getWidth();
            stopY = getHeight() - bottomTextHeight * 2 - (i + 1) * (yLineDistance);
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
        //画y轴
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ResUtil.getSkinColor(R.color.color_game_test_text));
        mPaint.setTextSize(dp2px(8));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Five labels for levels 0 to 4, each showing i × delayInterval truncated to whole ms; at
        // 18.075 ms per line the top label reads 72ms.
        for (int i = 0; i <= 4; i++) {
            //文本左下角所在坐标
            float startX1 = leftTextWidth - 10;
            float startY1 = getHeight() - bottomTextHeight * 2 - (i * yLineDistance);
            canvas.drawText((int) (delayInterval * i) + "ms", startX1, startY1, mPaint);
        }
        // Drawn last so the dashed line lies over the gridlines.
        drawRedLine(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXHop(canvas);
        drawYLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on each layout so the dashed line follows the current width. For example, a
        // width of 1000 px with an 83 px left text width gives about 30.57 px per step.
        xStep = (float) (getWidth() - leftTextWidth) / DATA_MAX_SIZE;
    }

    /**
     * 重绘
     *
     * @param hasWindowFocus 获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Redraws whenever the window regains focus.
            invalidate();
            requestLayout();
        }
    }

    /**
     * 重置各个参数
     */
    public void reset() {
        yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT;
        // Going back to 16 ms per gridline makes the labels read 0 to 64 ms again.
        delayInterval = DEFAULT_DELAY_INTRL;
        invalidate();
        requestLayout();
    }

    /**
     * 传入Y轴最大的延迟值
     *
     * @param yMaxCoordinate y轴最大值
     */
    public void setYMaxCoordinate(int yMaxCoordinate) {
        this.yMaxCoordinate = yMaxCoordinate;
    }

    /**
     * 更新数据
     *
     * @param delay 延迟
     */
    public void updateData(float delay) {
        delay = Math.min(delay, Y_MAX_COORDINATE);
        yMaxCoordinate = Math.max(yMaxCoordinate, (int) delay);
        // Same rounding as CurveView: up to the next multiple of 10 within 10 to 100, and left
        // unrounded above 100.
        for (int i = 0; i < 10; i++) {
            if (yMaxCoordinate <= Y_MAX_COORDINATE_DEFAULT + i * Y_MAX_COORDINATE_STEP) {
                yMaxCoordinate = Y_MAX_COORDINATE_DEFAULT + i * Y_MAX_COORDINATE_STEP;
                break;
            }
        }
        // Rescales once the delay reaches the top gridline; the 460 ms cap is already divisible by
        // 4 and gives 115 ms per line.
        if (delay >= yCount * delayInterval) {
            float temp = delay;
            // Steps by whole ms to a multiple of 4 while keeping the fractional part.
            while ((int) temp % yCount != 0) {
                temp++;
            }
            delayInterval = temp / yCount;
        }
        // The redraw shows the new labels, and the layout pass also recomputes xStep.
        invalidate();
        requestLayout();
    }
}
