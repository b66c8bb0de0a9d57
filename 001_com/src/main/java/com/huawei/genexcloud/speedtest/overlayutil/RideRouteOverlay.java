/*
 * Turns an AMap RidePath into map objects. addToMap collects each step's first point into
 * routeLatlngList, puts a marker there, and appends every step point to one polyline. It adds
 * white dotted connectors from the start point and to the end point when checkStartHasSpace and
 * checkEndHasSpace allow. A runtime error while walking the steps is logged and stops drawing;
 * objects added before it are not removed here.
 */
package com.huawei.genexcloud.speedtest.overlayutil;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.huawei.genexcloud.speedtest.util.AmapUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;

/**
 * Draws a riding route on an AMap map, as WalkRouteOverlay does for walking: one polyline through
 * all step points, a marker at each step's first point, and dotted connectors to start and end.
 */
public class RideRouteOverlay extends RouteOverlay {
    private static final String TAG = "RideRouteOverlay";

    private final RidePath ridePath;

    /**
     * Set on the first addToMap call and reused after that.
     */
    private BitmapDescriptor rideBitmapDescriptor;

    private PolylineOptions polylineOptions;

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint start, LatLonPoint end) {
        this.mAMap = aMap;
        this.ridePath = ridePath;
        this.startPoint = AmapUtil.convertToLatLng(start);
        this.endPoint = AmapUtil.convertToLatLng(end);
    }

    public void addToMap() {
        if (rideBitmapDescriptor == null) {
            // Riding reuses the walking icon and colour from RouteOverlay.
            rideBitmapDescriptor = getWalkBitmapDescript();
        }
        // Built anew on each call, so a repeated addToMap does not add points onto the previous
        // line.
        polylineOptions = new PolylineOptions().color(getWalkColor()).width(getRouteWidth());
        try {
            // Cleared first so that repeated calls do not duplicate the step points.
            routeLatlngList.clear();
            List<RideStep> steps = ridePath.getSteps();
            for (RideStep step : steps) {
                // get(0) throws on a step with an empty polyline, which the catch below handles.
                LatLng first = AmapUtil.convertToLatLng(step.getPolyline().get(0));
                routeLatlngList.add(first);
                addStationMarker(new MarkerOptions().position(first).title(step.getAction())
                        .snippet(step.getInstruction()).visible(nodeIconVisible).anchor(0.5f, 0.5f)
                        .icon(rideBitmapDescriptor));
                polylineOptions.addAll(AmapUtil.convertArrList(step.getPolyline()));
            }
            // Guards the get(0) and size() - 1 lookups, which would throw on a path with no steps.
            if (!steps.isEmpty()) {
                List<LatLonPoint> lastLine = steps.get(steps.size() - 1).getPolyline();
                LatLng first = AmapUtil.convertToLatLng(steps.get(0).getPolyline().get(0));
                LatLng last = AmapUtil.convertToLatLng(lastLine.get(lastLine.size() - 1));
                if (checkStartHasSpace(first)) {
                    addPolyLine(new PolylineOptions().add(startPoint, first).width(16.0f).setDottedLine(true).color(Color.WHITE));
                }
                if (checkEndHasSpace(last)) {
                    addPolyLine(new PolylineOptions().add(last, endPoint).width(16.0f).setDottedLine(true).color(Color.WHITE));
                }
            }
            addStartAndEndMarker();
            // The main route line is added after the connectors and markers.
            addPolyLine(polylineOptions);
        } catch (RuntimeException e) {
            LogManager.i(TAG, "addToMap failed: " + e.getMessage());
        }
    }
}
