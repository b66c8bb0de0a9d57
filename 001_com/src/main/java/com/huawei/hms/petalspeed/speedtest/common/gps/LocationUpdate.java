/*
 * Process-wide singleton that obtains a device location from Android's LocationManager through a
 * blocking, time-limited call. getLocation registers a callback through observeLocationChanged.
 * That method answers at once from the best last-known fix, or with null when permission, location
 * settings or the manager are missing, and otherwise listens on the passive provider. At most once
 * per 2000 ms it also starts short-lived update requests on each enabled provider. getLocation
 * waits up to 2000 ms, falls back to the best last-known fix on timeout, calls stopLocation and,
 * if still empty, asks the optional ILocationHook.
 */
package com.huawei.hms.petalspeed.speedtest.common.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.content.ContextCompat;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 只获取默认的目前可用的 provider 即可
 */
class LocationUpdate {
    private static final String TAG = "LocationUpdate";

    private LocationManager locationManager = null;

    private NetworkLocationListener myLocationListener;

    /**
     * Its looper receives the requested location updates and runs the delayed removals that
     * updateLocation posts.
     */
    private final HandlerThread handlerThread = new HandlerThread("petalsLocationUpdate");

    private final Handler handler;

    /**
     * Fallback source that getLocation consults only when neither a delivered fix nor a last-known
     * fix was obtained.
     */
    private ILocationHook locationHook = null;

    /**
     * Singleton holder
     */
    private static class Inner {
        /**
         * Created during Inner's class initialization, which happens on the first getInstance call
         * and runs once.
         */
        static LocationUpdate instance;

        static {
            instance = new LocationUpdate();
        }
    }

    /**
     * Volatile because stopLocation clears it on the calling thread while listener fixes are
     * delivered on the handler thread.
     */
    private volatile ILocationCallback locationInfoCallback = null;

    /**
     * Time of the last refresh burst in milliseconds since the epoch; the initial 0 lets the first
     * call through.
     */
    private long lastUpdateTimestamp = 0;

    private void callbackLocationInfo(android.location.Location location) {
        // Reading the field once into a local means a concurrent stopLocation cannot null it
        // between the check and the call.
        ILocationCallback callback = locationInfoCallback;
        if (callback != null) {
            callback.locationInf(location);
        }
    }

    private List<String> enableProviders() {
        List<String> enableProviders = new ArrayList<>();
        if (locationManager == null) {
            return enableProviders;
        }

        // Fixed preference order: the result keeps this order and drops providers the system does
        // not report as enabled, so with only network and passive enabled it returns [network,
        // passive].
        String[] allProviders = {"gps", "network", "passive"};
        List<String> systemProviders = locationManager.getProviders(true);
        for (String provider : allProviders) {
            if (systemProviders.contains(provider)) {
                enableProviders.add(provider);
            }
        }
        return enableProviders;
    }

    static LocationUpdate getInstance() {
        return Inner.instance;
    }

    private android.location.Location getLastKnownLocation(LocationManager locationManager) {
        android.location.Location lastKnownLocation = null;
        // A candidate replaces the current pick when its getLocationPriority value is below the
        // current pick's getLocationPriority value.
        for (String provider : enableProviders()) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);

            if (location != null && (lastKnownLocation == null
                    || getLocationPriority(location) < getLocationPriority(lastKnownLocation))) {
                lastKnownLocation = location;
            }
        }
        return lastKnownLocation;
    }

    static Location getLocation(Context context) {
        if (context == null) {
            return null;
        }
        final boolean[] isDelEnd = {false};
        // The first callback releases the latch and may run synchronously inside
        // observeLocationChanged, for example with null when permission is missing, so await can
        // return true at once; later callbacks before stopLocation can still overwrite the stored
        // value.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<android.location.Location> locationAtomic = new AtomicReference<>();
        getInstance().observeLocationChanged(context, location -> {
            locationAtomic.set(location);
            countDownLatch.countDown();
        });

        try {
            final int locationTimeout = 2000;
            isDelEnd[0] = countDownLatch.await(locationTimeout, TimeUnit.MILLISECONDS);
            if (!isDelEnd[0]) {
                // On timeout this uses the best last-known fix, which the Context-based lookup
                // gives only when both location permissions are granted.
                locationAtomic.set(getInstance().getLastKnownLocation(context));
            }
            LogManager.d(TAG, "getLocationAddress success?: " + isDelEnd[0]);
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getLocationAddress:  location fail and return null _______");
            // An interrupt removes myLocationListener, drops the callback and restores the
            // interrupt flag before returning.
            getInstance().stopLocation();
            Thread.currentThread().interrupt();
            return null;
        }

        // Unregisters the passive listener and drops the callback, so later fixes do not reach
        // this finished call; the listeners started by updateLocation are removed by their own
        // delayed posts.
        getInstance().stopLocation();

        android.location.Location location = locationAtomic.get();
        // The hook is asked only when no fix was obtained, and its result is returned as is.
        if (location == null && getInstance().locationHook != null) {
            return getInstance().locationHook.updateLocation();
        }

        return location == null ? null : new Location(location, "");
    }

    // GPS 位置的精度值减 100，使其优先被选中
    private float getLocationPriority(android.location.Location location) {
        // Lower wins: a GPS fix with accuracy 30 scores -70 and beats a network fix with accuracy
        // 20 scoring 20. A fix without accuracy, or from another provider, scores
        // Integer.MAX_VALUE and stays picked only if no later candidate scores lower.
        if (!location.hasAccuracy()) {
            return Integer.MAX_VALUE;
        }
        switch (location.getProvider()) {
            case LocationManager.GPS_PROVIDER:
                return location.getAccuracy() - 100.0f;
            case LocationManager.NETWORK_PROVIDER:
            case LocationManager.PASSIVE_PROVIDER:
                return location.getAccuracy();
            default:
                return Integer.MAX_VALUE;
        }
    }

    private synchronized void init(Context context) {
        // Idempotent: once a manager exists, later calls return at once; if the service is
        // unavailable both fields stay null and the next observeLocationChanged tries again.
        if (locationManager != null) return;
        locationManager = (LocationManager)
                SafeContextCompat.getSystemService(context, Context.LOCATION_SERVICE);

        if (locationManager == null) return;

        // This long-lived listener forwards each fix to whichever callback is registered at that
        // moment.
        myLocationListener =
                new NetworkLocationListener(locationManager, this::callbackLocationInfo);
    }

    private boolean initialized() {
        return locationManager != null;
    }

    private void requestLocation(Context context, String provider, LocationListener locationListener) {
        // A null listener, or a provider missing from the enabled list, returns with no callback
        // at all; the other failure paths below report null.
        if (locationListener == null) {
            return;
        }
        if (!enableProviders().contains(provider)) {
            return;
        }

        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            callbackLocationInfo(null);
            return;
        }
        try {
            if (locationManager.isProviderEnabled(provider)) {
                // Requests updates every 1 ms with no minimum distance, delivered on
                // handlerThread's looper rather than the caller's thread.
                locationManager.requestLocationUpdates(provider,
                        1, 0.0F, locationListener, handlerThread.getLooper());
            } else {
                callbackLocationInfo(null);
            }
        } catch (IllegalArgumentException | SecurityException ex) {
            callbackLocationInfo(null);
            LogManager.w(TAG, "requestLocationUpdates failed !! current provider: " + provider);
        }
    }

    private void updateLocation(Context context) {
        long currentTime = System.currentTimeMillis();
        long singleUpdateIntervalLimit = 2000;
        // Throttle: a call 1500 ms after the previous burst does nothing, while one after 2500 ms
        // starts a new burst.
        if (currentTime - lastUpdateTimestamp < singleUpdateIntervalLimit) {
            return;
        }
        lastUpdateTimestamp = currentTime;
        // Each enabled provider gets its own listener with no callback, so it never forwards a fix
        // and removes itself on its first one; the post 4000 ms later removes it if no fix came.
        // Failures inside requestLocation can still report null to the current callback.
        for (String provider : enableProviders()) {
            NetworkLocationListener networkLocationListener =
                    new NetworkLocationListener(locationManager, null);
            requestLocation(context, provider, networkLocationListener);
            long delayRemoveUpdate = 4000;
            handler.postDelayed(() ->
                    locationManager.removeUpdates(networkLocationListener), delayRemoveUpdate);
        }
    }

    void observeLocationChanged(Context context, ILocationCallback locationInfoCallback) {
        if (!initialized()) {
            init(context);
        }
        // The callback is replaced before any check, so each early return below delivers null to
        // this caller.
        this.locationInfoCallback = locationInfoCallback;
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            callbackLocationInfo(null);
            return;
        }
        if (!LocationUtils.isLocationEnabled(context)) {
            callbackLocationInfo(null);
            return;
        }
        if (locationManager == null) {
            callbackLocationInfo(null);
            return;
        }
        // A usable last-known fix answers immediately; only without one is the passive listener
        // registered to wait for a new fix.
        android.location.Location lastLocation = getLastKnownLocation(locationManager);

        if (lastLocation == null) {
            requestLocation(context, LocationManager.PASSIVE_PROVIDER, myLocationListener);
        } else {
            callbackLocationInfo(lastLocation);
        }

        // Runs in both branches, subject to its own 2000 ms throttle.
        updateLocation(context);
    }

    public void setLocationHook(ILocationHook locationHook) {
        this.locationHook = locationHook;
    }

    void stopLocation() {
        if (locationManager != null && myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }
        // The callback is cleared even when no listener was ever created, so fixes arriving
        // afterwards are dropped.
        this.locationInfoCallback = null;
    }

    private LocationUpdate() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    android.location.Location getLastKnownLocation(Context context) {
        // Returns null unless both the fine and coarse permissions are granted, and never
        // initializes the manager itself.
        if (locationManager == null || context == null) {
            return null;
        }

        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            return null;
        }

        return getLastKnownLocation(locationManager);
    }

    /**
     * With a callback, each non-null fix is forwarded; with a null callback, the listener
     * unregisters itself on its first fix.
     */
    private static class NetworkLocationListener implements LocationListener {

        private final ILocationCallback callback;

        private final LocationManager lm;

        NetworkLocationListener(LocationManager locationManager, ILocationCallback iLocationCallback) {
            this.lm = locationManager;
            this.callback = iLocationCallback;
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            if (location == null) {
                return;
            }
            LogManager.d(TAG, "onLocationChanged: need callback?:  " + (callback != null)
                    + " provider: " + location.getProvider());
            if (callback == null) {
                if (lm != null) {
                    lm.removeUpdates(this);
                }
                return;
            } else {
                callback.locationInf(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * ILocationCallback
     */
    public interface ILocationCallback {
        /**
         * Location information
         *
         * @param location location, or null if unavailable
         */
        void locationInf(android.location.Location location);
    }
}
