/*
 * Plots up to 50 latency samples per network, Wi-Fi and mobile, as two smoothed curves over a
 * horizontal grid with millisecond labels and a legend. addSpeed caps and stores a sample, grows
 * the y axis maximum to a multiple of 60 and rebuilds both paths; onLayout turns the view size and
 * that maximum into pixels per sample (xStep), pixels per millisecond (yStep) and the grid
 * interval, then rebuilds the paths again. getPath feeds points one by one into composePath and
 * ends with finishPath; both share the three-point window in xLast..yLast3. onDraw draws text on
 * the normal canvas, then flips it vertically so grid and path y values are measured upward from
 * the bottom.
 */
package com.huawei.hms.petalspeed.speedtest.sence.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.petalspeed.speedtest.sence.R;
import com.huawei.skinner.car.utils.SkinResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeedCurveView extends View {
    /**
     * The 50 is also hard-coded in addSpeed's limit, composePath's last index, finishPath and the
     * xStep division.
     */
    public static final int DATA_MAX_SIZE = 50;
    private static final String MOBILE_LINE_COLOR = "#657CFC";
    /**
     * Latency drawn as a red dashed line once the axis reaches it; drawCoordinate skips the grey
     * grid line at the same value.
     */
    public static final int RED_LINE_Y_COORDINATE = 120;
    private static final String WIFI_LINE_COLOR = "#9C76E4";
    /**
     * Samples are capped at this value, which is also the largest axis maximum addSpeed's rounding
     * loop reaches.
     */
    public static final int Y_MAX_COORDINATE = 600;
    public static final int Y_MAX_COORDINATE_DEFAULT = 60;
    public static final int Y_MAX_COORDINATE_STEP = 60;
    /**
     * Length in pixels of the short coloured line before each legend label.
     */
    public final int smallLineWidth;
    private float bottomTextWidth;
    /**
     * 5 shows the mobile legend, 4 the Wi-Fi legend, 6 both and 7 (the default) neither.
     */
    private int curveType;
    private float leftTextWidth;
    private Paint paint;
    private Path pathMobile;
    private Path pathWifi;
    private List<Long> speedMobileList;
    private List<Long> speedWifiList;
    private TextPaint textPaint;
    private float topTextWidth;
    /**
     * xLast..yLast3 hold the last three points seen by composePath; they are only meaningful
     * during one getPath call.
     */
    private float xLast;
    private float xLast2;
    private float xLast3;
    /**
     * Pixels between consecutive samples; the constructor value holds until the first onLayout.
     */
    private float xStep;
    /**
     * Milliseconds between grid lines, one sixth of the axis maximum.
     */
    private int yCoordinateStep;
    private float yLast;
    private float yLast2;
    private float yLast3;
    private int yMaxCoordinate;
    /**
     * Pixels per millisecond of latency.
     */
    private float yStep;

    /**
     * The initial steps match a 60 ms axis and apply until onLayout computes real ones; init must
     * come after the widths because it places the empty paths at the plot origin.
     */
    public SpeedCurveView(Context context) {
        super(context);
        this.smallLineWidth = dp2px(12.0f);
        this.xStep = 8.0f;
        this.yCoordinateStep = 20;
        this.yMaxCoordinate = 60;
        this.yStep = 10.0f;
        this.leftTextWidth = (float) dp2px(36.0f);
        this.bottomTextWidth = (float) dp2px(18.0f);
        this.topTextWidth = (float) dp2px(18.0f);
        this.curveType = 7;
        init();
    }

    // Appends a point to the path, smoothing the line with cubic segments built from the last three points
    private void composePath(Path path, float x, float y, int index) {
        if (index == 0) {
            path.moveTo(x, y);
            this.xLast = x;
            this.yLast = y;
        } else if (index == 1) {
            this.xLast2 = x;
            this.yLast2 = y;
        } else if (index == 2) {
            float x1 = this.xLast;
            float x2 = this.xLast2;
            float y1 = this.yLast;
            float y2 = this.yLast2;
            path.cubicTo(((x2 - x1) / 6.0f) + x1, ((y2 - y1) / 6.0f) + y1, x2 - ((x - x1) / 6.0f), y2 - ((y - y1) / 6.0f), x2, y2);
            this.xLast3 = x;
            this.yLast3 = y;
        } else if (index == 49) {
            float x3 = this.xLast3;
            float y3 = this.yLast3;
            path.cubicTo(((x3 - this.xLast) / 6.0f) + this.xLast2, ((y3 - this.yLast) / 6.0f) + this.yLast2, x3 - ((x - this.xLast2) / 6.0f), y3 - ((y - this.yLast2) / 6.0f), x3, y3);
            path.cubicTo(((x - this.xLast2) / 6.0f) + x3, ((y - this.yLast2) / 6.0f) + y3, x - ((x - x3) / 6.0f), y - ((y - y3) / 6.0f), x, y);
        } else {
            float x2 = this.xLast2;
            float x3 = this.xLast3;
            float y2 = this.yLast2;
            float y3 = this.yLast3;
            path.cubicTo(((x3 - this.xLast) / 6.0f) + x2, ((y3 - this.yLast) / 6.0f) + y2, x3 - ((x - x2) / 6.0f), y3 - ((y - y2) / 6.0f), x3, y3);
            this.xLast = this.xLast2;
            this.yLast = this.yLast2;
            this.xLast2 = this.xLast3;
            this.yLast2 = this.yLast3;
            this.xLast3 = x;
            this.yLast3 = y;
        }
    }

    private int dp2px(float dpValue) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 1.5 is 18.5 before truncation, giving
        // 18.
        return (int) ((getResources().getDisplayMetrics().density * dpValue) + 0.5d);
    }

    /**
     * Runs on the flipped canvas: seven lines for 0 to 6 grid steps, starting 2 px above the
     * bottom label band.
     */
    private void drawCoordinate(Canvas canvas) {
        float yStepTmp = this.bottomTextWidth + 2.0f;
        for (int i = 0; i <= 6; i++) {
            int coordinate = this.yCoordinateStep * i;
            // A {4, 0} dash is solid; it undoes the red dashed effect drawText may have left on
            // the shared paint.
            this.paint.setPathEffect(new DashPathEffect(new float[]{4.0f, 0.0f}, 0.0f));
            if (120 != coordinate) {
                if (i == 0) {
                    this.paint.setColor(SkinResUtils.getSkinColor(getContext(), R.color.game_line_bottom));
                } else {
                    this.paint.setColor(SkinResUtils.getSkinColor(getContext(), R.color.game_line));
                }
                float left = this.leftTextWidth;
                // The line spans 49 steps, from the first sample's x to the fiftieth's.
                canvas.drawLine(left, yStepTmp, (this.xStep * 49.0f) + left, yStepTmp, this.paint);
            }
            yStepTmp += ((float) this.yCoordinateStep) * this.yStep;
        }
    }

    private void drawCurve(Canvas canvas) {
        // Wi-Fi is drawn first so the mobile curve lies on top where they cross.
        this.paint.setPathEffect(new DashPathEffect(new float[]{4.0f, 0.0f}, 0.0f));
        this.paint.setColor(Color.parseColor("#9C76E4"));
        canvas.drawPath(this.pathWifi, this.paint);
        this.paint.setColor(Color.parseColor("#657CFC"));
        canvas.drawPath(this.pathMobile, this.paint);
    }

    @SuppressLint({"ResourceAsColor"})
    private void drawText(Canvas canvas) {
        this.textPaint.setColor(SkinResUtils.getSkinColor(getContext(), R.color.color_game_test_text));
        this.textPaint.setTextSize((float) dp2px(8.0f));
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        int i = 0;
        while (i <= 6) {
            canvas.drawText(i * this.yCoordinateStep + "ms", this.leftTextWidth - 10.0f, (((float) getHeight()) - this.bottomTextWidth) - ((((float) this.yCoordinateStep) * this.yStep) * ((float) i)), this.textPaint);
            i++;
        }
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize((float) dp2px(10.0f));
        String mobileText = getContext().getString(R.string.mobile_net_delay);
        float initXPosition = this.leftTextWidth;
        int mobileCheckType = this.curveType;
        // The mobile legend comes first; if present, the Wi-Fi legend starts after its text plus
        // 16 dp.
        if (mobileCheckType == 5 || mobileCheckType == 6) {
            this.paint.setColor(Color.parseColor("#657CFC"));
            float startX = initXPosition + 20.0f;
            float stopX = ((float) this.smallLineWidth) + startX;
            canvas.drawLine(startX, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) - 2.0f, stopX, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) - 2.0f, this.paint);
            float startX2 = stopX + 10.0f;
            canvas.drawText(mobileText, startX2, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) + this.textPaint.getFontMetrics().descent, this.textPaint);
            initXPosition = startX2 + this.textPaint.measureText(mobileText) + ((float) dp2px(16.0f));
        }
        int wifiCheckType = this.curveType;
        if (wifiCheckType == 4 || wifiCheckType == 6) {
            this.paint.setColor(Color.parseColor("#9C76E4"));
            float startX3 = initXPosition + 20.0f;
            float stopX2 = ((float) this.smallLineWidth) + startX3;
            canvas.drawLine(startX3, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) - 2.0f, stopX2, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) - 2.0f, this.paint);
            canvas.drawText(getContext().getString(R.string.wifi_net_delay), stopX2 + 10.0f, (((float) getHeight()) - (this.bottomTextWidth / 2.0f)) + this.textPaint.getFontMetrics().descent, this.textPaint);
        }
        // The 120 ms threshold line and its label appear only once the axis maximum reaches 120.
        if (this.yMaxCoordinate >= 120) {
            this.textPaint.setTextSize((float) dp2px(8.0f));
            this.paint.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f));
            this.paint.setColor(Color.parseColor("#FFDB5157"));
            float left = this.leftTextWidth;
            canvas.drawLine(left, (((float) getHeight()) - this.bottomTextWidth) - (this.yStep * 120.0f), (this.xStep * 49.0f) + left, (((float) getHeight()) - this.bottomTextWidth) - (this.yStep * 120.0f), this.paint);
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            this.textPaint.setColor(Color.parseColor("#FFDB5157"));
            canvas.drawText(String.format(Locale.ENGLISH, getContext().getString(R.string.delay_limit_120), 120), (this.xStep * 49.0f) + this.leftTextWidth, ((((float) getHeight()) - this.bottomTextWidth) - (this.yStep * 120.0f)) - this.textPaint.getFontMetrics().descent - 10.0f, this.textPaint);
        }
    }

    /**
     * x starts at the left label width and grows by xStep; y is the bottom band plus latency times
     * yStep, e.g. 30 ms at 2 px per ms with a 54 px band gives 114. An empty list gives an empty
     * path.
     */
    private Path getPath(List<Long> speedList) {
        Path path = new Path();
        float xTmp = this.leftTextWidth;
        for (int i = 0; i < speedList.size(); i++) {
            composePath(path, xTmp, this.bottomTextWidth + (((float) speedList.get(i).longValue()) * this.yStep), i);
            xTmp += this.xStep;
        }
        finishPath(path, speedList.size());
        return path;
    }

    // Draws the last segment up to the newest point of a list shorter than 50
    private void finishPath(Path path, int size) {
        if (size == 2) {
            path.lineTo(this.xLast2, this.yLast2);
        } else if (size > 2 && size < 50) {
            path.cubicTo(((this.xLast3 - this.xLast) / 6.0f) + this.xLast2, ((this.yLast3 - this.yLast) / 6.0f) + this.yLast2, this.xLast3 - ((this.xLast3 - this.xLast2) / 6.0f), this.yLast3 - ((this.yLast3 - this.yLast2) / 6.0f), this.xLast3, this.yLast3);
        }
    }

    /**
     * Both paths start at the plot origin so an empty plot draws nothing stray.
     */
    private void init() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#FF00FF"));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) dp2px(1.0f));
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.pathWifi = new Path();
        this.pathMobile = new Path();
        this.pathWifi.moveTo(this.leftTextWidth, this.bottomTextWidth);
        this.pathMobile.moveTo(this.leftTextWidth, this.bottomTextWidth);
        this.speedWifiList = new ArrayList<>();
        this.speedMobileList = new ArrayList<>();
    }

    /**
     * Type 2 is Wi-Fi; any other value is mobile. Samples past 50 for a list are dropped without
     * touching the axis. The maximum only grows until reset, e.g. a 130 ms sample lifts a 60 axis
     * past 60 and 120 to 180.
     */
    public void addSpeed(long speed, int type) {
        long cappedSpeed = Math.min(speed, 600L);
        if (type == 2) {
            if (this.speedWifiList.size() >= 50) {
                return;
            }
            this.speedWifiList.add(Long.valueOf(cappedSpeed));
        } else if (this.speedMobileList.size() >= 50) {
            return;
        } else {
            this.speedMobileList.add(Long.valueOf(cappedSpeed));
        }
        int i = 0;
        this.yMaxCoordinate = (int) Math.max((long) this.yMaxCoordinate, cappedSpeed);
        // Round the y axis maximum up to the next multiple of 60
        while (true) {
            // The 600 ms cap keeps the value within the tenth step, so the loop always finds a
            // bound.
            if (i >= 10) {
                break;
            }
            int standard = (i * 60) + 60;
            if (this.yMaxCoordinate <= standard) {
                this.yMaxCoordinate = standard;
                break;
            }
            i++;
        }
        // These paths use the old yStep; requestLayout makes onLayout recompute it for the new
        // maximum and rebuild them.
        this.pathWifi = getPath(this.speedWifiList);
        this.pathMobile = getPath(this.speedMobileList);
        invalidate();
        requestLayout();
    }

    /**
     * Returns the live list, so callers' changes alter what is plotted.
     */
    public List<Long> getSpeedMobileList() {
        return this.speedMobileList;
    }

    public List<Long> getSpeedWifiList() {
        return this.speedWifiList;
    }

    public int getYMaxCoordinate() {
        return this.yMaxCoordinate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
        // Flip vertically so the grid and curves are drawn with y growing upwards
        canvas.scale(1.0f, -1.0f, (float) (getWidth() / 2), (float) (getHeight() / 2));
        super.onDraw(canvas);
        drawCoordinate(canvas);
        drawCurve(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: width 436 with a 36 px label column gives 8 px per sample.
        this.xStep = (((float) getWidth()) - this.leftTextWidth) / 50.0f;
        // The plot height between the top and bottom bands, divided below so the axis maximum
        // reaches the top band, e.g. 364 px over 60 ms is about 6.07 px per ms.
        this.yStep = (((float) getHeight()) - this.topTextWidth) - this.bottomTextWidth;
        this.yStep /= (float) this.yMaxCoordinate;
        // Integer division; multiples of 60 divide evenly, e.g. 180 gives 30 ms per line.
        this.yCoordinateStep = this.yMaxCoordinate / 6;
        if (this.speedWifiList != null) {
            this.pathWifi = getPath(this.speedWifiList);
        }
        if (this.speedMobileList != null) {
            this.pathMobile = getPath(this.speedMobileList);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.speedWifiList != null) {
                this.pathWifi = getPath(this.speedWifiList);
            }
            if (this.speedMobileList != null) {
                this.pathMobile = getPath(this.speedMobileList);
            }
            invalidate();
            requestLayout();
        }
    }

    /**
     * Steps are not recomputed here; the requested layout does that for the restored 60 ms axis.
     */
    public void reset() {
        this.curveType = 7;
        this.yMaxCoordinate = 60;
        this.pathWifi.reset();
        this.pathMobile.reset();
        this.pathWifi.moveTo(this.leftTextWidth, this.bottomTextWidth);
        this.pathMobile.moveTo(this.leftTextWidth, this.bottomTextWidth);
        this.speedWifiList.clear();
        this.speedMobileList.clear();
        invalidate();
        requestLayout();
    }

    /**
     * Only redraws; the new type affects the legend alone.
     */
    public void setCurveType(int curveType) {
        this.curveType = curveType;
        invalidate();
    }

    /**
     * The setters swap data without rebuilding paths or steps; the change shows after the next
     * addSpeed, layout or focus gain.
     */
    public void setSpeedMobileList(List<Long> speedMobileList) {
        this.speedMobileList = speedMobileList;
    }

    public void setSpeedWifiList(List<Long> speedWifiList) {
        this.speedWifiList = speedWifiList;
    }

    /**
     * Unlike addSpeed, no rounding to a multiple of 60 is applied.
     */
    public void setYMaxCoordinate(int yMaxCoordinate) {
        this.yMaxCoordinate = yMaxCoordinate;
    }

    /**
     * Same initial values as the single-argument constructor.
     */
    public SpeedCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.smallLineWidth = dp2px(12.0f);
        this.xStep = 8.0f;
        this.yCoordinateStep = 20;
        this.yMaxCoordinate = 60;
        this.yStep = 10.0f;
        this.leftTextWidth = (float) dp2px(36.0f);
        this.bottomTextWidth = (float) dp2px(18.0f);
        this.topTextWidth = (float) dp2px(18.0f);
        this.curveType = 7;
        init();
    }

    /**
     * Same initial values as the single-argument constructor.
     */
    public SpeedCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.smallLineWidth = dp2px(12.0f);
        this.xStep = 8.0f;
        this.yCoordinateStep = 20;
        this.yMaxCoordinate = 60;
        this.yStep = 10.0f;
        this.leftTextWidth = (float) dp2px(36.0f);
        this.bottomTextWidth = (float) dp2px(18.0f);
        this.topTextWidth = (float) dp2px(18.0f);
        this.curveType = 7;
        init();
    }
}
