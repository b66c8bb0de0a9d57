package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's TileProvider: what a tile overlay draws from.
 */
public interface TileProvider {
}
