package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's TileOverlay: an overlay the map holds until it is removed.
 */
public final class TileOverlay {
    private final OverlayHost host;

    private final TileProvider tileProvider;

    public TileOverlay(OverlayHost host, TileOverlayOptions options) {
        this.host = host;
        this.tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
