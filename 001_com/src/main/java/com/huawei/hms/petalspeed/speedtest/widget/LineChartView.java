/*
 * Draws a speed-over-time curve. setData or setAllData store the speed samples and their maximum,
 * then post a message that invalidates the view on the handler's thread. On each draw, drawLine
 * maps the samples to pixel points. smoothPoints then thins those points and inserts spline points
 * between the ones it keeps, and drawCurvesFromPoints stretches the result vertically and strokes
 * it segment by segment with a colour gradient. onLayout must run first to set the axis spacing
 * and baseline; before that every y is 0 and nothing is drawn.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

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

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网速图类
 */
public class LineChartView extends View {
    private static final String TAG = "LineChartView";

    /**
     * Number of samples setAllData pads to, and the largest list setData will post a redraw for;
     * onLayout divides the width by the same 100.
     */
    private static final int ALL_POINT = 100;
    private static final int INVALIDATE_TAG = 18016;

    /**
     * Raw speed samples, replaced as a whole by setData, setAllData and cleanView.
     */
    private List<Double> data = new ArrayList<>();
    /**
     * Pixel points rebuilt from data on every draw.
     */
    private List<Point> points = new ArrayList<>();

    // 原点坐标
    private float mOriginY;
    // 相邻两点的横向间距
    private float mAxesWidth;

    // 线段的颜色
    private int mLineColor;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the view; the setters post INVALIDATE_TAG here rather than calling invalidate themselves.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INVALIDATE_TAG) {
                invalidate();
            }
        }
    };

    // 最大值
    private double max = 0.0;

    // 开始绘制网速图的点
    private int startX = 10;

    // 坐标点
    private Point point;

    // 标识是上传还是下载
    private boolean isDownloadLine = false;
    public LineChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mLineColor = Color.parseColor("#B581FA");
    }

    /**
     * 计算拟合曲线的点
     * @param pointList 精简后的点列表
     * @param splitWeight 相邻两点之间切分份数
     * @return 拟合后的点，splitWeight为0时返回null
     */
    private List<Point> calcBezierPoints(List<Point> pointList, int splitWeight) {
        // Zero would make the step a division by zero; smoothPoints only passes 2 or 6.
        if (splitWeight == 0) {
            LogManager.w(TAG, "granularity is zero");
            return null;
        }

        // Example: 13 input points with splitWeight 6 give 1 + 10 × 6 + 1 = 62 output points.
        List<Point> allPoints = new ArrayList<>();
        allPoints.add(pointList.get(0));

        // Each pass evaluates the Catmull-Rom spline between p1 and p2 with neighbours p0 and p3,
        // so the first and last entries act only as control points; the loop stops while i + 2 is
        // still a valid index.
        for (int i = 1; i < pointList.size() - 2; ) {
            Point p0 = pointList.get(i - 1);
            Point p1 = pointList.get(i);
            Point p2 = pointList.get(i + 1);
            Point p3 = pointList.get(i + 2);

            // j runs from 1 to splitWeight − 1, giving that many inner points per segment; for
            // splitWeight 6 the steps are 1/6 through 5/6.
            for (int j = 1; j < splitWeight; j++) {
                float step = (1.0f / splitWeight) * j;
                float step2 = step * step;
                float step3 = step2 * step;
                Point point = new Point(0,0);
                point.x = (int) (0.5 * ((2 * p1.x) + (p2.x - p0.x) * step + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * step2 + (3 * p1.x - p0.x - 3 * p2.x + p3.x) * step3));
                point.y = (int) (0.5 * ((2 * p1.y) + (p2.y - p0.y) * step + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * step2 + (3 * p1.y - p0.y - 3 * p2.y + p3.y) * step3));
                allPoints.add(point);
            }
            // Incrementing i first makes the appended point p2, the end of the segment just
            // filled.
            i++;
            allPoints.add(pointList.get(i));
        }
        allPoints.add(pointList.get(pointList.size() - 1));
        return allPoints;
    }

    private void drawCurvesFromPoints(Canvas canvas, List<Point> tempPoints, Paint paint) {
        Path localPath = new Path();
        // 显示的曲线，可以选择未拟合和拟合曲线
        List<Point> showCurvesPoints = smoothPoints(tempPoints);
        // Collections.max below throws on an empty list, so this guard must come first.
        if (showCurvesPoints.size() == 0) {
            LogManager.w(TAG, "speedtest points size is empty");
            return;
        }

        List<Integer> pointsValue = new ArrayList<>();
        for (int i = 0; i < showCurvesPoints.size() ; i++) {
            pointsValue.add(showCurvesPoints.get(i).y);
        }

        // y grows downward, so maxValue is the lowest point on screen (the smallest speed) and
        // minValue is the highest.
        final int maxValue = Collections.max(pointsValue);
        final int minValue = Collections.min(pointsValue);

        // A single point, as after cleanView, also ends here.
        if (maxValue == minValue) {
            // 当没有速率只有过渡的时候，跳过
            LogManager.w(TAG, "all speedtest points value is equal");
            return;
        }

        // 计算出每个单位速率的像素
        final double oneUnit = (maxValue - mOriginY * 0.1) / (maxValue - minValue);

        List<Point> showPoints = new ArrayList<>();

        for (int i = 0; i < showCurvesPoints.size(); i++) {
            Point newPoint = new Point();
            newPoint.x = showCurvesPoints.get(i).x;

            newPoint.y = (int) (maxValue - (maxValue - showCurvesPoints.get(i).y) * oneUnit);
            showPoints.add(newPoint);
        }

        // Each segment gets its own path so it can take its own colour; integer division moves
        // each channel from its start value toward start plus range as i nears the point count, so
        // download red rises from 88 to just under 181.
        for (int i = 0; i < showPoints.size() - 1; i++) {
            // 重置path
            localPath.reset();
            localPath.moveTo(showPoints.get(i).x, showPoints.get(i).y);
            localPath.lineTo(showPoints.get(i + 1).x, showPoints.get(i + 1).y);
            if (isDownloadLine) {
                paint.setARGB(255, 88 + 93 * i / showCurvesPoints.size(), 44 + 85 * i / showCurvesPoints.size(), 214 + 36 * i / showCurvesPoints.size());
            } else {
                paint.setARGB(255, 25 + 61 * i / showCurvesPoints.size(), 32 + 76 * i / showCurvesPoints.size(), 160 + 89 * i / showCurvesPoints.size() );
            }
            canvas.drawPath(localPath, paint);
        }


    }

    /**
     * 绘制直线方法
     */
    private void drawLine(Canvas canvas, Paint paint) {
        // Cleared before the empty check so that a later draw never reuses stale points.
        points.clear();
        if (data.size() < 1) {
            return;
        }

        // 折线的定位点
        int pointX;
        int pointY;

        // 定义绘制直线路径
        Path path = new Path();
        path.moveTo(startX, mOriginY);

        // 计算折线每个点坐标，保存在points中
        for (int i = 0; i < data.size(); i++) {
            // Example: max 50 and sample 25 give ratio 0.5, scaled to 0.45, so with mOriginY 900
            // the point lands at y = 900 × 0.55 = 495.
            double ratio = (max > 0) ? data.get(i) / max : 0;
            // 将速率按比例缩放到原点上方0.9的高度内
            ratio = 0.9f * ratio;
            // mAxesWidth is width / 100, so 100 samples span the width starting at startX.
            pointX = (int) (i * mAxesWidth) + startX;
            pointY = (int) (mOriginY * (1 - ratio));
            point = new Point(pointX, pointY);
            points.add(point);
        }

        drawCurvesFromPoints(canvas, points, paint);

    }

    /**
     * 平滑点，做了精简
     */
    private List<Point> smoothPoints(List<Point> originPoints) {
        List<Point> newPoints = new ArrayList<>();

        // 少于12个点不做精简
        if (originPoints.size() < 12) {
            return originPoints;
        }

        int i = 0;

        // 精简
        if (originPoints.size() < 40) {
            // 少于40个点，每4个点取一个
            newPoints.add(originPoints.get(0));
            // Starting again at index 0 adds the first point a second time, as the leading control
            // point. After the loop 4·i is at least the size, so the test below holds and the last
            // point is added twice. Example: 20 points keep 0, 0, 4, 8, 12, 16, 19, 19, and
            // splitWeight 2 turns these into 12 points.
            while ((i * 4) < originPoints.size()) {
                newPoints.add(originPoints.get(4 * i));
                i++;
            }

            if ((4 * i) != (originPoints.size() - 1)) {
                newPoints.add(originPoints.get(originPoints.size() - 1));
            }

            newPoints.add(originPoints.get(originPoints.size() - 1));
            newPoints = calcBezierPoints(newPoints, 2);
        } else {
            // 每10个点取一个
            newPoints.add(originPoints.get(0));
            // With 100 samples this keeps 0, 0, 10, …, 90, 99, 99, which is 13 points.
            while ((i * 10) < originPoints.size()) {
                newPoints.add(originPoints.get(10 * i));
                i++;
            }

            if ((10 * i) != (originPoints.size() - 1)) {
                newPoints.add(originPoints.get(originPoints.size() - 1));
            }

            newPoints.add(originPoints.get(originPoints.size() - 1));
            newPoints = calcBezierPoints(newPoints, 6);
        }

        return newPoints;
    }

    /**
     * Leaves one zero sample with max 1, so drawLine builds a single point and
     * drawCurvesFromPoints returns before drawing; invalidate is called directly, so this must run
     * on the UI thread.
     */
    public void cleanView() {
        data.clear();
        points.clear();
        data.add(0D);
        max = 1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 创建画笔
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(4);

        // 画直线
        drawLine(canvas, paint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Spacing and baseline update only when the bounds change.
        if (changed) {
            int width = getWidth();
            int height = getHeight();
            // 相邻两点的横向间距
            mAxesWidth = width / 100f;
            // 原点位于整高的0.9处
            mOriginY = height * 0.9f;
        }
    }

    /**
     * Pads a copy with its last value up to 100 samples so the curve spans the width; for example,
     * 30 samples gain 70 copies of the 30th. Lists of 100 or more are kept whole, and null or
     * empty input leaves the chart unchanged.
     */
    public void setAllData(List<Double> datas) {
        if (null == datas || datas.size() == 0) {
            return;
        }
        List<Double> allDatas = new ArrayList<>(datas);
        Double lastData = allDatas.get(allDatas.size() - 1);
        while (allDatas.size() < ALL_POINT) {
            allDatas.add(lastData);
        }
        this.data.clear();
        this.data.addAll(allDatas);

        // 获取最大值
        this.max = (double) Collections.max(this.data);
        handler.sendEmptyMessage(INVALIDATE_TAG);
    }

    /**
     * 初始化数据
     */
    public void setData(List<Double> datas) {
        // Unlike setAllData this does not pad, so a short list covers only part of the width.
        if (null != datas && datas.size() != 0) {
            this.data.clear();
            this.data.addAll(datas);
            //获取最大值
            this.max = (double) Collections.max(data);
            // Lists longer than 100 are stored, but no redraw is posted for them.
            if (this.data.size() > 0 && this.data.size() <= ALL_POINT) {
                handler.sendEmptyMessage(INVALIDATE_TAG);
            }
        }
    }

    /**
     * Chooses the download or upload colour gradient for the next draw.
     */
    public void setType(boolean isDownloadLine) {
        this.isDownloadLine = isDownloadLine;
    }

    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }
}
