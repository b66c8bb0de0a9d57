/*
 * Maps latitude and longitude to view pixels and back on a flat Web-Mercator world, scaled by zoom
 * and density and centred on the camera target.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap SDK's Projection: Web-Mercator screen points for the current camera and
 * view size (256 dp tiles).
 */
public class Projection {
    static final float MIN_ZOOM = 3f;

    static final float MAX_ZOOM = 20f;

    private final CameraPosition camera;

    private final int width;

    private final int height;

    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Tilt and bearing of the camera are ignored here, while the SDK's projection follows the
     * map's rotation and tilt.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(camera.zoom, density);
        double dx = (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom, density);
        double x = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / size;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / size;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    float zoomToFit(LatLngBounds bounds, int padding) {
        double spanX = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double spanY = Math.abs(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude));
        double w = Math.max(1, width - 2.0 * padding);
        double h = Math.max(1, height - 2.0 * padding);
        double zoom = MAX_ZOOM;
        if (spanX > 0 || spanY > 0) {
            double zx = spanX > 0 ? Math.log(w / (256.0 * density * spanX)) / Math.log(2) : MAX_ZOOM;
            double zy = spanY > 0 ? Math.log(h / (256.0 * density * spanY)) / Math.log(2) : MAX_ZOOM;
            zoom = Math.min(zx, zy);
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
