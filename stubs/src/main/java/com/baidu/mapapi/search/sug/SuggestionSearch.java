package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's SuggestionSearch: looks the keyword (within the city, when
 * given) up through Android's Geocoder. Answers come on the main looper.
 */
public class SuggestionSearch {
    private static final int MAX_RESULTS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGetSuggestionResultListener listener;

    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) {
            return false;
        }
        SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
        if (!Geocoder.isPresent() || SDKInitializer.getContext() == null) {
            result.error = SearchResult.ERRORNO.REQUEST_ERROR;
        } else {
            // The city only narrows the search as extra query text; the Baidu SDK passes it as a
            // separate search parameter.
            String query = option.city == null || option.city.isEmpty() ? option.keyword : option.keyword + ", " + option.city;
            // The Geocoder call blocks the calling thread until it answers; the Baidu SDK's
            // requestSuggestion returns at once and searches in the background.
            try {
                List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
                        .getFromLocationName(query, MAX_RESULTS);
                if (found != null) {
                    for (Address address : found) {
                        infos.add(toInfo(address));
                    }
                }
                if (infos.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
            } catch (IOException | IllegalArgumentException e) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            }
        }
        result.setSuggestions(infos);
        handler.post(() -> {
            if (listener != null && !destroyed) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    private static SuggestionResult.SuggestionInfo toInfo(Address address) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.setKey(address.getFeatureName());
        info.setCity(address.getLocality());
        info.setDistrict(address.getSubLocality());
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            line.append(address.getAddressLine(i));
        }
        info.setAddress(line.toString());
        if (address.hasLatitude() && address.hasLongitude()) {
            info.setPt(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        return info;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
