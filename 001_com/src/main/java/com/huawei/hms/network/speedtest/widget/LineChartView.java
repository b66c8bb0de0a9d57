/*
 * Draws a speed history as a smoothed line whose short segments shade through a colour gradient.
 * Callers pass values to setAllData or setData, which copy them into data, record the maximum and
 * post an invalidate through the handler. onLayout must have run first so the x step and baseline
 * are known. onDraw then calls drawLine, which turns each value into a screen Point;
 * drawCurvesFromPoints thins and interpolates those points through smoothPoints and
 * calcBezierPoints, stretches them vertically and strokes one path per segment.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChartView extends View {
    /**
     * Raw values in draw order; index i becomes x slot i. cleanView leaves a single zero here.
     */
    private List<Double> data = new ArrayList<>();

    /**
     * Rebuilt from data on every drawLine call, so nothing here carries over between frames.
     */
    private List<Point> points = new ArrayList<Point>();//用于保存每条线的点

    /**
     * Message code the handler reacts to; it ignores any other code.
     */
    private static final int INVALIDATE_TAG = 0x4660;

    /**
     * Number of x slots across the width: mAxesWidth is width/100, and setAllData pads shorter
     * lists to this length.
     */
    private static final int ALL_POINT = 100;

    /**
     * Set to 90% of the view height in onLayout and stays 0 until the first changed layout; a
     * value of zero is drawn at this y and the maximum at a tenth of it.
     */
    private float mOriginY;// y 轴点

    /**
     * Horizontal step between consecutive values; a 1000 px wide view gives 10 px.
     */
    private float mAxesWidth;// X 轴点

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the view; the setters post here instead of calling invalidate directly.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INVALIDATE_TAG:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
    private Point point;

    /**
     * Largest value in data, used to scale heights; when it is 0 or negative every point is drawn
     * on the baseline.
     */
    private double max = 0;

    /**
     * Left offset in px added to every x coordinate.
     */
    private int startX = 10;

    /**
     * Chooses which of the two gradients drawCurvesFromPoints applies; set by setType.
     */
    private boolean isDownloadLine = false;

    private int mLineColor = Color.parseColor("#B581FA");

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算两点之间的插值点
     *
     * @param points
     * @param nums   插值点的个数
     * @return
     */
    private List<Point> calcBezierPoints(List<Point> points, int nums) {
        List<Point> newPoints = new ArrayList<Point>();

        newPoints.add(points.get(0)); // 需要将原有的点添加到插值点列表中
        int i = 1;
        // Catmull-Rom interpolation: each pass takes four neighbours p0..p3 and fills the gap
        // between p1 and p2. The input must begin and end with a repeated point, which
        // smoothPoints supplies, so the first and last real gaps also get a p0 and p3. With fewer
        // than four points the loop does not run.
        while (i < points.size() - 2) { // 循环遍历所有的点，为每两个点之间添加插值点
            Point p0 = points.get(i - 1);
            Point p1 = points.get(i);
            Point p2 = points.get(i + 1);
            Point p3 = points.get(i + 2);
            // With nums 6 the step is 1/6, so j = 1..5 gives t = 1/6..5/6; t = 0 and t = 1 would
            // reproduce p1 and p2, which are added directly instead.
            float f = (float) 1 / nums; // 确定每次递增区间的大小
            for (int j = 1; j < nums; j++) {
                float t = f * j;
                float tt = t * t;
                float ttt = tt * t;
                Point q = new Point(0, 0);
                q.x = (int) ((p1.x * 2 + (p2.x - p0.x) * t
                        + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * tt + (3 * p1.x - p0.x - 3 * p2.x + p3.x)
                        * ttt) * 0.5);
                q.y = (int) ((p1.y * 2 + (p2.y - p0.y) * t
                        + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * tt + (3 * p1.y - p0.y - 3 * p2.y + p3.y)
                        * ttt) * 0.5);
                newPoints.add(q);
            }
            // p2 is appended after its interpolated points so the output stays in x order.
            newPoints.add(p2);
            i = i + 1;
        }
        newPoints.add(points.get(points.size() - 1));// 只需要将原有的点添加到插值点列表中
        return newPoints;
    }

    /**
     * 通过插值方法绘制圆滑的曲线
     *
     * @param canvas
     * @param points
     * @param pain
     */
    private void drawCurvesFromPoints(Canvas canvas, List<Point> points, Paint pain) {
        Path path = new Path();

        List<Point> newPoints = smoothPoints(points);

        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < newPoints.size(); i++) {
            list.add(newPoints.get(i).y);
        }
        // Screen y grows downward, so maxY is the lowest point on screen and minY the highest.
        int maxY = Collections.max(list);
        int minY = Collections.min(list);

        // This scale keeps maxY fixed and lifts minY to a tenth of mOriginY. Example: mOriginY 90,
        // maxY 90 and minY 50 give (90-9)/40 = 2.025, so y 50 maps to 90-40*2.025 = 9. A flat line
        // gives 0, which puts every point at maxY.
        double multiple = maxY == minY ? 0 : (maxY - mOriginY * 0.1) / (maxY - minY);

        List<Point> newNewPoints = new ArrayList<>();
        for (int i = 0; i < newPoints.size(); ++i) {
            Point newPoint = new Point();
            newPoint.x = newPoints.get(i).x;
            newPoint.y = (int) (maxY - (maxY - newPoints.get(i).y) * multiple);
            newNewPoints.add(newPoint);
        }
        // Each segment is a separate path so it can take its own colour, and the path is reset
        // every time. A list with fewer than two points draws nothing.
        for (int i = 0; i < newNewPoints.size() - 1; ++i) {
            path.reset();
            path.moveTo(newNewPoints.get(i).x, newNewPoints.get(i).y);
            int index = i + 1;
            path.lineTo(newNewPoints.get(index).x, newNewPoints.get(index).y);
            if (isDownloadLine) {
                // Each channel starts at a base value and grows by span*i/size using integer
                // division; the two branches use different bases and spans.
                pain.setARGB(255, 0x58 + 0x5d * i / newPoints.size(), 0x2c + 0x55 * i / newPoints.size(),
                    0xd6 + 0x24 * i / newPoints.size());
            } else {
                pain.setARGB(255, 0x19 + 0x3d * i / newPoints.size(), 0x20 + 0x4c * i / newPoints.size(),
                    0xa0 + 0x59 * i / newPoints.size());
            }
            canvas.drawPath(path, pain);
        }
    }

    /**
     * 根据属性绘制出线条
     *
     * @param canvas
     * @param paint
     */
    private void drawLine(Canvas canvas, Paint paint) {
        points.clear();
        // With no data nothing is drawn; points has already been cleared.
        if (data.size() < 1) {
            return;
        }

        Path path = new Path();
        path.moveTo(startX, mOriginY);
        for (int i = 0; i < data.size(); i++) {
            double yScale = 0;
            if (max > 0) {
                // 拉伸到90%
                yScale = 0.9f * (data.get(i) / max);
            }

            // x = i*mAxesWidth + startX and y = mOriginY*(1-0.9*v/max), so a value equal to max
            // lands at 0.1*mOriginY and a value of 0 on mOriginY. Example: with mOriginY 90, half
            // of max gives 90*0.55 = 49 after truncation.
            point =
                    new Point((int) (i * mAxesWidth) + startX, (int) (mOriginY * (1 - yScale)));
            // 将计算的需要画线的点加入集合
            points.add(point);
        }
        drawCurvesFromPoints(canvas, points, paint);
    }

    /**
     * 插值进行滑化，曲线圆滑
     *
     * @param pList
     * @return
     */
    private List<Point> smoothPoints(List<Point> pList) {
        List<Point> list = new ArrayList<Point>();

        // Series shorter than 12 points are drawn point to point with no interpolation.
        if (pList.size() < 12) {
            return pList;
        }

        int i = 0;

        // Below 40 points every 4th point is kept and one point is interpolated per gap; otherwise
        // every 10th point is kept and five are interpolated.
        if (pList.size() < 40) {
            // The first point goes in twice, because the loop adds it again when i is 0, which
            // gives the first gap its p0.
            list.add(pList.get(0));
            while (i * 4 < pList.size()) {
                list.add(pList.get(i * 4));
                i++;
            }
            // After the loop i*4 is at least the size, so this appends the last point, and with
            // the next line it appears twice to supply the final p3. Example: 20 points give
            // P0,P0,P4,P8,P12,P16,P19,P19, which calcBezierPoints turns into 12 points.
            if (i * 4 != pList.size() - 1) {
                list.add(pList.get(pList.size() - 1));
            }
            list.add(pList.get(pList.size() - 1));// 防止最后一个点不能画出来
            return calcBezierPoints(list, 2);
        } else {
            list.add(pList.get(0));
            while (i * 10 < pList.size()) {
                list.add(pList.get(i * 10));
                i++;
            }
            if (i * 10 != pList.size() - 1) {
                list.add(pList.get(pList.size() - 1));
            }
            list.add(pList.get(pList.size() - 1));// 防止最后一个点不能画出来
            // Example: 100 points, the padded length, keep 13 entries and give 10 gaps of five
            // interpolated points plus one kept point each, so 62 points in all.
            return calcBezierPoints(list, 6);
        }
    }

    /**
     * 清空布局
     */
    public void cleanView() {
        data.clear();
        points.clear();
        // A single zero with max 1 is one point on the baseline, and one point draws no segment,
        // so the chart appears empty.
        data.add(0d);
        max = 1d;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new 4 px stroke paint is made each frame; drawCurvesFromPoints sets its ARGB colour
        // before every segment.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(4f);
        drawLine(canvas, paint);
    }

    /**
     * 在这里确定x轴线的宽度与line的x轴交点，确定y轴线与x轴线的交点
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed only when the bounds change; before the first layout both are 0, and every
        // point falls at x = startX, y = 0.
        if (changed) {
            int width = getWidth();
            int height = getHeight();

            mAxesWidth = width / ((float) ALL_POINT);
            mOriginY = height * 0.9f;
        }
    }

    public void setAllData(List<Double> allData) {
        if (allData == null || allData.size() == 0) {
            return;
        }
        // Pads the caller's own list in place to 100 entries by repeating its last value, so a
        // 60-value list gains 40 copies of its last entry; a list of 100 or more is left as is.
        Double last = allData.get(allData.size() - 1);

        while (allData.size() < ALL_POINT) {
            allData.add(last);
        }
        data.clear();
        data.addAll(allData);
        max = Collections.max(this.data);
        handler.sendEmptyMessage(INVALIDATE_TAG);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<Double> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        data.clear();
        data.addAll(list);
        max = Collections.max(this.data);

        // A list longer than 100 still replaces data and max, but no redraw is posted for it.
        if (data.size() > 0 && data.size() <= ALL_POINT) {
            handler.sendEmptyMessage(INVALIDATE_TAG);
        }
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setType(boolean isDownload) {
        this.isDownloadLine = isDownload;
    }
}
