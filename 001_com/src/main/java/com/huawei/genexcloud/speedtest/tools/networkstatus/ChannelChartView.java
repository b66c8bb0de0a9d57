/*
 * Draws nearby Wi-Fi networks as colored humps over a channel axis, with each peak placed at the
 * network's channel and rising with its RSSI. setData copies the list, picks the top of the dBm
 * scale from the strongest signal and calls arrangeDraw. arrangeDraw builds the ordered axis
 * entries in textList, with -1 markers where channels are skipped, and sizes curveWidth so the
 * axis fills the view's width. onDraw then draws curves, grid lines and channel labels, finding
 * each x by walking textList with the same steps. onLayout must run first, because setData does no
 * layout while mWidth is 0, and every bounds change re-runs setData on the stored list.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNearbyWifiInfo;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class ChannelChartView extends View {


    public static final String TAG = "ChannelChartView";
    private static final int CHANNEL_1 = 1;
    private static final int CHANNEL_13 = 13;
    private static final int CHANNEL_GAP_2 = 2;
    private static final int CHANNEL_GAP_4 = 4;
    private static final int CHANNEL_36 = 36;
    private static final int DEFAUT_HEIGHT_DIP = 160;
    private static final int CHANNEL_64 = 64;
    private static final int CHANNEL_149 = 149;
    private static final int CHANNEL_165 = 165;
    private static final int STRENGHTH_MIN = -100;
    private static final float X_AXIS_ALPHA = 0.20f;
    private static final float BASE_LINE_ALPHA = 0.07f;
    private static final float TEXT_SIZE_SCALE_RATE = 0.8f;
    private static final int INT_255 = 0xff;
    private static final float GRADIENT_START_ALPHA = 0.2f;
    private static final float GRADIENT_END_ALPHA = 0.0f;
    private static final int INT_3 = 3;
    private static final int INT_6 = 6;
    private static final int VALUE_10 = 10;
    private static final float FLOAT_QUARTER = 0.25f;
    private static final int INT_7 = 7;
    public static final float HALF = 0.5f;
    public static final String TEXT_WIDTH_REFERENCE = "88";
    private static final int STRENGHTH_MINUS_80 = -80;
    private static final float FLOAT_1F = 1.0f;
    /**
     * Marker stored in textList where a run of unused channels is left out; it takes 0.75 of a
     * curve width on the axis and is drawn as three dots.
     */
    private static final int COLLEPSE = -1;
    private static final float FLOAT_3F = 3.0f;
    private static final float FLOAT_30F = 30.0f;
    private static final float FLOAT_15F = 15.0f;
    private static final float FLOAT_20F = 20.0f;
    private static final float FLOAT_10F = 10.0f;
    private static final float FLOAT_2F = 2.0f;
    private static final float FLOAT_8F = 8.0f;
    private static final float FLOAT_5F = 5.0f;
    /**
     * Multiplier for the Bézier control point height: a quadratic curve reaches half its control
     * point's height at its midpoint, so doubling the height puts the apex exactly at the RSSI y.
     */
    private static final int CONTROL_POINT_INDEX = 2;
    private static final int INT_24 = 24;
    private static final int INT_COLOR = 0xffffff;
    private static final float FLOAT_24F = 24.0f;
    public static final int MINUS_100 = -100;
    private static final int STRENGHTH_MINUS_60 = -60;
    private static final int STRENGHTH_MINUS_40 = -40;
    private static final int STRENGHTH_MINUS_20 = -20;
    private static final int STRENGHTH_MAX = 0;

    private Paint curvePaint;
    private Paint curveTextPaint;
    private Paint baseLinePaint;
    private Paint gradientPaint;
    private Paint scaleTextPaint;


    /**
     * Curves, fills and labels take their color by list index modulo this length, so the ninth
     * network reuses the first color.
     */
    private int[] curveStrokeColors = {
            Color.parseColor("#FAD455"), // jaune
            Color.parseColor("#FA8855"), // orange
            Color.parseColor("#97E387"), // vert
            Color.parseColor("#87BDE3"), // bleu clair
            Color.parseColor("#5F76FA"), // bleu
            Color.parseColor("#E55D5D"), // Rouge
            Color.parseColor("#46D0C1"), // cyan foncé
            Color.parseColor("#B58EEA"), // violet
    };
    private Path curvePath;
    private Path gradientPath;


    /**
     * One vertical fade per curve color, 160 dp tall from the top of the view and clamped below
     * that; it is indexed like curveStrokeColors.
     */
    private Shader gridentShders[];
    private ArrayList<SCNearbyWifiInfo> itemBeanList;
    /**
     * Channels that must appear on the axis; the TreeSet keeps them ascending and drops
     * duplicates, which arrangeDraw relies on when it measures gaps.
     */
    private TreeSet<Integer> channelSet;
    private SCNearbyWifiInfo itemBean;
    /**
     * Pixels per dBm, recomputed at each draw so that minValue sits on mOriginY and maxValue sits
     * maxTopY pixels from the top.
     */
    private float mIntervalY;
    /**
     * Y of the x-axis, originBottom pixels above the view's bottom; it is set in onLayout.
     */
    private float mOriginY;
    private float mxDimentionTextY;
    private float mxDimentionCollepseY;
    private float mOriginX;
    private int txtGap;
    private int mWidth;
    private int mHeight;
    /**
     * Bottom and top of the dBm scale; setData sets minValue to -100 and maxValue to 0, -20 or
     * -40.
     */
    private int minValue;
    private int maxValue;
    private int originLeft;
    private int originBottom;
    private int curveStrokeWidth;
    private int baseLineStrokeWidth;
    /**
     * Axis entries in drawing order: channels, midpoint channels inserted between groups in 1-13,
     * and COLLEPSE markers. getChannelX and drawChannelText both walk this list.
     */
    private ArrayList<Integer> textList;
    private int curveTextGap;
    private int scaleTextSize;
    /**
     * Width of one curve in pixels; it starts at 30 dp and arrangeDraw replaces it so that all
     * axis entries fit between mOriginX and mWidth.
     */
    private int curveWidth;
    /**
     * Space kept between the top of the view and the top of the scale.
     */
    private int maxTopY;

    public ChannelChartView(Context context) {
        this(context, null);
    }

    public ChannelChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts every fixed size from dp to pixels before init builds the paints, because init
     * reads curveStrokeWidth, baseLineStrokeWidth and scaleTextSize.
     */
    public ChannelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        curvePath = new Path();
        gradientPath = new Path();
        itemBeanList = new ArrayList<SCNearbyWifiInfo>();
        channelSet = new TreeSet<Integer>();
        textList = new ArrayList<Integer>();
        originBottom = DisplayUtil.dip2px(getContext(), FLOAT_20F);
        maxTopY = DisplayUtil.dip2px(getContext(), FLOAT_15F);
        curveWidth = DisplayUtil.dip2px(getContext(), FLOAT_30F);
        curveStrokeWidth = DisplayUtil.dip2px(getContext(), HALF);
        baseLineStrokeWidth = DisplayUtil.dip2px(getContext(), FLOAT_1F);
        scaleTextSize = DisplayUtil.dip2px(getContext(), FLOAT_8F);
        txtGap = DisplayUtil.dip2px(getContext(), FLOAT_3F);
        curveTextGap = DisplayUtil.dip2px(getContext(), FLOAT_3F);
        init();
    }

    /**
     * Creates the paints and shaders once. gradientPaint keeps the default fill style, so the path
     * drawn with it fills the area under each curve. The closing setData call only stores an empty
     * list, because mWidth is still 0.
     */
    private void init() {
        curvePaint = new Paint();
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        curveTextPaint = new Paint();
        curveTextPaint.setStrokeWidth(FLOAT_1F);
        curveTextPaint.setAntiAlias(true);
        curveTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), FLOAT_8F));

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(FLOAT_2F);

        baseLinePaint = new Paint();
        baseLinePaint.setStrokeWidth(baseLineStrokeWidth);
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setColor(getBaseLineStrokeColor());

        scaleTextPaint = new Paint();
        scaleTextPaint.setStrokeWidth(baseLineStrokeWidth);
        scaleTextPaint.setAntiAlias(true);
        scaleTextPaint.setColor(Color.WHITE);
        scaleTextPaint.setTextSize(scaleTextSize);

        originLeft = DisplayUtil.dip2px(getContext(), FLOAT_15F);

        gridentShders = new Shader[curveStrokeColors.length];
        for (int i = 0; i < curveStrokeColors.length; i++) {
            gridentShders[i] = new LinearGradient(
                    0,
                    0,
                    0,
                    DisplayUtil.dip2px(getContext(), DEFAUT_HEIGHT_DIP),
                    getColorWithAlpha(GRADIENT_START_ALPHA, curveStrokeColors[i]),
                    getColorWithAlpha(GRADIENT_END_ALPHA, curveStrokeColors[i]),
                    Shader.TileMode.CLAMP);
        }
        setData(new ArrayList<SCNearbyWifiInfo>());
    }

    /**
     * 带透明度的颜色
     *
     * @param alpha 透明比 0-1，代表0%-100%
     * @param color 颜色
     * @return 带透明度的颜色
     */
    public static int getColorWithAlpha(float alpha, int color) {
        // Scales alpha to 0-255 and clamps it (0.2 gives 51, 0x33), then puts it in the top byte
        // over the color's RGB bits, dropping any alpha the color had.
        final int alphaInt = Math.min(INT_255, Math.max(0, (int) (alpha * INT_255)));
        return (alphaInt << INT_24) + (INT_COLOR & color);
    }

    /**
     * 获取信号值对应的高度（Y轴坐标值）
     *
     * @param value 信号值
     * @return 信号值对应的Y轴坐标
     */
    public float getValueY(int value) {
        // Weaker signals map lower on screen: with mOriginY 300, interval 4.25 and value -60, y is
        // 300 + (-40 × 4.25) = 130.
        return mOriginY + ((MINUS_100 - value) * mIntervalY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label color is read from resources again on every draw rather than kept from init.
        scaleTextPaint.setColor(ResUtil.getSkinColor(getContext(),R.color.white));
        // This must be set before any drawing, because getValueY and getChannelY use it. Curves
        // are drawn first so that grid lines and labels are painted over them.
        mIntervalY = (mOriginY - maxTopY) / (maxValue - minValue);

        //绘制波形
        drawCurves(canvas, itemBeanList);

        //绘制基线
        drawBaseLine(canvas);

        //绘制底部文字
        drawChannelText(canvas);
    }

    /**
     * These fixed channels are added on every rebuild, so the axis always shows 1, 13, 36, 64, 149
     * and 165, even with no networks.
     */
    private void addBaseData() {
        channelSet.add(CHANNEL_1);
        channelSet.add(CHANNEL_13);
        channelSet.add(CHANNEL_36);
        channelSet.add(CHANNEL_64);
        channelSet.add(CHANNEL_149);
        channelSet.add(CHANNEL_165);
    }

    /**
     * Rebuilds the axis from itemBeanList: clears both collections, restores the current text
     * size, adds the fixed channels and each network's neighbours, then lays them out.
     */
    private void arrangeDraw() {
        channelSet.clear();
        textList.clear();
        scaleTextPaint.setTextSize(scaleTextSize);

        addBaseData();
        // 添加前后两个邻信道
        for (SCNearbyWifiInfo bean : itemBeanList) {
            channelSet.add(getLeftNeighbour(bean.getWifiChannelID()));
            channelSet.add(getRightNeighbour(bean.getWifiChannelID()));
        }

        // Walks the sorted channels. A jump of more than 4 adds a COLLEPSE marker worth half a
        // unit, a jump of exactly 4 within 1-13 inserts the channel between (adding no unit), and
        // each channel adds one unit. With only the fixed channels, the list is
        // 1,-1,13,-1,36,-1,64,-1,149,-1,165 and channelTimes is 8.5.
        int channelIndex = CHANNEL_1;
        float channelTimes = 0.0f;
        Iterator<Integer> iterator = channelSet.iterator();
        while (iterator.hasNext()) {
            int channel = iterator.next();
            if (channel - channelIndex > CHANNEL_GAP_4) {
                textList.add(COLLEPSE);
                channelTimes += HALF;
            } else {
                if (channel <= CHANNEL_13) {
                    if (channel - channelIndex == CHANNEL_GAP_4) {
                        // Non-overlapping groups
                        textList.add(channel - CHANNEL_GAP_2);
                    }
                }
            }
            textList.add(channel);
            channelTimes += FLOAT_1F;
            channelIndex = channel;
        }

        // 重叠信道的数量
        // Number of overlapped channels
        int channelTempCount = 0;
        // 上一个信道
        // Last channel
        int lastChannel = -100;
        // Counts channels in 1-13 that lie within 2 of the previous one, since each such pair
        // shares half a unit. For example, channels 1, 5, 7, 13 give one overlap (7 after 5).
        iterator = channelSet.iterator();
        while (iterator.hasNext()) {
            int channel = iterator.next();
            // The set is ascending, so no channel after the first one above 13 can count.
            if (channel > CHANNEL_13) {
                break;
            }

            // 遇到折叠标记时重新开始统计
            if (channel == COLLEPSE) {
                lastChannel = -100;
                continue;
            }

            // 如果相隔<=2就属于重叠
            // If the gap is less than or equal to 2, it is considered as overlap.
            if (channel - lastChannel <= CHANNEL_GAP_2) {
                channelTempCount++;
            }
            lastChannel = channel;
        }
        // Divides the free width by the units left after overlaps; with only the fixed channels,
        // 955 px over 8.5 gives 112 px per curve.
        curveWidth = (int) ((mWidth - mOriginX) / (channelTimes - channelTempCount * HALF));

        // If a two-digit label is wider than half a curve, shrinks the text to 0.8 of its size
        // (truncated to whole pixels) and rebuilds. The recursive call reads scaleTextSize again,
        // so this repeats until the label fits.
        if (scaleTextPaint.measureText(TEXT_WIDTH_REFERENCE) > curveWidth * HALF) {
            scaleTextSize *= TEXT_SIZE_SCALE_RATE;
            scaleTextPaint.setTextSize(scaleTextSize);
            arrangeDraw();
            postInvalidate();
        }
        Paint.FontMetrics fontMetricsInt = scaleTextPaint.getFontMetrics();
        // Baseline offset that centers text vertically on a given y: half the font's full height
        // minus its descent.
        float dy = (fontMetricsInt.bottom - fontMetricsInt.top) * HALF - fontMetricsInt.bottom;
        // Channel labels and collapse dots are centered in the originBottom band below the axis.
        mxDimentionTextY = mOriginY + originBottom * HALF + dy;
        mxDimentionCollepseY = mOriginY + originBottom * HALF;
    }

    /**
     * 绘制波形
     *
     * @param canvas        画布
     * @param nearbyWifiBeanList 数据集
     */
    private void drawCurves(Canvas canvas, ArrayList<SCNearbyWifiInfo> nearbyWifiBeanList) {
        try {
            for (int i = 0; i < nearbyWifiBeanList.size(); i++) {
                itemBean = nearbyWifiBeanList.get(i);
                curvePath.reset();
                gradientPath.reset();
                curvePaint.setColor(curveStrokeColors[i % curveStrokeColors.length]);

                float x = getChannelX(itemBean.getWifiChannelID());
                float y = getChannelY(itemBean.getRssi());
                curvePath.moveTo(x - curveWidth * HALF, mOriginY);
                curvePath.quadTo(x, mOriginY - (mOriginY - y) * CONTROL_POINT_INDEX, x + (curveWidth * HALF), mOriginY);
                canvas.drawPath(curvePath, curvePaint);

                gradientPaint.setShader(gridentShders[i % curveStrokeColors.length]);
                gradientPath.moveTo(x - curveWidth * HALF, mOriginY);
                gradientPath.quadTo(x, mOriginY - (mOriginY - y) * CONTROL_POINT_INDEX, x + (curveWidth * HALF), mOriginY);
                canvas.drawPath(gradientPath, gradientPaint);

                curveTextPaint.setColor(curveStrokeColors[i % curveStrokeColors.length]);
                canvas.drawText(itemBean.getWiFiName(),
                        x - (curveTextPaint.measureText(itemBean.getWiFiName()) * HALF),
                        y - curveTextGap,
                        curveTextPaint);
            }
        } catch (IndexOutOfBoundsException e) {
            LogManager.d(TAG, "Unexpected IndexOutOfBoundsException during the draw.");  // catch IndexOutOfBounds Exception
        }
    }

    /**
     * Walks textList with the same steps as drawChannelText: half a curve between entries up to
     * 13, a full curve above 13, and 0.75 of a curve into and out of a COLLEPSE marker. An exact
     * match returns that entry's x. A channel between two entries is placed back from the later
     * one by a quarter curve per channel, and an unmatched channel returns mOriginX. With
     * curveWidth 100, mOriginX 45 and entries 1, 3, 5, 7, channel 6 lands at 245 − 25 = 220.
     */
    private float getChannelX(int channel) {
        float originWidth = mOriginX;
        float lastChannelTmp = FLOAT_1F;
        Iterator<Integer> iterator = textList.iterator();
        while (iterator.hasNext()) {
            int channelTmp = iterator.next();
            if (channelTmp == COLLEPSE) {
                originWidth += curveWidth * HALF;
                originWidth += getCollepseChannelWidth() * HALF;
            } else if (channelTmp == CHANNEL_1) {
                originWidth = mOriginX;
                originWidth += curveWidth * HALF;
            } else {
                if (lastChannelTmp == COLLEPSE) {
                    originWidth += curveWidth * HALF;
                    originWidth += getCollepseChannelWidth() * HALF;
                } else {
                    if (channelTmp > CHANNEL_13) {
                        originWidth += curveWidth;
                    } else {
                        originWidth += curveWidth * HALF;
                    }
                }
            }

            if (channel == channelTmp) {
                return originWidth;
            }

            // A channel of 1 returns the first entry's x without comparing it.
            if (channel == CHANNEL_1) {
                return originWidth;
            }

            //正常情况,前面的信道和连续信道之间的值
            //channel：信道是普遍信道；
            //channelTmp：信道是连续信道；
            //lastChannelTmp：是上一个信道
            if (channel < channelTmp && channel > lastChannelTmp) {
                return originWidth - ((channelTmp - channel) * getXperChannel());
            }
            lastChannelTmp = channelTmp;
        }
        return mOriginX;
    }

    private float getCollepseChannelWidth() {
        return curveWidth * HALF;
    }

    /**
     * A quarter curve per channel number, so two channels (one step in 1-13) span half a curve and
     * four channels (one step above 13) span a full curve.
     */
    private float getXperChannel() {
        return curveWidth * FLOAT_QUARTER;
    }

    /**
     * Same mapping as getValueY, applied to a network's RSSI.
     */
    private float getChannelY(int rssi) {
        return mOriginY + (MINUS_100 - rssi) * mIntervalY;
    }

    /**
     * 绘制基线及刻度文字
     *
     * @param canvas canvas
     */
    private void drawBaseLine(Canvas canvas) {
        Paint.FontMetrics fontMetricsInt = scaleTextPaint.getFontMetrics();
        float dy = (fontMetricsInt.bottom - fontMetricsInt.top) * HALF - fontMetricsInt.bottom;
        if (maxValue == STRENGHTH_MAX) {
            drawBaseLineWhenMax0(canvas, dy);
        } else if (maxValue == STRENGHTH_MINUS_20) {
            baseLinePaint.setColor(getMxAxisStrokeColor());
            canvas.drawLine(mOriginX, mOriginY, mWidth, mOriginY, baseLinePaint);

            baseLinePaint.setColor(getBaseLineStrokeColor());
            canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_80), mWidth, getValueY(STRENGHTH_MINUS_80), baseLinePaint);
            canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_60), mWidth, getValueY(STRENGHTH_MINUS_60), baseLinePaint);
            canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_40), mWidth, getValueY(STRENGHTH_MINUS_40), baseLinePaint);

            // The width of "-80" is used for every label, placing each label txtGap to the left of
            // mOriginX.
            float txtWidth = scaleTextPaint.measureText(String.valueOf(STRENGHTH_MINUS_80));
            canvas.drawText(String.valueOf(STRENGHTH_MINUS_80), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_80) + dy, scaleTextPaint);
            canvas.drawText(String.valueOf(STRENGHTH_MINUS_60), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_60) + dy, scaleTextPaint);
            canvas.drawText(String.valueOf(STRENGHTH_MINUS_40), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_40) + dy, scaleTextPaint);
        } else if (maxValue == STRENGHTH_MINUS_40) {
            baseLinePaint.setColor(getMxAxisStrokeColor());
            canvas.drawLine(mOriginX, mOriginY, mWidth, mOriginY, baseLinePaint);

            baseLinePaint.setColor(getBaseLineStrokeColor());

            canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_80), mWidth, getValueY(STRENGHTH_MINUS_80), baseLinePaint);
            canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_60), mWidth, getValueY(STRENGHTH_MINUS_60), baseLinePaint);

            float txtWidth = scaleTextPaint.measureText(String.valueOf(STRENGHTH_MINUS_80));
            canvas.drawText(String.valueOf(STRENGHTH_MINUS_80), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_80) + dy, scaleTextPaint);
            canvas.drawText(String.valueOf(STRENGHTH_MINUS_60), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_60) + dy, scaleTextPaint);

        }
    }

    /**
     * Same drawing as the other branches, for a scale that tops out at 0, so it adds the -20 line.
     */
    private void drawBaseLineWhenMax0(Canvas canvas, float dy) {
        baseLinePaint.setColor(getMxAxisStrokeColor());
        canvas.drawLine(mOriginX, mOriginY, mWidth, mOriginY, baseLinePaint);

        baseLinePaint.setColor(getBaseLineStrokeColor());

        canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_80), mWidth, getValueY(STRENGHTH_MINUS_80), baseLinePaint);
        canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_60), mWidth, getValueY(STRENGHTH_MINUS_60), baseLinePaint);
        canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_40), mWidth, getValueY(STRENGHTH_MINUS_40), baseLinePaint);
        canvas.drawLine(mOriginX, getValueY(STRENGHTH_MINUS_20), mWidth, getValueY(STRENGHTH_MINUS_20), baseLinePaint);

        float txtWidth = scaleTextPaint.measureText(String.valueOf(STRENGHTH_MINUS_80));
        canvas.drawText(String.valueOf(STRENGHTH_MINUS_80), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_80) + dy, scaleTextPaint);
        canvas.drawText(String.valueOf(STRENGHTH_MINUS_60), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_60) + dy, scaleTextPaint);
        canvas.drawText(String.valueOf(STRENGHTH_MINUS_40), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_40) + dy, scaleTextPaint);
        canvas.drawText(String.valueOf(STRENGHTH_MINUS_20), mOriginX - txtWidth - txtGap, getValueY(STRENGHTH_MINUS_20) + dy, scaleTextPaint);
    }

    /**
     * Grid lines use the white skin color at 7% alpha, and the x-axis uses 20%.
     */
    private int getBaseLineStrokeColor() {
        return getColorWithAlpha(BASE_LINE_ALPHA, ResUtil.getSkinColor(getContext(),R.color.white));
    }

    private int getMxAxisStrokeColor() {
        return getColorWithAlpha(X_AXIS_ALPHA, ResUtil.getSkinColor(getContext(),R.color.white));
    }

    /**
     * 绘制底部信道文字
     *
     * @param canvas canvas
     */
    private void drawChannelText(Canvas canvas) {
        int lastChannelTmp = 1;
        float originWidth = mOriginX;
        Iterator<Integer> iterator = textList.iterator();
        while (iterator.hasNext()) {
            int channelTmp = iterator.next();
            if (channelTmp == COLLEPSE) {
                // The dots are treated as 7 dp wide, so starting 3.5 dp left of x centers them.
                float collapseSymbolWidth = DisplayUtil.dip2px(getContext(), INT_7);
                originWidth = originWidth + curveWidth * HALF;
                originWidth += getCollepseChannelWidth() * HALF;
                float txtWidth = collapseSymbolWidth * HALF;
                drawCollepse(canvas, originWidth - txtWidth, mxDimentionCollepseY, scaleTextPaint);
            } else if (channelTmp == CHANNEL_1) {
                float txtWidth = scaleTextPaint.measureText(String.valueOf(channelTmp));
                originWidth = mOriginX;
                originWidth += curveWidth * HALF;
                canvas.drawText(String.valueOf(CHANNEL_1), originWidth - (txtWidth * HALF), mxDimentionTextY, scaleTextPaint);
            } else {
                float txtWidth = scaleTextPaint.measureText(String.valueOf(channelTmp));
                if (lastChannelTmp == COLLEPSE) {
                    originWidth += curveWidth * HALF;
                    originWidth += getCollepseChannelWidth() * HALF;
                } else {
                    if (channelTmp > CHANNEL_13) {
                        originWidth += curveWidth;
                    } else {
                        originWidth += curveWidth * HALF;
                    }
                }

                canvas.drawText(String.valueOf(channelTmp), originWidth - (txtWidth * HALF), mxDimentionTextY, scaleTextPaint);
            }
            lastChannelTmp = channelTmp;
        }
    }

    /**
     * 左邻信道
     */
    private int getLeftNeighbour(final int channel) {
        if (channel >= CHANNEL_1 && channel <= CHANNEL_13) {
            // 1-13信道中，双数信道的左邻信道是单数信道
            // Among channels 1-13, even-numbered channels have odd-numbered neighbors on the left.
            if (channel % CHANNEL_GAP_2 == 0) {
                return channel - 1;
            } else {
                return channel;
            }
        } else if (channel >= CHANNEL_36 && channel <= CHANNEL_64) {
            return Math.max(channel - (channel - CHANNEL_36) % CHANNEL_GAP_4, CHANNEL_36);
        } else if (channel > CHANNEL_149 && channel <= CHANNEL_165) {
            return Math.max(channel - (channel - CHANNEL_149) % CHANNEL_GAP_4, CHANNEL_149);
        }
        return channel;
    }

    /**
     * 右邻信道
     */
    private int getRightNeighbour(final int channel) {
        if (channel >= CHANNEL_1 && channel <= CHANNEL_13) {
            // 1-13信道中，双数信道的右邻信道是单数信道
            // Among channels 1-13, even-numbered channels have odd-numbered neighbors on the right.
            if (channel % CHANNEL_GAP_2 == 0) {
                return channel + 1;
            } else {
                return channel;
            }
        } else if (channel >= CHANNEL_36 && channel <= CHANNEL_64) {
            int tmp = (channel - CHANNEL_36) % CHANNEL_GAP_4;
            if (tmp == 0) {
                return channel;
            } else {
                return Math.min(channel + (CHANNEL_GAP_4 - tmp), CHANNEL_64);
            }
        } else if (channel >= CHANNEL_149 && channel <= CHANNEL_165) {
            int tmp = (channel - CHANNEL_149) % CHANNEL_GAP_4;
            if (tmp == 0) {
                return channel;
            } else {
                return Math.min(channel + (CHANNEL_GAP_4 - tmp), CHANNEL_165);
            }
        }
        return channel;
    }

    /**
     * Three points 3 dp apart; each point's size is the paint's stroke width.
     */
    private void drawCollepse(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawPoint(x, y, paint);
        canvas.drawPoint(x + DisplayUtil.dip2px(getContext(), INT_3), y, paint);
        canvas.drawPoint(x + DisplayUtil.dip2px(getContext(), INT_6), y, paint);
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);
        // The origin is recomputed only when bounds change, leaving the bottom originBottom pixels
        // for labels. The axis layout is then rebuilt from the current data.
        if (isChanged) {
            mWidth = getWidth();
            mHeight = getHeight();
            mOriginX = originLeft;
            mOriginY = mHeight - originBottom;
            // Passes a copy because setData clears itemBeanList before adding the argument;
            // passing the field itself would empty it.
            setData(new ArrayList<SCNearbyWifiInfo>(itemBeanList));
        }
    }

    /**
     * Stores a copy of the networks. Once the view has a width, it also picks the top of the dBm
     * scale and rebuilds the axis before requesting a redraw. A null list is ignored.
     */
    public void setData(ArrayList<SCNearbyWifiInfo> data) {
        if (data == null)
            return;

        // Text shrinking in arrangeDraw restarts from 8 dp for every new data set.
        scaleTextSize = DisplayUtil.dip2px(getContext(), FLOAT_8F);
        this.itemBeanList.clear();
        this.itemBeanList.addAll(data);
        // 宽度未赋值时还不需要刷新
        if (mWidth == 0) {
            return;
        }

        // Chooses the scale top from the strongest RSSI: above -20 gives 0, above -40 gives -20,
        // and anything else gives -40, so -35 gives -20. The value is set inside the loop, so an
        // empty list keeps the previous maxValue.
        int max = STRENGHTH_MIN;
        for (int i = 0; i < this.itemBeanList.size(); i++) {
            if (max < this.itemBeanList.get(i).getRssi()) {
                max = this.itemBeanList.get(i).getRssi();
            }
            if (max > STRENGHTH_MINUS_20) {
                maxValue = STRENGHTH_MAX;
            } else if (max > STRENGHTH_MINUS_40) {
                maxValue = STRENGHTH_MINUS_20;
            } else {
                maxValue = STRENGHTH_MINUS_40;
            }
        }
        minValue = STRENGHTH_MIN;
        arrangeDraw();
        postInvalidate();
    }

}
