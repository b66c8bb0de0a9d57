/*
 * Adapts Android LocationListener events to the native location manager's OnLocationListener. Each
 * raw Location becomes a LocationAddress through LocationUtils, using the SdkCacheData context.
 * Enabling a provider triggers a last-location request.
 */
package com.huawei.speedtestsdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.huawei.speedtestsdk.cache.SdkCacheData;

/**
 * Hands the location updates of the GPS provider to the manager's OnLocationListener.
 */
class LocationChangeListener implements LocationListener {
    private final NativeLocationManager manager;

    LocationChangeListener(NativeLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Nothing is forwarded while no listener is set on the manager or the fix is null.
        if (manager.onLocationListener != null && location != null) {
            manager.onLocationListener.onLocationChanged(
                LocationUtils.getLocalAddress(SdkCacheData.getInstance().getContext(), location));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Once a provider becomes available, the manager is asked for its last location.
        manager.getLastLocation();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider is forwarded only when a listener is set.
        if (manager.onLocationListener != null) {
            manager.onLocationListener.onProviderDisabled();
        }
    }
}
