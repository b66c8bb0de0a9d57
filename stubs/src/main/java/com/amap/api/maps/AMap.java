/*
 * Keeps all map state in fields that the map view reads. Overlays sit in copy-on-write lists, and
 * each change posts an invalidate. Camera moves replace the immutable CameraPosition and then call
 * the change listener. The location source is active only while a source is set and my-location is
 * on, and locationActive tracks this so that activate and deactivate calls pair up.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's map controller (the AMap renderer is not served). It keeps the
 * camera, the markers, lines and tile overlays, the listeners and the "my location" state; its
 * map view draws them on a plain background and turns taps into marker and map clicks. Like the
 * SDK it may be called from any thread.
 */
public class AMap implements OverlayHost {
    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    public static final int MAP_TYPE_NIGHT = 3;

    private final MapSurface view;

    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new CopyOnWriteArrayList<>();

    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();

    private final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();

    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();

    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.909187, 116.397451), 10f);

    private int mapType = MAP_TYPE_NORMAL;

    private OnMapClickListener mapClickListener;

    private OnCameraChangeListener cameraChangeListener;

    private InfoWindowAdapter infoWindowAdapter;

    private LocationSource locationSource;

    private boolean myLocationEnabled;

    private boolean locationActive;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();

    private Location myLocation;

    private Point pointToCenter;

    private final LocationSource.OnLocationChangedListener myLocationListener = this::onMyLocation;

    AMap(MapSurface view) {
        this.view = view;
    }

    /**
     * Taps a marker.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Taps the map outside any marker.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Hears camera moves; onCameraChangeFinish follows each completed move.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /**
     * Gives the view shown for a marker's info window.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera, getProjection());
        float zoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        view.postInvalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, as moveCamera does; the SDK animates over time and reports camera
        // positions along the way.
        moveCamera(update);
    }

    /**
     * Moves the camera by a drag of dx, dy pixels; the finish callback follows on release.
     */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(new Point((int) (view.getWidth() / 2f - dx), (int) (view.getHeight() / 2f - dy)));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.postInvalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void finishPan() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * Empty here, since moveCamera only clamps zoom to the fixed Projection limits; the SDK resets
     * the bounds given to its min and max zoom-level setters.
     */
    public void resetMinMaxZoomPreference() {
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public Point getPointToCenter() {
        return pointToCenter;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.postInvalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        tileOverlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    /**
     * The markers now on the map, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker, on screen or not; the SDK returns only the markers within the
        // visible screen.
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        tileOverlays.clear();
        view.postInvalidate();
    }

    /**
     * Clears the overlays; the location dot is drawn from the map's own state, so it stays either
     * way.
     */
    public void clear(boolean keepMyLocationOverlay) {
        clear();
    }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        tileOverlays.remove(overlay);
        view.postInvalidate();
    }

    @Override
    public void invalidateOverlays() {
        view.postInvalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.clear();
        if (listener != null) {
            markerClickListeners.add(listener);
        }
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && locationActive) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void updateLocationSource() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(myLocationListener);
        } else if (!myLocationEnabled && locationSource != null && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            myLocationStyle = style;
            view.postInvalidate();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * A fix from the location source: the dot moves; the locate, follow and rotate types also
     * bring the camera to it (locate only on the first fix).
     */
    private void onMyLocation(Location location) {
        if (location == null || !myLocationEnabled) {
            return;
        }
        boolean first = myLocation == null;
        myLocation = location;
        int type = myLocationStyle.getMyLocationType();
        if ((type == MyLocationStyle.LOCATION_TYPE_LOCATE && first) || type == MyLocationStyle.LOCATION_TYPE_FOLLOW
                || type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        } else {
            view.postInvalidate();
        }
    }

    /**
     * A tap at view pixel x, y: the top clickable marker under it gets the click, else the map.
     */
    boolean onTap(float x, float y) {
        Marker hit = view.markerAt(this, x, y);
        if (hit != null) {
            for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
                if (listener.onMarkerClick(hit)) {
                    return true;
                }
            }
            return true;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
            return true;
        }
        return false;
    }

    void destroy() {
        if (locationSource != null && locationActive) {
            locationSource.deactivate();
            locationActive = false;
        }
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
    }
}
