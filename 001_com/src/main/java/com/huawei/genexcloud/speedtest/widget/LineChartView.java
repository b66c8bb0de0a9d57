/*
 * Plots a series of long samples as a smoothed line across the view's width. setData copies the
 * samples and records their maximum. onDraw calls drawLine, which maps each sample to a pixel
 * point using the sizes onLayout computed. drawCurvesFromPoints then thins and interpolates those
 * points through smoothPoints and calcBezierPoints, and strokes them one segment at a time. The
 * points are rebuilt from data and max on every draw, so those two fields are the state that
 * callers change.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChartView extends View {
    private static final String TAG = "LineChartView";

    /**
     * Raw samples; the x position is the index and the y position is the value scaled against max.
     */
    private List<Long> data = new ArrayList<>();
    private List<Point> points = new ArrayList<>();

    //坐标轴X和Y
    private float mAxesWidth;
    /**
     * Baseline y in pixels, set to 90% of the height, so a zero sample sits 10% above the bottom
     * edge.
     */
    private float mOriginY;
    private Handler handler = new ChartHandler(this);
    private Point point;
    private long max = 0;
    /**
     * Left inset in pixels, added to every x coordinate.
     */
    private int startX = 10;
    private int mLineColor = Color.parseColor("#B581FA");
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据原始点集，生成插值后点集
     *
     * @param originPointList 原始点集
     * @param range           插值点的两个原始点之间划分成的份数
     * @return 返回具体点集
     */
    private List<Point> calcBezierPoints(List<Point> originPointList, int range) {
        List<Point> pointList = new ArrayList<>();
        // The first point is copied unchanged; the loop starts at index 1 because each curve needs
        // the point before it as a control point.
        pointList.add(originPointList.get(0));

        // Stops at size minus 2 because each step reads the point two ahead; with fewer than four
        // points there is no interpolation, and only the first and last points are returned.
        for (int keyPointIndex = 1; keyPointIndex < originPointList.size() - 2; keyPointIndex++) {
            Point prevPoint = originPointList.get(keyPointIndex - 1);
            Point currentPoint = originPointList.get(keyPointIndex);
            Point nextPoint = originPointList.get(keyPointIndex + 1);
            Point nextNextPoint = originPointList.get(keyPointIndex + 2);

            for (int index = 1; index < range; index++) {
                // Only interior fractions are produced: range 2 gives 0.5 and range 6 gives 1/6 to
                // 5/6, because the segment's end point is added after this loop.
                float fraction = (float) index * (1f / (float) range);
                float fractionSquare = fraction * fraction;
                float fractionCube = fractionSquare * fraction;

                Point srcPoint = new Point(0, 0);
                // Catmull-Rom spline between currentPoint and nextPoint, with prevPoint and
                // nextNextPoint as control points; the result is truncated to integer pixels.
                srcPoint.x = (int) (0.5f
                        * (2 * currentPoint.x + (-prevPoint.x + nextPoint.x) * fraction
                        + (2 * prevPoint.x - 5 * currentPoint.x + 4 * nextPoint.x - nextNextPoint.x) * fractionSquare
                        + (-prevPoint.x + 3 * currentPoint.x - 3 * nextPoint.x + nextNextPoint.x) * fractionCube));
                srcPoint.y = (int) (0.5f
                        * (2 * currentPoint.y + (-prevPoint.y + nextPoint.y) * fraction
                        + (2 * prevPoint.y - 5 * currentPoint.y + 4 * nextPoint.y - nextNextPoint.y) * fractionSquare
                        + (-prevPoint.y + 3 * currentPoint.y - 3 * nextPoint.y + nextNextPoint.y) * fractionCube));

                pointList.add(srcPoint);
            }

            // Appends the segment's end point, which is also the next segment's start.
            pointList.add(nextPoint);
        }

        pointList.add(originPointList.get(originPointList.size() - 1));
        return pointList;
    }

    /**
     * 根据具体点集，生成贝塞尔曲线
     *
     * @param canvas 画布
     * @param points 具体点集
     */
    private void drawCurvesFromPoints(Canvas canvas, List<Point> points, Paint linePaint) {
        Path path = new Path();
        List<Point> smoothPoints = smoothPoints(points);

        // Each segment is reset and drawn as its own path; a list of zero or one point draws
        // nothing.
        for (int index = 0; index < smoothPoints.size() - 1; index++) {
            path.reset();
            path.moveTo(smoothPoints.get(index).x, smoothPoints.get(index).y);
            path.lineTo(smoothPoints.get(index + 1).x, smoothPoints.get(index + 1).y);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * 画折线
     *
     * @param canvas 画布
     */
    private void drawLine(Canvas canvas, Paint paint) {
        // points is rebuilt from data on every draw.
        points.clear();
        if (data.size() >= 1) {
            Path path = new Path();
            path.moveTo(startX, mOriginY);
            for (int i = 0; i < data.size(); i++) {
                float yPercent = 0;
                // Guards the division; when max is zero every sample is drawn on the baseline.
                if (max > 0) {
                    yPercent = data.get(i).floatValue() / (float) max;
                }
                // Caps the height at 90% of mOriginY so that the peak keeps a margin at the top.
                yPercent = yPercent * 0.9f;

                // In a 100 px high view mOriginY is 90, so a sample equal to max lands at y = 90 *
                // (1 - 0.9) = 9 and a zero sample lands at y = 90; x advances one hundredth of the
                // width per index.
                point = new Point((int) (i * mAxesWidth) + startX, (int) (mOriginY * (1 - yPercent)));
                points.add(point);
            }
            drawCurvesFromPoints(canvas, points, paint);
        }
    }

    /**
     * Lists of fewer than 12 points are drawn as given. From 12 to 39 points every 4th point is
     * kept and each gap is split into 2 parts; from 40 points on every 10th is kept and each gap
     * is split into 6.
     */
    private List<Point> smoothPoints(List<Point> points) {
        List<Point> smoothPoints = new ArrayList<>();
        if (points.size() < 12) {
            return points;
        } else if (points.size() < 40) {
            // The first point is added twice so the spline has a leading control point for its
            // first segment.
            smoothPoints.add(points.get(0));
            int i = 0;
            while (4 * i < points.size()) {
                smoothPoints.add(points.get(4 * i));
                i++;
            }
            // After the loop 4 * i is at least the size, so this line adds the last point and the
            // next line adds it again as the trailing control point; for 20 points the kept
            // indices are 0, 0, 4, 8, 12, 16, 19, 19.
            if (4 * i != points.size() - 1) {
                smoothPoints.add(points.get(points.size() - 1));
            }
            smoothPoints.add(points.get(points.size() - 1));
            return calcBezierPoints(smoothPoints, 2);
        }
        smoothPoints.add(points.get(0));
        int i = 0;
        while (10 * i < points.size()) {
            smoothPoints.add(points.get(10 * i));
            i++;
        }
        if (10 * i != points.size() - 1) {
            smoothPoints.add(points.get(points.size() - 1));
        }
        smoothPoints.add(points.get(points.size() - 1));
        return calcBezierPoints(smoothPoints, 6);
    }

    /**
     * Leaves a single zero sample with max 1; one point yields no segments, so the next draw shows
     * an empty chart.
     */
    public void cleanView() {
        data.clear();
        points.clear();
        data.add(0l);
        max = 1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(4);
        drawLine(canvas, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when the bounds change; until the first layout both values stay 0.
        if (changed) {
            int mWidth = getWidth();
            int mHeight = getHeight();
            //100是X span 最大值
            mAxesWidth = (float) mWidth / 100;
            //轴原点Y，留出10%空余
            mOriginY = (float) mHeight * 0.9f;
        }
    }

    /**
     * 给点集塞数据
     * data集合为折线数据
     */
    public void setData(List<Long> data) {
        // Null or empty input is ignored, and the previous samples stay.
        if (data == null || data.size() == 0) {
            return;
        }
        this.data.clear();
        this.data.addAll(data);
        max = Collections.max(this.data);
        // More than 100 samples are stored, but no message is posted to the handler.
        if (this.data.size() > 0 && this.data.size() <= 100) {
            handler.sendEmptyMessage(0x1234);
        }
    }

    /**
     * The colour is only read in onDraw, so a new colour shows on the next draw.
     */
    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }
}
