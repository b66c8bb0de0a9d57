package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding through Android's Geocoder
 * (the stand-in map works in GPS coordinates, so the point's type needs no conversion). The answer
 * always carries an address, empty when nothing was found, with code 1000 or 1804. Called on the
 * main thread it answers later on the main looper; called elsewhere it answers on that thread.
 */
public class GeocodeSearch {
    public static final String GPS = "gps";

    public static final String AMAP = "autonavi";

    private final Context context;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        this.context = context;
    }

    /**
     * Hears the answers.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's radius is ignored and only the single nearest address from Android's Geocoder is
     * used, unlike the SDK, which searches within that radius.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        if (!Geocoder.isPresent()) {
            return address;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address first = found.get(0);
                StringBuilder line = new StringBuilder();
                for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                    line.append(first.getAddressLine(i));
                }
                address.setFormatAddress(line.toString());
                address.setProvince(first.getAdminArea() == null ? "" : first.getAdminArea());
                address.setCity(first.getLocality() == null ? "" : first.getLocality());
                address.setDistrict(first.getSubLocality() == null ? "" : first.getSubLocality());
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage(), AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        }
        return address;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        int code = AMapException.CODE_AMAP_SUCCESS;
        RegeocodeAddress address;
        try {
            // The lookup runs on the calling thread, so a call from the main thread blocks it
            // until the Geocoder answers, whereas the SDK searches on its own worker thread.
            address = getFromLocation(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
            address = new RegeocodeAddress();
        }
        RegeocodeResult result = new RegeocodeResult(query, address);
        int answerCode = code;
        Runnable answer = () -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, answerCode);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(answer);
        } else {
            answer.run();
        }
    }
}
