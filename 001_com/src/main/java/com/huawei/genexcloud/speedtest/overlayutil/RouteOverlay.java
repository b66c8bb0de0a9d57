package com.huawei.genexcloud.speedtest.overlayutil;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.util.AmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: keeps the start and end points, the markers and lines it has put on
 * the map, and moves the camera to show the route.
 */
public class RouteOverlay {
    /**
     * Padding in pixels around the route when the camera zooms to it.
     */
    private static final int SPAN_PADDING = 100;

    protected AMap mAMap;

    protected LatLng startPoint;

    protected LatLng endPoint;

    protected List<LatLng> routeLatlngList = new ArrayList<>();

    protected boolean nodeIconVisible = true;

    private final List<Marker> stationMarkers = new ArrayList<>();

    private final List<Polyline> allPolyLines = new ArrayList<>();

    private Marker startMarker;

    private Marker endMarker;

    public RouteOverlay() {
    }

    public RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.mAMap = aMap;
        this.startPoint = start == null ? null : AmapUtil.convertToLatLng(start);
        this.endPoint = end == null ? null : AmapUtil.convertToLatLng(end);
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options != null) {
            stationMarkers.add(mAMap.addMarker(options));
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options != null) {
            allPolyLines.add(mAMap.addPolyline(options));
        }
    }

    protected int getWalkColor() {
        return Color.rgb(0x5C, 0x6C, 0xF9);
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_public_gps);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.task_circle);
    }

    protected BitmapDescriptor getWalkBitmapDescript() {
        return BitmapDescriptorFactory.fromResource(R.drawable.shape_result_blue);
    }

    /**
     * Whether the first route point lies apart from the start point, so a connector is needed.
     */
    protected boolean checkStartHasSpace(LatLng first) {
        return startPoint != null && first != null && AMapUtils.calculateLineDistance(startPoint, first) > 1f;
    }

    /**
     * Whether the last route point lies apart from the end point, so a connector is needed.
     */
    protected boolean checkEndHasSpace(LatLng last) {
        return endPoint != null && last != null && AMapUtils.calculateLineDistance(last, endPoint) > 1f;
    }

    public void addStartAndEndMarker() {
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor())
                    .anchor(0.5f, 1.0f));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor())
                    .anchor(0.5f, 0.5f));
        }
    }

    /**
     * Removes what this overlay has put on the map.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        for (LatLng point : routeLatlngList) {
            builder.include(point);
        }
        builder.include(endPoint);
        return builder.build();
    }

    /**
     * Moves the camera so that the whole route shows.
     */
    public void zoomToSpan() {
        if (startPoint == null || endPoint == null || mAMap == null) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), SPAN_PADDING));
    }

    /**
     * Picks a zoom level that suits the distance in metres, centred between start and end.
     */
    public void setZoomLevelByDistance(int distance) {
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        float zoom;
        if (distance < 500) {
            zoom = 17f;
        } else if (distance < 1000) {
            zoom = 16f;
        } else if (distance < 2000) {
            zoom = 15f;
        } else if (distance < 5000) {
            zoom = 14f;
        } else if (distance < 10000) {
            zoom = 13f;
        } else if (distance < 50000) {
            zoom = 11f;
        } else {
            zoom = 8f;
        }
        LatLng centre = new LatLng((startPoint.latitude + endPoint.latitude) / 2,
                (startPoint.longitude + endPoint.longitude) / 2);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, zoom));
    }
}
