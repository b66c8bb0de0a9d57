package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's TileOverlayOptions: the provider a tile overlay draws.
 */
public final class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
