package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding through Android's Geocoder; each
 * address found near the point becomes a POI. Answers come on the main looper.
 */
public class GeoCoder {
    private static final int MAX_RESULTS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGetGeoCoderResultListener listener;

    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option's radius and newVersion are never read here: up to ten addresses that Android's
     * Geocoder finds for the point become POIs, whereas the Baidu SDK keeps returned POIs within
     * the given radius.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setLocation(option.location);
        List<PoiInfo> pois = new ArrayList<>();
        if (Geocoder.isPresent() && SDKInitializer.getContext() != null) {
            try {
                List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
                        .getFromLocation(option.location.latitude, option.location.longitude, MAX_RESULTS);
                if (found != null) {
                    for (Address address : found) {
                        pois.add(toPoi(address));
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            }
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR && pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        if (!pois.isEmpty()) {
            result.setAddress(pois.get(0).address);
        }
        result.setPoiList(pois.isEmpty() ? null : pois);
        handler.post(() -> {
            if (listener != null && !destroyed) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiInfo toPoi(Address address) {
        PoiInfo poi = new PoiInfo();
        poi.name = address.getFeatureName();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            line.append(address.getAddressLine(i));
        }
        poi.address = line.toString();
        poi.city = address.getLocality();
        poi.area = address.getSubLocality();
        poi.location = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        return poi;
    }
}
