package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view (no tiles) that draws the markers and the
 * location dot around the map centre in Web-Mercator at the status zoom (256 dp tiles), and turns
 * a tap into a map click at the tapped point.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean customStyleEnabled;

    private String customStylePath;

    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        if (!SDKInitializer.isInitialized()) {
            SDKInitializer.initialize(context);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    public boolean isMapCustomStyleEnabled() {
        return customStyleEnabled;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    public String getMapCustomStylePath() {
        return customStylePath;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /**
     * Does nothing in this stub, and onPause does nothing either, whereas the Baidu MapView pauses
     * and resumes its map rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    private double worldSize() {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng latLng) {
        LatLng centre = map.getMapStatus().target;
        double size = worldSize();
        double dx = (latLng.longitude - centre.longitude) / 360.0 * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(centre.latitude)) * size;
        return new float[] {(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    LatLng fromScreen(float x, float y) {
        LatLng centre = map.getMapStatus().target;
        double size = worldSize();
        double lng = centre.longitude + (x - getWidth() / 2.0) / size * 360.0;
        double my = mercatorY(centre.latitude) + (y - getHeight() / 2.0) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float[] p = toScreen(marker.getPosition());
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
                if (icon != null) {
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.rgb(0xf4, 0x11, 0x1b));
                    canvas.drawCircle(p[0], p[1], 12, paint);
                }
            }
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            float[] p = toScreen(new LatLng(data.latitude, data.longitude));
            paint.setColor(Color.rgb(0x00, 0x7d, 0xff));
            canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here: every ACTION_UP becomes a map click at the lifted point, and
        // drags or pinches never pan or zoom the map as they do in the Baidu MapView.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
            if (listener != null) {
                listener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
