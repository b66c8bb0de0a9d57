/*
 * Wraps Android's LocationManager behind the AMap client calls. startLocation registers one system
 * listener on the providers that the option's mode allows. deliver turns each system fix into an
 * AMapLocation and hands it to a copy of the listener list. fail posts an error fix to the main
 * looper. The started flag is shared by start, stop and deliver, so fixes that arrive after
 * stopLocation are dropped.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap SDK's location client (not served). Fixes come from Android's
 * LocationManager (GPS and network providers); the address comes from Android's Geocoder. Without
 * a location permission or an enabled provider, listeners get a fix with error code 12.
 */
public class AMapLocationClient {
    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private AMapLocationClientOption option = new AMapLocationClientOption();

    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option.clone();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> enabledProviders(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    /**
     * Starts listening on the GPS and network providers the mode allows. The last known fix, if
     * any, is handed on at once (on the main looper); without a permission, or while no provider
     * is on, the listeners get a fix with error code 12 (a provider turned on later still
     * delivers). With onceLocation the client stops after the first fix.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission()) {
            fail("no location permission");
            return;
        }
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        try {
            for (String provider : modeProviders()) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
                Location known = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            started = false;
            fail("no location permission");
            return;
        }
        if (last != null) {
            Location cached = last;
            handler.post(() -> deliver(cached));
        } else if (enabledProviders(manager).isEmpty()) {
            fail("location service is off");
        }
    }

    private List<String> modeProviders() {
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void fail(String reason) {
        AMapLocation failure = new AMapLocation("lbs");
        failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        failure.setErrorInfo(reason);
        handler.post(() -> notifyListeners(failure));
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission()) {
            return null;
        }
        try {
            for (String provider : enabledProviders(manager)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    return toAMapLocation(known);
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        if (!option.isMockEnable() && location.isFromMockProvider()) {
            return;
        }
        AMapLocation fix = toAMapLocation(location);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        notifyListeners(fix);
    }

    private void notifyListeners(AMapLocation fix) {
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(fix);
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation fix = new AMapLocation(location);
        // A fix from any provider but GPS is typed as Wi-Fi here; the SDK also reports cell, cache
        // and other kinds of fix.
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        // Coordinates stay as Android reports them, with no conversion, whereas the SDK gives
        // GCJ02 for fixes inside mainland China.
        fix.setCoordType(AMapLocation.COORD_TYPE_WGS84);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fill(fix, addresses.get(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                fix.setErrorInfo("address lookup failed");
            }
        }
        return fix;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void fill(AMapLocation fix, Address address) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            line.append(address.getAddressLine(i));
        }
        fix.setAddress(line.toString());
        fix.setCountry(orEmpty(address.getCountryName()));
        fix.setProvince(orEmpty(address.getAdminArea()));
        fix.setCity(orEmpty(address.getLocality()));
        fix.setDistrict(orEmpty(address.getSubLocality()));
        fix.setStreet(orEmpty(address.getThoroughfare()));
        // AOI and POI both take the Geocoder feature name, so they are always equal here, unlike
        // the SDK, which fills them separately.
        fix.setAoiName(orEmpty(address.getFeatureName()));
        fix.setPoiName(orEmpty(address.getFeatureName()));
    }
}
