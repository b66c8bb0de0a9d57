package com.huawei.hms.network.speedtest.common.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Location and distance utilities
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";

    /**
     * Equatorial radius in kilometers, so every distance below is in km until it is scaled.
     */
    private static final double EARTH_RADIUS = 6378.137;

    private LocationUtils() {
    }

    /**
     * Always returns a non-null list. It is empty when location is null, when the geocoder throws
     * IOException, or when it finds nothing. At most 10 candidates are requested.
     */
    private static List<Address> getAddress(Context context, android.location.Location location) {
        List<Address> fromLocation = null;
        if (location != null) {
            try {
                fromLocation = new Geocoder(
                        context, Locale.getDefault()).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 10);
            } catch (IOException e) {
                LogManager.e(TAG, e.getMessage());
            }
        }
        if (fromLocation == null || fromLocation.isEmpty()) {
            return new ArrayList<>();
        }
        return fromLocation;
    }

    /**
     * Obtain the distance between two coordinates in kilometers
     *
     * @param lastCheckLatitude   Specifies the latitude of the previous point.
     * @param lastCheckLongitude  Specifies the longitude of the previous point.
     * @param firstCheckLatitude  Specifies the latitude of the current point.
     * @param firstCheckLongitude Specifies the longitude of the current point.
     * @return int Distance km
     */
    public static int getDistance(double lastCheckLatitude, double lastCheckLongitude,
                                  double firstCheckLatitude, double firstCheckLongitude) {
        // getDistanceByLongLat takes longitude before latitude, so the arguments are reordered
        // here. The cast truncates: points one degree of latitude apart are about 111.32 km apart,
        // returned as 111.
        return (int) getDistanceByLongLat(lastCheckLongitude, lastCheckLatitude,
                firstCheckLongitude, firstCheckLatitude);
    }

    /**
     * Haversine great-circle distance on a sphere of EARTH_RADIUS. Inputs are in degrees and are
     * converted to radians first.
     */
    private static double getDistanceByLongLat(
            double longitudeA, double latitudeA, double longitudeB, double latitudeB) {
        latitudeA = Math.toRadians(latitudeA);
        latitudeB = Math.toRadians(latitudeB);
        longitudeA = Math.toRadians(longitudeA);
        longitudeB = Math.toRadians(longitudeB);

        double lonLat =
                Math.pow(Math.sin((latitudeA - latitudeB) / 2), 2)
                        + Math.cos(latitudeA)
                        * Math.cos(latitudeB)
                        * Math.pow(Math.sin((longitudeA - longitudeB) / 2), 2);
        double distance = Math.asin(Math.sqrt(lonLat)) * 2;

        return distance * EARTH_RADIUS;
    }

    /**
     * Obtain the distance between two coordinates in meters.
     *
     * @param lastCheckLatitude   Specifies the latitude of the previous point.
     * @param lastCheckLongitude  Specifies the longitude of the previous point.
     * @param firstCheckLatitude  Specifies the latitude of the current point.
     * @param firstCheckLongitude Specifies the longitude of the current point.
     * @return int Distance m
     */
    public static int getDistanceOfMillion(double lastCheckLatitude, double lastCheckLongitude,
                                           double firstCheckLatitude, double firstCheckLongitude) {
        // Scaled to meters before truncation, so one degree of latitude gives 111319 rather than
        // 111000.
        return (int) (getDistanceByLongLat(lastCheckLongitude, lastCheckLatitude,
                firstCheckLongitude, firstCheckLatitude) * 1000);
    }

    /**
     * Obtain the geo id of the current GPS location
     *
     * @return long geo Id, 0 if no location is known
     */
    public static long getGeoId() {
        LocationAddress gpsLocation = LocationManager.getInstance().getGpsLocation();
        // Returns 0 when LocationManager has no GPS fix, so 0 is not a real id.
        if (gpsLocation != null) {
            return getGeoId(gpsLocation.getLongitude(), gpsLocation.getLatitude());
        }
        return 0;
    }

    /**
     * Obtain the LocationAddress address
     *
     * @param context  context
     * @param location location
     * @return LocationAddress add
     */
    public static LocationAddress getLocalAddress(Context context, android.location.Location location) {
        List<Address> addressList = getAddress(context, location);
        LocationAddress locationAddress = new LocationAddress();
        // Coordinates are copied before the geocoder result is checked, so they are set even when
        // the address list is empty.
        locationAddress.setLatitude(location.getLatitude());
        locationAddress.setLongitude(location.getLongitude());
        if (addressList.isEmpty()) {
            return locationAddress;
        }
        for (Address address : addressList) {
            new StringBuilder().append(address.getCountryName())
                    .append("_").append(address.getAdminArea()).append("_").append(address.getLocality())
                    .append("_").append(address.getSubLocality()).append("_").append(address.getThoroughfare())
                    .append("_").append(address.getFeatureName()).append("_").append(address.getAddressLine(0))
                    .append("_").append(address.getLatitude())
                    .append("_").append(address.getLongitude());

        }
        // Prefers the first candidate with a street name. Only this match sets admin area,
        // provider and accuracy.
        for (Address address : addressList) {
            if (TextUtils.isEmpty(address.getThoroughfare())) {
                continue;
            }
            locationAddress.setCity(address.getLocality());
            locationAddress.setAddress(address.getAddressLine(0));
            locationAddress.setName(address.getFeatureName());
            locationAddress.setAdminArea(address.getAdminArea());
            locationAddress.setLocType(location.getProvider());
            locationAddress.setAccuracy(location.getAccuracy());

            break;
        }
        // Falls back to the first candidate when no match was found or the match had no locality.
        // This may overwrite the address and name taken from the match.
        if (TextUtils.isEmpty(locationAddress.getCity())) {
            Address address = addressList.get(0);
            locationAddress.setCity(address.getLocality());
            locationAddress.setAddress(address.getAddressLine(0));
            locationAddress.setName(address.getFeatureName());

        }
        return locationAddress;
    }

    /**
     * Obtain the row and column of the current GPS location.
     *
     * @return int []
     */
    public static int[] getRowCol() {
        LocationAddress gpsLocation = LocationManager.getInstance().getGpsLocation();
        return getRowCol(gpsLocation);
    }

    /**
     * Determine whether the GPS is enabled.
     *
     * @param ctx context
     * @return boolean status
     */
    public static boolean isLocationEnabled(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // LOCATION_MODE exists from API 19, and 0 means location is off. A missing setting counts
        // as disabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(ctx.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return locationMode != 0;
            } catch (Settings.SettingNotFoundException e) {
                LogManager.e(TAG, "Get GPS error" + e.getMessage());
                return false;
            }
        } else {
            // Before API 19 the setting lists the enabled providers. An empty or null value means
            // none are enabled.
            String locationProviders = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Convert to the row column system.
     *
     * @param locationAddress location address
     * @return int []
     */
    public static int[] getRowCol(LocationAddress locationAddress) {
        if (locationAddress != null) {
            return getRowCol(locationAddress.getLongitude(), locationAddress.getLatitude());
        }
        // Callers must check the length, because no row or column exists without an address.
        return new int[] {};
    }

    public static long getGeoId(double longitude, double latitude) {
        GridEncodeUtil gridEncodeUtil = GridEncodeUtil.getInstance();
        // The grid is reinitialised with the same parameters on every call, before encoding.
        GridEncodeUtil.initByLatitude(0, 20);
        return gridEncodeUtil.lonLat2FullGeoID(longitude, latitude);
    }

    public static int[] getRowCol(double longitude, double latitude) {
        // The row/column pair is derived from the geo id, so both use the same grid setup.
        return GridEncodeUtil.geoID2ColRow(getGeoId(longitude, latitude));
    }
}
