/*
 * Keeps one AMap and saves and restores its centre and zoom through the Bundle keys. Each draw
 * paints the background, heat points, polylines, markers and the my-location dot. A move past the
 * touch slop pans the map; any other release is passed on as a tap.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlay;

import java.util.List;

/**
 * Part of the AMap stand-in: the plain view behind MapView and TextureMapView. It draws the map's
 * overlays on a flat background (no tiles), pans on drag and reports taps to its AMap.
 */
abstract class MapSurface extends FrameLayout {
    private static final String KEY_LAT = "amap.camera.lat";

    private static final String KEY_LNG = "amap.camera.lng";

    private static final String KEY_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;

    private float downX;

    private float downY;

    private float lastX;

    private float lastY;

    private boolean dragging;

    MapSurface(Context context) {
        this(context, null);
    }

    MapSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                    new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM))));
        }
    }

    /**
     * Empty in this stub, as are onPause and onLowMemory; the SDK's view uses these calls to
     * resume, pause and trim its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean night = map.getMapType() == AMap.MAP_TYPE_NIGHT;
        canvas.drawColor(night ? Color.rgb(0x23, 0x2a, 0x36) : Color.rgb(0xee, 0xec, 0xe4));
        Projection projection = map.getProjection();
        for (TileOverlay overlay : map.getTileOverlays()) {
            if (overlay.getTileProvider() instanceof HeatmapTileProvider) {
                drawHeat(canvas, projection, (HeatmapTileProvider) overlay.getTileProvider());
            }
        }
        for (Polyline polyline : map.getPolylines()) {
            drawLine(canvas, projection, polyline);
        }
        for (Marker marker : map.getMapScreenMarkers()) {
            drawMarker(canvas, projection, marker);
        }
        Location location = map.getMyLocation();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            Bitmap icon = map.getMyLocationStyle().getMyLocationIcon() == null ? null
                    : map.getMyLocationStyle().getMyLocationIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0x00, 0x7d, 0xff));
                canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    /**
     * Each point becomes a plain disc in the gradient's last colour at the set radius, where the
     * SDK renders blended heat-map tiles across the gradient.
     */
    private void drawHeat(Canvas canvas, Projection projection, HeatmapTileProvider provider) {
        int[] colors = provider.getGradient() == null ? new int[] {Color.RED} : provider.getGradient().getColors();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[colors.length - 1]);
        paint.setAlpha((int) (255 * (1 - provider.getTransparency())));
        for (LatLng latLng : provider.getData()) {
            Point p = projection.toScreenLocation(latLng);
            canvas.drawCircle(p.x, p.y, provider.getRadius(), paint);
        }
        paint.setAlpha(255);
    }

    private void drawLine(Canvas canvas, Projection projection, Polyline polyline) {
        List<LatLng> points = polyline.getPoints();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(polyline.getOptions().getColor());
        paint.setStrokeWidth(polyline.getOptions().getWidth());
        paint.setPathEffect(polyline.getOptions().isDottedLine() ? new DashPathEffect(new float[] {20, 20}, 0) : null);
        for (int i = 1; i < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i - 1));
            Point b = projection.toScreenLocation(points.get(i));
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        paint.setPathEffect(null);
    }

    private RectF markerBounds(Projection projection, Marker marker) {
        if (marker.getPosition() == null) {
            return null;
        }
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        float density = getResources().getDisplayMetrics().density;
        float w = (icon == null ? 24 * density : icon.getWidth()) * marker.getScale();
        float h = (icon == null ? 24 * density : icon.getHeight()) * marker.getScale();
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        RectF bounds = markerBounds(projection, marker);
        if (bounds == null || !marker.isVisible()) {
            return;
        }
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, null, bounds, null);
        } else {
            // Without an icon this stub draws a red oval, where the SDK uses its default marker
            // pin.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xf4, 0x11, 0x1b));
            canvas.drawOval(bounds, paint);
        }
    }

    /**
     * The top-most visible, clickable marker whose icon covers x, y (higher z first, then later).
     */
    Marker markerAt(AMap owner, float x, float y) {
        Projection projection = owner.getProjection();
        Marker best = null;
        for (Marker marker : owner.getMapScreenMarkers()) {
            RectF bounds = markerBounds(projection, marker);
            if (bounds != null && marker.isVisible() && marker.isClickable() && bounds.contains(x, y)
                    && (best == null || marker.getZIndex() >= best.getZIndex())) {
                best = marker;
            }
        }
        return best;
    }

    /**
     * Only one-finger drag and tap are handled here; unlike the SDK's view there is no pinch zoom,
     * rotate or tilt, whatever UiSettings says.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop
                        && map.getUiSettings().isScrollGesturesEnabled()) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.finishPan();
                    return true;
                }
                performClick();
                return map.onTap(event.getX(), event.getY());
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
