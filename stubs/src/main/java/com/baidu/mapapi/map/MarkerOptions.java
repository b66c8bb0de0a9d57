package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MarkerOptions.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;

    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        if (position == null) {
            throw new IllegalArgumentException("marker position is null");
        }
        return new Marker(map, position, icon);
    }
}
