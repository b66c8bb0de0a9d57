package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MyLocationStyle: how the map shows the device position.
 */
public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;

    public static final int LOCATION_TYPE_LOCATE = 1;

    public static final int LOCATION_TYPE_FOLLOW = 2;

    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private BitmapDescriptor myLocationIcon;

    private int strokeColor;

    private int radiusFillColor;

    private float strokeWidth;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
