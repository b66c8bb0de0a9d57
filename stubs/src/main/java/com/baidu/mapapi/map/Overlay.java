package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something the map holds until it is removed.
 */
public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
