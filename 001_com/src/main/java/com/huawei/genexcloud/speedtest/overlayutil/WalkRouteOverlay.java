/*
 * Draws a walking route from a WalkPath onto an AMap map. addToMap first calls initPolylineOp,
 * which creates the polylineOptions that the step loop fills. It then appends every step's points
 * to that one solid line and puts a marker at each step's first point. Last, it adds dotted white
 * connectors from the requested start and end to the path's ends, the start and end markers, and
 * the line itself. The step start points collected in routeLatlngList are read later by
 * getLatLngBounds to frame the route.
 */
package com.huawei.genexcloud.speedtest.overlayutil;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.huawei.genexcloud.speedtest.util.AmapUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.Iterator;
import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
    private static final String TAG = "WalkRouteOverlay";
    private WalkPath wkPath;
    /**
     * Loaded once on the first addToMap and reused for every step marker after that.
     */
    private BitmapDescriptor walkBitmapDescriptor = null;
    /**
     * Rebuilt on each addToMap, so a repeated call starts a fresh line instead of appending to the
     * previous one.
     */
    private PolylineOptions polylineOptions;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint startLatLonPoint, LatLonPoint endLatLonPoint) {
        this.mAMap = aMap;
        this.wkPath = walkPath;
        this.startPoint = AmapUtil.convertToLatLng(startLatLonPoint);
        this.endPoint = AmapUtil.convertToLatLng(endLatLonPoint);
    }

    private void addWalkPolyLines(WalkStep walkStep) {
        this.polylineOptions.addAll(AmapUtil.convertArrList(walkStep.getPolyline()));
    }

    private void addWalkStationMarkers(WalkStep walkStep, LatLng latLng) {
        // The title puts the action and the road on separate lines. The 0.5/0.5 anchor centres the
        // icon on the step's first point, and visibility follows nodeIconVisible.
        addStationMarker(new MarkerOptions().position(latLng).title("方向:" + walkStep.getAction() + System.lineSeparator() + "道路:" + walkStep.getRoad()).snippet(walkStep.getInstruction()).visible(this.nodeIconVisible).anchor(0.5F, 0.5F).icon(this.walkBitmapDescriptor));
    }

    private void fillRouteLine(List<WalkStep> stepList) {
        // Expects at least one step and a non-empty first polyline. With an empty step list,
        // get(0) throws inside addToMap's try, so no polyline or start/end markers are drawn.
        LatLng firstPoint = AmapUtil.convertToLatLng(stepList.get(0).getPolyline().get(0));
        if (checkStartHasSpace(firstPoint)) {
            addPolyLine(new PolylineOptions().add(this.startPoint, firstPoint).width(16.0F).setDottedLine(true).color(Color.WHITE));
        }
        // Takes the final coordinate of the last step's polyline, which is where the dotted
        // connector to endPoint begins.
        LatLng lastPoint = AmapUtil.convertToLatLng(stepList.get(stepList.size() - 1).getPolyline().get(stepList.get(stepList.size() - 1).getPolyline().size() - 1));
        if (checkEndHasSpace(lastPoint)) {
            addPolyLine(new PolylineOptions().add(lastPoint, this.endPoint).width(16.0F).setDottedLine(true).color(Color.WHITE));
        }
    }

    private void initPolylineOp() {
        if (this.walkBitmapDescriptor == null) {
            this.walkBitmapDescriptor = getWalkBitmapDescript();
        }
        this.polylineOptions = null;
        this.polylineOptions = new PolylineOptions();
        this.polylineOptions.color(getWalkColor()).width(getRouteWidth());
    }

    private void showPolyline() {
        addPolyLine(this.polylineOptions);
    }

    public void addToMap() {
        initPolylineOp();
        try {
            // Clearing keeps getLatLngBounds limited to this path when addToMap runs again.
            if (!this.routeLatlngList.isEmpty()) {
                this.routeLatlngList.clear();
            }
            // The loop ends only when i reaches the step count. For 3 steps, indices 0 to 2 add
            // points and markers, and at i = 3 the route is finished and the method returns.
            for (int i = 0; ; i++) {
                if (i >= this.wkPath.getSteps().size()) {
                    fillRouteLine(this.wkPath.getSteps());
                    addStartAndEndMarker();
                    showPolyline();
                    return;
                }
                WalkStep walkStep = (WalkStep) this.wkPath.getSteps().get(i);
                LatLng latLng = AmapUtil.convertToLatLng(walkStep.getPolyline().get(0));
                this.routeLatlngList.add(latLng);
                addWalkStationMarkers(walkStep, latLng);
                addWalkPolyLines(walkStep);
            }
        } catch (Throwable e) {
            LogManager.i(TAG, "Throwable=" + e.getMessage());
        }
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        // Covers start, each step's first point and end. Before addToMap has run, the list is
        // empty and the bounds span only start and end.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(this.startPoint.latitude, this.startPoint.longitude));
        if (!this.routeLatlngList.isEmpty()) {
            Iterator<LatLng> iterator = this.routeLatlngList.iterator();
            while (iterator.hasNext()) {
                builder.include(iterator.next());
            }
        }
        builder.include(new LatLng(this.endPoint.latitude, this.endPoint.longitude));
        return builder.build();

    }

    @Override
    public BitmapDescriptor getWalkBitmapDescript() {
        return super.getWalkBitmapDescript();
    }
}
