/*
 * Obtains a device location once, turns it into a LocationAddress with LocationUtils and copies it
 * into the shared Location instance. getGpsLocation tries the passive provider's last known fix on
 * a pool thread. Without one, it requests passive updates and falls back to getNetworkLocation.
 * That method uses the network provider's last fix, or requests updates, waits on a latch for the
 * first callback, and reads the last fix again. Both waits are capped at two seconds. The latch
 * field is replaced by each request and counted down by the listener.
 */
package com.huawei.hms.network.speedtest.common.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.network.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class LocationManager {
    private static final String TAG = "LocationManagerNew";

    /**
     * Timeout in seconds for both the caller's wait and the network-update wait.
     */
    private static final int LOCATION_TIMEOUT = 2;

    private static LocationManager mInstance;

    /**
     * getGpsLocation and getNetworkLocation check this for null before use.
     */
    private android.location.LocationManager locationManager;

    private NetworkLocationListener mNetworkLocation;

    /**
     * Shared by both request methods and the listener. Each request creates a new latch before
     * asking for updates, so the callback releases the current one.
     */
    private CountDownLatch latch;

    private LocationManager() {
        mNetworkLocation = new NetworkLocationListener();
        locationManager =
            (android.location.LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean checkLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return PermissionUtil.isHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            || PermissionUtil.isHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static LocationManager getInstance() {
        synchronized (LocationManager.class) {
            if (mInstance == null) {
                mInstance = new LocationManager();
            }
        }
        return mInstance;
    }

    @SuppressLint("MissingPermission")
    private LocationAddress requestGpsLatch() {
        latch = new CountDownLatch(1);
        // A zero minimum time and a 0.001 m minimum distance make any new fix trigger a callback.
        // Callbacks run on the main looper, so a blocked main thread delays them until its wait
        // ends.
        locationManager.requestLocationUpdates(android.location.LocationManager.PASSIVE_PROVIDER, 0, 0.001f,
            mNetworkLocation, Looper.getMainLooper());
        // Its latch is not awaited here. The last passive fix is checked at once, and if there is
        // none the network path is taken.
        android.location.Location location1 =
            locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
        if (location1 != null) {
            LocationAddress address = LocationUtils.getLocalAddress(ContextHolder.getContext(), location1);
            setLocationData(address);
            return address;
        }
        return getNetworkLocation();
    }

    @SuppressLint("MissingPermission")
    private LocationAddress requestNetworkLatch() {
        latch = new CountDownLatch(1);
        locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 500, 0.001f,
            mNetworkLocation, Looper.getMainLooper());
        try {
            // Returns true when an update arrived and false after two seconds. Either way the code
            // goes on to read the last known fix, since only the signal from the update is used.
            if (latch.await(LOCATION_TIMEOUT, TimeUnit.SECONDS)) {
                LogManager.i(TAG, "requestNetworkLatch await true");
            }
        } catch (InterruptedException e) {
            LogManager.w(TAG, "Get Network Location InterruptedException: " + e.getMessage());
        }
        android.location.Location location2 =
            locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        // Stays null when the network provider still has no fix.
        LocationAddress address = null;
        if (location2 != null) {
            address = LocationUtils.getLocalAddress(ContextHolder.getContext(), location2);
            setLocationData(address);
        }

        return address;
    }

    /**
     * address must be non-null, as a getter is called on it for each field. Admin area becomes
     * province, and getLocType fills the string locationType, not the int locType.
     */
    private void setLocationData(LocationAddress address) {
        Location.getInstance().setProvince(address.getAdminArea());
        Location.getInstance().setCity(address.getCity());
        Location.getInstance().setLat(address.getLatitude());
        Location.getInstance().setLng(address.getLongitude());
        Location.getInstance().setAddress(address.getAddress());
        Location.getInstance().setAccuracy(address.getAccuracy());
        Location.getInstance().setLocationType(address.getLocType());
    }

    @SuppressLint("MissingPermission")
    public LocationAddress getGpsLocation() {
        Context context = ContextHolder.getContext();
        boolean locationEnable = LocationUtils.isLocationEnabled(context);
        if (!locationEnable) {
            return null;
        }
        // Lets the pool thread publish its result to the thread waiting below.
        AtomicReference<LocationAddress> atomicReference = new AtomicReference<>();
        if (checkLocationPermission(context) && locationManager != null) {
            // The passive fix is read on the calling thread before the task is queued.
            android.location.Location location = locationManager.getLastKnownLocation(
                    android.location.LocationManager.PASSIVE_PROVIDER);
            CountDownLatch currentLatch = new CountDownLatch(1);
            ThreadPoolExecutorUtil.getInstance().execute(() -> {
                if (location != null) {
                    atomicReference
                            .set(LocationUtils.getLocalAddress(ContextHolder.getContext(), location));
                    setLocationData(atomicReference.get());
                } else {
                    LogManager.i(TAG, "requestGpsLatch" + System.currentTimeMillis());
                    atomicReference.set(requestGpsLatch());
                    LogManager.i(TAG, "requestGpsLatch" + System.currentTimeMillis());
                }
                // Reached after either branch, releasing the waiter early. If the task throws,
                // there is no countdown and the waiter waits the full timeout.
                currentLatch.countDown();
            });
            try {
                // The network branch can itself wait two seconds, so this wait can end first. The
                // call then returns null while the task still runs and later updates Location.
                if (currentLatch.await(LOCATION_TIMEOUT, TimeUnit.SECONDS)) {
                    LogManager.i(TAG, "Location await true");
                }
            } catch (InterruptedException e) {
                LogManager.w(TAG, "Location InterruptedException: " + e.getMessage());
            }
        }
        // Null when location is off, permission is missing, the manager is null, the wait timed
        // out, or no fix was found.
        return atomicReference.get();
    }

    public Location getLocation() {
        // The returned address is discarded. The Location returned may still hold data from an
        // earlier lookup.
        getGpsLocation();
        return Location.getInstance();
    }

    @SuppressLint("MissingPermission")
    public LocationAddress getNetworkLocation() {
        Context context = ContextHolder.getContext();
        boolean locationEnable = LocationUtils.isLocationEnabled(context);
        if (!locationEnable) {
            return null;
        }
        LocationAddress address = null;
        if (checkLocationPermission(context)) {
            if (locationManager != null) {
                android.location.Location location =
                    locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    address = LocationUtils.getLocalAddress(ContextHolder.getContext(), location);
                    setLocationData(address);
                } else {
                    address = requestNetworkLatch();
                }
            }
        }
        return address;
    }

    public void stopLocation() {
        if (null != mNetworkLocation) {
            LogManager.i(TAG, "stopLocation");
            // Removes every update request made with this listener, for both the passive and the
            // network provider.
            locationManager.removeUpdates(mNetworkLocation);
        }
    }

    public Location getLocation(LocationAddress address) {
        setLocationData(address);
        return Location.getInstance();
    }

    private class NetworkLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(android.location.Location location) {
            LogManager.i(TAG, "onLocationChanged");
            if (latch != null) {
                latch.countDown();
            }
            stopLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogManager.i(TAG, "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogManager.i(TAG, "onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogManager.i(TAG, "onStatusChanged");
        }
    }
}
