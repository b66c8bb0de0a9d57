package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's CustomMapStyleOptions: a style the map may be given.
 */
public class CustomMapStyleOptions {
    private boolean enable;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
