package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiInfo: a place near a looked-up point.
 */
public class PoiInfo {
    public String name;

    public String address;

    public String city;

    public String area;

    public LatLng location;
}
