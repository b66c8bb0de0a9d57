package com.huawei.hms.petalspeed.speedtest.common.gps;

import android.content.Context;

/**
 * Location entry points of the SDK: the switch state, and the device location (with its grid
 * row/column and address) through LocationUpdateHelper.
 */
public class LocationUtils {
    private LocationUtils() {
    }

    /**
     * Waits for a fresh fix (or takes the last known one); null without a fix.
     *
     * @param context context
     * @return location or null
     */
    public static Location getLocation(Context context) {
        return LocationUpdateHelper.getInstance().getLocation(context);
    }

    /**
     * Looks the location up on a worker thread and hands it to the callback.
     *
     * @param context context
     * @param callback callback
     */
    public static void asynRequireLocation(Context context, LocationUpdateHelper.LocationCallback callback) {
        LocationUpdateHelper.getInstance().asynRequireLocation(context, callback);
    }

    /**
     * Whether the location switch is on.
     *
     * @param context context
     * @return on or off
     */
    public static boolean isLocationEnabled(Context context) {
        return com.huawei.hms.network.speedtest.common.gps.LocationUtils.isLocationEnabled(context);
    }
}
