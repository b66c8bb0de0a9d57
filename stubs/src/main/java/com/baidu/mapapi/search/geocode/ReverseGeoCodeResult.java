/*
 * Only address, location and POIs are kept; the Baidu SDK also gives address details.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    private LatLng location;

    private List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    void setLocation(LatLng location) {
        this.location = location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }
}
