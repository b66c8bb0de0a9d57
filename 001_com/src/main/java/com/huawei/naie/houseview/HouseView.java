/*
 * Custom view that draws a floor plan loaded through HouseMap, an optional grid of signal values
 * colored by range, and icon markers that can be dragged, and that builds simulation requests from
 * those markers. All drawing maps house coordinates to pixels through the shared scale and offset
 * fields: a pixel is the house value divided by scale plus the offset, so a larger scale shows a
 * smaller plan. setHouseData must succeed before anything is drawn or a simulation can start,
 * because both need houseData. Gestures change the same shared state: pinches set scale, drags
 * move either the selected marker or the offsets, and taps in edit mode select markers or report a
 * point. setSimulation supplies the values and color ranges that onDraw paints under the plan.
 */
package com.huawei.naie.houseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.AngleCalculator;
import com.huawei.genexcloud.speedtest.HouseApi;
import com.huawei.genexcloud.speedtest.HouseViewUtils;
import com.huawei.genexcloud.speedtest.RetrofitManager;
import com.huawei.genexcloud.speedtest.SimulationRequest;
import com.huawei.genexcloud.speedtest.SimulationResponseCallback;
import com.huawei.naie.data.ColorSet;
import com.huawei.naie.data.Data;
import com.huawei.naie.data.HouseData;
import com.huawei.naie.data.Marker;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.StructureData;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.housemap.HouseMap;
import com.huawei.naie.housemap.listener.HouseDataCallback;
import com.huawei.naie.houseview.listener.HouseViewCallback;
import com.huawei.naie.houseview.listener.HouseViewClickListener;
import com.huawei.naie.houseview.listener.MarkerClickListener;
import com.huawei.naie.siamulation.SimulationCallback;
import com.huawei.naie.siamulation.entity.DeveiceInfo;
import com.huawei.naie.siamulation.entity.SampleArea;
import com.huawei.naie.siamulation.entity.SimulationTask;
import com.huawei.naie.upload.entity.OperateType;
import com.huawei.naie.upload.entity.ThirdPartyOperationEntity;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 户型图控件
 *
 */
public class HouseView extends View {

    /**
     * Kept for loading bitmaps and strings and for reaching the shared HouseMap and network
     * helpers.
     */
    public final Context context;

    /**
     * Receives house-space points from taps in edit mode that hit no marker.
     */
    public HouseViewClickListener clickListener;

    /**
     * Told about the marker being tapped or dragged, and told null while the view is being panned.
     */
    public MarkerClickListener markerListener;

    // 缩放的比例，1：scale
    public float scale;

    // 缩放的比例基底
    public float scaleBase;

    // 坐标系x轴偏移
    public int offsetX;

    // 坐标系y轴偏移
    public int offsetY;

    // 视图宽度
    public int viewWidth;

    // 视图高度
    public int viewHeight;

    // 画笔
    public Paint paint;

    /**
     * While true, touches hit-test the markers and taps that miss report a point to clickListener;
     * a tap on a marker also turns it on.
     */
    public boolean editMode = false;

    // 标记点
    public final List<Marker> markers;

    /**
     * Marker that drags move instead of panning; null means a drag pans the view.
     */
    public Marker selectedMarker;

    // 户型信息
    public HouseData houseData;

    /**
     * Id from the last non-empty setHouseData call, sent as the task's house id by
     * startSimulation.
     */
    public String houseId;

    // 仿真信息
    public Wifi wifi;

    // 网格大小, 单位为米
    public float gridSize;

    /**
     * Value ranges checked in list order by getColorValue; set together with wifi in
     * setSimulation.
     */
    public List<ColorSet> colorSets;

    // 用于处理用户手势事件
    public final GestureDetector gestureDetector;

    // 用于处理缩放事件，缩小/放大
    public final ScaleGestureDetector scaleDetector;

    public HouseView(Context context) {
        this(context, null);
    }

    public HouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so the marker list, paint and both gesture detectors
     * exist however the view is created.
     */
    public HouseView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        markers = new LinkedList<>();
        initPaint();
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * One Paint is shared by every draw step, so each step sets its own style, width and color
     * before use.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, heat map and markers included, until house data with a structure list
        // has loaded.
        if (houseData == null || houseData.getStructureDataList() == null) {
            return;
        }
        if (wifi != null && !wifi.getData().isEmpty()) {
            List<ColorSet> list = colorSets;
            for (Data data : wifi.getData()) {
                // Values below the Wifi minimum are left unpainted, so the floor shows through.
                if (data.getValue() < wifi.getMin()) {
                    continue;
                }

                // Each cell is a square gridSize meters wide centered on its sample; sample
                // coordinates are multiplied by 1000 to match house units, so with gridSize 0.5 a
                // sample at 2.0 spans 1750 to 2250.
                int x = (int) (1000 * data.getX() - 1000 * gridSize / 2.0f);
                int y = (int) (1000 * data.getY() - 1000 * gridSize / 2.0f);

                // Cells whose lower corner lies within half a cell of the house maximum are
                // dropped entirely.
                if (x > houseData.getMaxPoint().getX() - gridSize * 1000 / 2f
                    || y > houseData.getMaxPoint().getY() - gridSize * 1000 / 2f) {
                    continue;
                }

                // A cell starting within half a cell of the minimum edge is stretched to that
                // edge, e.g. with minimum 0 and half cell 250, x 100 becomes 0.
                if (x < houseData.getMinPoint().getX() + gridSize * 1000 / 2f) {
                    x = houseData.getMinPoint().getX();
                }
                if (y < houseData.getMinPoint().getY() + gridSize * 1000 / 2f) {
                    y = houseData.getMinPoint().getY();
                }

                int maxX = (int) (1000 * data.getX() + 1000 * gridSize / 2.0f);
                int maxY = (int) (1000 * data.getY() + 1000 * gridSize / 2.0f);

                // Cells ending within half a cell of the minimum are dropped, mirroring the check
                // on the lower corner.
                if (maxX < houseData.getMinPoint().getX() + gridSize * 1000 / 2f
                    || maxY < houseData.getMinPoint().getY() + gridSize * 1000 / 2f) {
                    continue;
                }

                // An upper corner within half a cell of the maximum is set to the house edge, so
                // edge cells end exactly on the outline.
                if (maxX > houseData.getMaxPoint().getX() - gridSize * 1000 / 2f) {
                    maxX = houseData.getMaxPoint().getX();
                }

                if (maxY > houseData.getMaxPoint().getY() - gridSize * 1000 / 2f) {
                    maxY = houseData.getMaxPoint().getY();
                }

                android.graphics.Point endPoint = pointToScreen(new Point(maxX, maxY));

                double value = data.getValue();
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(10);
                // The color comes from the first range containing the value; see getColorValue.
                paint.setColor(getColorValue(value, list));
                android.graphics.Point p = pointToScreen(new Point(x, y));
                // Both corners go through pointToScreen, so the rectangle follows the current zoom
                // and pan.
                canvas.drawRect(p.x, p.y, endPoint.x, endPoint.y, paint);
                canvas.save();
            }
        }

        // 按结构类型的序号绘制
        for (StructureData structure : houseData.getStructureDataList()) {
            // Structures are drawn after the heat map so they cover it; kinds are picked by enum
            // ordinal, so reordering that enum changes what is drawn: 0 to 3 fill polygons, 4 to 7
            // and 10 draw icons, any other ordinal is skipped.
            switch (structure.getType().ordinal()) {
                case 0: {
                    paint.setStrokeWidth(10);
                    paint.setColor(Color.parseColor("#8f6953"));
                    paint.setStyle(Paint.Style.FILL);
                    drawPolygon(canvas, structure.getPoints());
                    break;
                }
                case 1: {
                    paint.setStrokeWidth(10);
                    paint.setColor(Color.parseColor("#563f32"));
                    paint.setStyle(Paint.Style.FILL);
                    drawPolygon(canvas, structure.getPoints());
                    break;
                }
                case 2:
                case 3: {
                    paint.setStrokeWidth(10);
                    paint.setColor(Color.parseColor("#e3c9b9"));
                    paint.setStyle(Paint.Style.FILL);
                    drawPolygon(canvas, structure.getPoints());
                    break;
                }
                case 4: {
                    drawIcon(canvas, structure.getPoints(), R.drawable.ic_sofa_svg);
                    break;
                }
                case 5: {
                    drawIcon(canvas, structure.getPoints(), R.drawable.ic_kitchen_svg);
                    break;
                }
                case 6: {
                    drawIcon(canvas, structure.getPoints(), R.drawable.ic_desk_svg);
                    break;
                }
                case 7: {
                    drawIcon(canvas, structure.getPoints(), R.drawable.ic_teapoy_svg);
                    break;
                }
                case 10: {
                    drawIcon(canvas, structure.getPoints(), R.drawable.ic_tv_svg);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // 标记点
        for (Marker marker : markers) {
            // Markers are drawn last and in list order, so later markers cover earlier ones and
            // all sit above the plan.
            android.graphics.Point point = pointToScreen(marker.getPoint());
            int size = marker.getSize();
            if (marker.isSelect()) {
                // A selected marker is drawn 1.5 times larger, e.g. size 60 becomes 90, still
                // centered on its point.
                size = (int) (size * 1.5);
            }
            Bitmap bitmap = HouseViewUtils.getBitmap(context, marker.getIcon(), size, size);
            canvas.drawBitmap(bitmap, point.x - (float) size / 2, point.y - (float) size / 2, paint);
            canvas.save();
        }
    }

    /**
     * 取值所在区间的颜色，无匹配区间时为红色
     */
    private int getColorValue(double value, List<ColorSet> list) {
        // Ranges are half-open [min, max), so a value equal to one range's max falls into the next
        // range; the first match in list order wins.
        for (ColorSet colorSet : list) {
            if (value >= colorSet.getMin() && value < colorSet.getMax()) {
                return colorSet.getColor();
            }
        }
        return Color.rgb(255, 0, 0);
    }

    /**
     * Only the first four points are used, as a closed quadrilateral, so each structure passed
     * here needs at least four; the mapping matches pointToScreen.
     */
    public final void drawPolygon(Canvas canvas, List<Point> points) {
        float scale = this.scale;
        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        Path path = new Path();
        int x1 = (int) (points.get(0).getX() / scale + offsetX);
        int y1 = (int) (points.get(0).getY() / scale + offsetY);
        path.moveTo(x1, y1);

        x1 = (int) (points.get(1).getX() / scale + offsetX);
        y1 = (int) (points.get(1).getY() / scale  + offsetY);
        path.lineTo(x1, y1);

        x1 = (int) (points.get(2).getX() / scale + offsetX);
        y1 = (int) (points.get(2).getY() / scale + offsetY);
        path.lineTo(x1, y1);

        x1 = (int) (points.get(3).getX() / scale + offsetX);
        y1 = (int) (points.get(3).getY() / scale + offsetY);
        path.lineTo(x1, y1);
        path.close();
        canvas.drawPath(path, paint);
        canvas.save();
    }

    /**
     * 在四边形区域绘制图标
     */
    public final void drawIcon(Canvas canvas, List<Point> points, int iconId) {
        // w is the on-screen distance from point 0 to point 1 and h from point 1 to point 2, both
        // at the current scale.
        float scale = this.scale;
        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        int x1 = (int) (points.get(0).getX() / scale + offsetX);
        int y1 = (int) (points.get(0).getY() / scale + offsetY);

        int x2 = (int) (points.get(1).getX() / scale + offsetX);
        int y2 = (int) (points.get(1).getY() / scale + offsetY);
        int w = HouseViewUtils.distance(new Point(x1, y1), new Point(x2, y2));

        x1 = (int) (points.get(2).getX() / scale + offsetX);
        y1 = (int) (points.get(2).getY() / scale + offsetY);

        int h = HouseViewUtils.distance(new Point(x1, y1), new Point(x2, y2));

        // The array holds h then w; wh[0] is the first size passed to getBitmap and is compared
        // with wh[1] to choose the angle index below.
        int[] wh = new int[]{h, w};

        // The icon's top-left corner is placed at point 0 on screen.
        x1 = (int) (points.get(0).getX() / scale + offsetX);
        y1 = (int) (points.get(0).getY() / scale + offsetY);

        Bitmap bitmap = HouseViewUtils.getBitmap(context, iconId, wh[0], wh[1]);

        float angle;
        // A first dimension at least as large as the second asks AngleCalculator for index 1,
        // otherwise index 0.
        if (wh[0] >= wh[1]) {
            angle = AngleCalculator.Holder.INSTANCE.getAngle(1, points);
        } else {
            angle = AngleCalculator.Holder.INSTANCE.getAngle(0, points);
        }

        // 床、马桶图标额外旋转
        if (iconId == R.drawable.ic_bed_svg) {
            angle = angle - 90;
        }
        if (iconId == R.drawable.ic_toilets_svg) {
            angle = angle + 90;
        }

        // 0/360 时，不旋转
        if (angle == 0 || angle == 360) {
            // Without rotation the bitmap is drawn directly and freed at once; a fresh one is
            // loaded on every draw.
            canvas.drawBitmap(bitmap, x1, y1, paint);
            bitmap.recycle();
        } else {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(angle);

            // Rotating produces a second bitmap whose bounds grow to hold the turned image; both
            // are recycled after drawing since neither is kept.
            Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            canvas.drawBitmap(target, x1, y1, paint);
            bitmap.recycle();
            target.recycle();
        }

        canvas.save();
    }

    /**
     * Sets the selection from outside and updates each marker's highlight through HouseViewUtils
     * before redrawing.
     */
    public void selectMarker(Marker marker) {
        this.selectedMarker = marker;
        HouseViewUtils.selectMarker(markers, marker);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size measured by super is kept; only the drawing area and centering offsets are
        // computed here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingButtom = getPaddingBottom();

        // UNSPECIFIED gives no usable size, so the full display width is used instead.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            viewWidth = getResources().getDisplayMetrics().widthPixels;
        } else {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = getResources().getDisplayMetrics().heightPixels;
        } else {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Padding is removed so the origin lands at the center of the content area, e.g. width
        // 1080 with padding 20 on each side gives viewWidth 1040 and offsetX 540.
        viewWidth = viewWidth - paddingLeft - paddingRight;
        viewHeight = viewHeight - paddingTop - paddingButtom;

        // Every measure pass resets the offsets, so panning done in onScroll is lost whenever the
        // view is measured again.
        this.offsetX = (viewWidth >> 1) + paddingLeft;
        this.offsetY = (viewHeight >> 1) + paddingTop;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling performClick on each down event keeps the view's standard click handling
        // alongside the gesture detectors.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performClick();
        }
        // The scale detector only gets the event when the gesture detector returns false; onDown
        // and onScroll return the SimpleOnGestureListener result, false, so pinch events still
        // reach it.
        return gestureDetector.onTouchEvent(event) || scaleDetector.onTouchEvent(event);
    }

    /**
     * 转换 Android 屏幕坐标系为数学坐标系（户型图坐标系）
     * 坐标原点在 View 中心
     *
     * @param point 屏幕上的点
     */
    public Point screenToPoint(android.graphics.Point point) {
        // Inverse of pointToScreen: with scale 8 and offset 540, pixel 740 gives house x (740 −
        // 540) × 8 = 1600; results are truncated to int.
        float x = point.x - offsetX;
        float y = point.y - offsetY;
        return new Point((int) (x * scale), (int) (y * scale));
    }

    /**
     * 数学坐标系转屏幕坐标系
     *
     * @param point 户型中的点
     */
    public android.graphics.Point pointToScreen(Point point) {
        // With scale 8 and offset 540, house x 1600 lands at pixel 1600 / 8 + 540 = 740; results
        // are truncated to int.
        int x = (int) (point.getX() / scale + offsetX);
        int y = (int) (point.getY() / scale + offsetY);
        return new android.graphics.Point(x, y);
    }

    /**
     * 添加一个点
     *
     * @param point 坐标
     * @param size 大小
     * @param iconId 图标id
     * @return 点
     */
    public Marker addMarker(Point point, int size, int iconId) {
        // The new marker becomes the only selected one and is appended, so it draws above the
        // existing markers.
        selectedMarker = new Marker(point, size, iconId);
        markers.add(selectedMarker);
        HouseViewUtils.selectMarker(markers, selectedMarker);
        invalidate();
        return selectedMarker;
    }

    /**
     * 设置编辑模式
     */
    public void setEdit(boolean edit) {
        // Switching mode in either direction drops the selection, so no earlier marker keeps being
        // dragged.
        this.editMode = edit;
        selectedMarker = null;
        HouseViewUtils.selectMarker(markers, null);
        invalidate();
    }

    public void setHouseData(String houseId, HouseViewCallback callback) {
        // An empty id returns without calling the callback.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        this.houseId = houseId;
        HouseMap.getInstance(context).getHouseData(houseId, new HouseDataCallback() {
            @Override
            public void onSuccess(HouseData houseData) {
                // The loaded plan replaces any earlier one; markers and heat map stay as they
                // were.
                HouseView.this.houseData = houseData;

                Point houseMax = houseData.getMaxPoint();
                Point houseMin = houseData.getMinPoint();

                // Before the first measure the sizes are zero, so a fixed scale of 8 avoids
                // dividing by zero; otherwise the larger integer ratio plus 1 is used, which keeps
                // the plan inside the view, e.g. 12000 by 9000 units in 1080 by 1800 pixels gives
                // max(11, 5) + 1 = 12.
                if (viewWidth == 0 || viewHeight == 0) {
                    scale = 8f;
                } else {

                    //NOTE: scale 越大，越缩小
                    scale = Math.max((houseMax.getX() - houseMin.getX()) / viewWidth, (houseMax.getY() - houseMin.getY()) / viewHeight) + 1;
                }

                invalidate();
                // The callback must be non-null; it runs after the redraw is queued.
                callback.onSuccess();
            }

            @Override
            public void onFail(final String msg) {
                callback.onError(msg);
            }
        });
    }

    public void cancelSimulation() {
        SimulationRequest.context = context;
        HouseApi houseApi = RetrofitManager.getInstance(context, context.getString(R.string.house_server))
            .getRetrofit()
            .create(HouseApi.class);
        // Cancels requests held by the shared HouseMap instance.
        HouseMap.getInstance(context).cancelRequest();
    }

    /**
     * 开始仿真
     */
    public void startSimulation(float gridSize, List<Marker> markers, SimulationCallback callback) {
        // The simulation operation is reported first, so it is sent even when the checks below
        // reject the call.
        HouseMap.getInstance(context)
            .sendOperate(OperateType.SIMULATION, "",
                new ThirdPartyOperationEntity());

        // The markers argument, not the markers field, becomes the device list; with no plan
        // loaded or no markers the callback gets a failure and no request is sent.
        if (houseData == null || markers.size() == 0) {
            callback.onFail("参数错误");
            return;
        }

        SimulationTask task = new SimulationTask();
        task.setHouseId(houseId);

        SampleArea area = new SampleArea();

        // The sample area is the plan bounds converted from house units to meters and widened by
        // 0.2 on each side, e.g. a max x of 12000 becomes 12.2.
        area.setxMax(houseData.getMaxPoint().getX() / 1000f + 0.2f);
        area.setyMax(houseData.getMaxPoint().getY() / 1000f + 0.2f);
        area.setxMin(houseData.getMinPoint().getX() / 1000f - 0.2f);
        area.setyMin(houseData.getMinPoint().getY() / 1000f - 0.2f);

        task.setAreaInfo(area);

        // 设备参数
        if (!markers.isEmpty()) {
            // Array slots follow marker order; a null marker leaves its slot null.
            DeveiceInfo[] deveiceInfo = new DeveiceInfo[markers.size()];
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                if (marker != null) {
                    Point point = marker.getPoint();
                    // Each device takes its marker's position in meters and a height of 0.5.
                    deveiceInfo[i] =
                        new DeveiceInfo("ef533701-2803-4897-83c0-17a7700baf21",
                            point.getX() / 1000d, point.getY() / 1000d, 0.5d);
                }
            }

            task.setDeviceInfo(deveiceInfo);
        }

        // 信号频率
        task.setCarrierFrequency(2412);
        task.setFrequencyBand("2.4G");

        // 采样点间距
        task.setGridSize(gridSize);

        // 采样点平面高度
        float[] height = new float[1];
        // A single sampling plane at height 0.5 is requested.
        height[0] = 0.5f;
        task.setPlaneHeight(height);
        SimulationRequest.context = context;
        SimulationRequest request = new SimulationRequest();
        // The task is serialized with Gson into a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
            new Gson().toJson(task));
        // The call runs asynchronously; SimulationResponseCallback receives the request, the task
        // and the caller's callback to handle the reply.
        request.api.simulate(body).enqueue(new SimulationResponseCallback(request, task, callback));
    }

    /**
     * 设置仿真
     */
    public void setSimulation(Wifi wifi, float gridSize, List<ColorSet> colorSets) {
        // Clears every marker highlight, then stores the values, cell size and ranges that onDraw
        // uses for the heat map; colorSets is needed whenever wifi has data.
        HouseViewUtils.selectMarker(markers, null);
        this.wifi = wifi;
        this.gridSize = gridSize;
        this.colorSets = colorSets;
        invalidate();
    }

    /**
     * Removes markers and the heat map but keeps the loaded plan, zoom and pan.
     */
    public void clear() {
        markers.clear();
        selectedMarker = null;
        wifi = null;
        invalidate();
    }

    public void setHouseViewClickListener(HouseViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setMarkerClickListener(MarkerClickListener markerListener) {
        this.markerListener = markerListener;
    }

    /**
     * The selection is cleared even when a different marker was removed.
     */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        selectedMarker = null;
        invalidate();
    }

    /**
     * scale is the value stored at pinch start divided by the detector's factor, clamped to 2..50;
     * e.g. base 10 with factor 2 gives 5, a larger plan, while factor 0.1 gives 100, clamped to
     * 50.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            scale = scaleBase / scaleFactor;
            if (scale < 2) {
                scale = 2;
            }
            if (scale > 50) {
                scale = 50;
            }
            invalidate();
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stores the scale at the start of each pinch as the base that onScale divides.
            scaleBase = scale;
            return super.onScaleBegin(detector);
        }
    }

    /**
     * Turns taps and drags into marker selection, marker moves and panning, all through the view's
     * shared fields.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // 触摸位置坐标
            int cx = (int) e.getX();
            int cy = (int) e.getY();
            // In edit mode the marker under the finger, or null, is chosen at touch down, which
            // decides whether the following scroll drags it or pans.
            if (editMode) {
                selectedMarker = HouseViewUtils.findMarker(markers, screenToPoint(new android.graphics.Point(cx, cy)));
                HouseViewUtils.selectMarker(markers, selectedMarker);
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 触摸位置坐标
            int cx = (int) e2.getX();
            int cy = (int) e2.getY();
            android.graphics.Point point = new android.graphics.Point(cx, cy);

            // 选中了点时移动点，否则平移视图
            if (selectedMarker != null) {
                // The marker jumps to the finger's house position rather than moving by the drag
                // distance.
                selectedMarker.setPoint(screenToPoint(point));
                if (markerListener != null) {
                    markerListener.onMarker(selectedMarker);
                }
            } else {
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them moves the plan with the finger.
                offsetX -= (int) distanceX;
                offsetY -= (int) distanceY;
                if (markerListener != null) {
                    markerListener.onMarker(null);
                }
            }
            invalidate();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 触摸位置坐标
            int cx = (int) e.getX();
            int cy = (int) e.getY();

            // In edit mode the tap re-selects by hit-test; outside it, a marker already selected
            // keeps its selection.
            if (editMode) {
                selectedMarker = HouseViewUtils.findMarker(markers, screenToPoint(new android.graphics.Point(cx, cy)));
            }
            // A tap on a marker highlights it, turns edit mode on, notifies the listener and
            // stops, so no point is reported.
            if (selectedMarker != null && markerListener != null) {
                HouseViewUtils.selectMarker(markers, selectedMarker);
                editMode = true;
                invalidate();
                markerListener.onMarker(selectedMarker);
                return false;
            }
            // Any other tap clears every highlight.
            HouseViewUtils.selectMarker(markers, null);
            invalidate();

            // 编辑状态下，用来添加新的点
            if (clickListener != null && editMode) {
                // The point is converted to house coordinates before it is handed to the click
                // listener.
                clickListener.onClickListener(screenToPoint(new android.graphics.Point(cx, cy)));
                return false;
            }

            return true;
        }
    }
}
