/*
 * Converts points between the AMap search-service type LatLonPoint and the map-model type LatLng,
 * one at a time or a whole list, and turns a count of seconds into localized plural time text;
 * every helper is static and keeps no state.
 */
package com.huawei.genexcloud.speedtest.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class AmapUtil {

    /**
     * Seconds per hour and per minute, used as the thresholds and divisors in getFriendlyTime.
     */
    public static final int HOURS = 3600;
    public static final int MINUTE = 60;

    /**
     * Builds a new list in input order; an empty input gives an empty list.
     */
    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        ArrayList<LatLng> lineShapes = new ArrayList<>();
        for (LatLonPoint point : shapes) {
            LatLng latLngTemp = convertToLatLng(point);
            lineShapes.add(latLngTemp);
        }
        return lineShapes;
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /**
     * Above one hour it prints whole hours plus the remaining whole minutes and drops the seconds,
     * so 3725 gives 1 hour and 2 minutes. From 60 up to and including 3600 it prints minutes and
     * seconds, so 3600 prints as 60 minutes 0 seconds. Below 60, including zero or negative
     * counts, it prints only seconds.
     */
    public static String getFriendlyTime(int second) {
        if (second > HOURS) {
            int hour = second / HOURS;
            int min = (second % HOURS) / MINUTE;
            return ResUtil.getQuantityString(R.plurals.time_hour, hour)
                    + ResUtil.getQuantityString(R.plurals.time_min, min);

        }
        if (second >= MINUTE) {
            int min = second / MINUTE;
            int sec = second % MINUTE;
            return ResUtil.getQuantityString(R.plurals.time_min, min)
                    + " " + ResUtil.getQuantityString(R.plurals.time_sec, sec);
        }
        return ResUtil.getQuantityString(R.plurals.time_sec, second);
    }
}
