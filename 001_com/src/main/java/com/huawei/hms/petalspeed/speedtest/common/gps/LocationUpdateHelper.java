/*
 * Finds the device position for callers, either blocking the calling thread or on a single
 * background thread, and caches it with a street address for one minute. getLocation installs a
 * one-shot callback through observeLocationChanged. That method reports the best last-known fix at
 * once, or registers a persistent passive-provider listener, and then starts short-lived listeners
 * on every enabled provider. The callback releases a latch; if two seconds pass without it, the
 * best last-known fix is read instead. The chosen fix is geocoded into an address line, or an
 * optional hook supplies a fallback. Listener events reach the waiting call through the shared
 * locationInfoCallback field, which stopLocation clears.
 */
package com.huawei.hms.petalspeed.speedtest.common.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class LocationUpdateHelper {
    /**
     * Minimum time in milliseconds between updates passed to requestLocationUpdates, paired there
     * with a 20 metre minimum distance.
     */
    public static final int LOCATE_MIN_INTERVAL = 1000;

    /**
     * Cache lifetime in milliseconds: a cached location counts as fresh while less than 60000 ms
     * old.
     */
    private static final int VALID_MILLION_SECOND = 60000;

    private static final String TAG = LocationUpdateHelper.class.getSimpleName();

    private LocationManager locationManager = null;

    /**
     * Persistent listener created once in init; it forwards fixes to whatever locationInfoCallback
     * holds, and it is the only listener stopLocation removes.
     */
    private NetworkLocationListener myLocationListener;

    /**
     * One worker thread, so overlapping asynRequireLocation requests run one after another.
     */
    private final ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor(TAG);

    // 缓存地理信息
    private Location cacheLocation = null;

    // 缓存时间戳
    private long lastUpdateTimeStamp = 0;

    /**
     * Bound to handlerThread's looper in the constructor; used to post the delayed removal of
     * probe listeners.
     */
    private final Handler handler;

    /**
     * Its looper is passed to requestLocationUpdates, so listener callbacks run on this thread
     * rather than on the caller's.
     */
    private final HandlerThread handlerThread = new HandlerThread("petalsLocationUpdate");

    /**
     * lazy inner class singleton
     */
    private static class Inner {
        /**
         * Built on the first getInstance call, which also starts the handler thread.
         */
        static LocationUpdateHelper instance = new LocationUpdateHelper();
    }

    /**
     * Consulted only when no Android fix could be obtained.
     */
    private ILocationHook locationHook = null;

    static LocationUpdateHelper getInstance() {
        return Inner.instance;
    }

    /**
     * With a callback it forwards each non-null fix; with a null callback it unregisters itself on
     * its first fix.
     */
    private static class NetworkLocationListener implements LocationListener {
        private final ILocationCallback callback;

        private final LocationManager lm;

        NetworkLocationListener(LocationManager lm, ILocationCallback callback) {
            this.lm = lm;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            if (location == null) {
                return;
            }

            String provider = location.getProvider();
            LogManager.d(TAG,
                "onLocationChanged: need updateLocation?:  " + (callback != null) + " provider: " + provider);
            // Probe listeners from updateLocation take this branch, so each stops after one fix
            // and never reports it.
            if (callback == null) {
                if (lm != null) {
                    lm.removeUpdates(this);
                }
                return;
            }

            callback.locationInf(location);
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
    }

    public void setLocationHook(ILocationHook locationHook) {
        this.locationHook = locationHook;
    }

    public interface LocationCallback {
        void updateLocation(Location location);
    }

    /**
     * Runs the blocking getLocation on the executor and hands its result, which may be null, to
     * the callback on that executor thread.
     */
    void asynRequireLocation(final Context context, final LocationCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.updateLocation(LocationUpdateHelper.this.getLocation(context));
            }
        });
    }

    /**
     * 定位当前设备所在位置，该方法会阻塞当前线程，调用方需要在子线程中调用
     *
     * @param context 上下文对象
     */
    synchronized Location getLocation(Context context) {
        android.location.Location location = null;
        String address = "";
        Location myLocation = null;
        // A cache stored at t=0 is returned for a call at t=59999 ms; a call at t=60000 ms
        // performs a new lookup.
        if (hasValidCacheAddress()) {
            return cacheLocation;
        }

        if (context == null) {
            return null;
        }

        final CountDownLatch locationLatch = new CountDownLatch(1);
        AtomicReference<android.location.Location> locationAtomic = new AtomicReference<>();
        // The lambda becomes locationInfoCallback. It may run synchronously inside
        // observeLocationChanged, carrying null on a permission or settings failure, or later on
        // the handler thread. The AtomicReference carries the fix across threads, and further
        // countDown calls after the first have no effect.
        getInstance().observeLocationChanged(context, newLocation -> {
            locationAtomic.set(newLocation);
            locationLatch.countDown();
        });

        try {
            // A null report also releases the latch, so this can return true with no fix. On a
            // timeout the fallback needs both location permissions and an initialized
            // LocationManager, or it yields null.
            boolean locationResult = locationLatch.await(2000, TimeUnit.MILLISECONDS);
            if (!locationResult) {
                locationAtomic.set(getInstance().getLastKnownLocation(context));
            }
            LogManager.d(TAG, "getLocationAddress success?: " + locationResult);
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getLocationAddress:  location fail and return null _______");
            getInstance().stopLocation();
            Thread.currentThread().interrupt();
            return null;
        }
        // Detaches the persistent listener and the callback so later fixes no longer reach this
        // call's latch; probe listeners stay until their first fix or their 4 second removal.
        getInstance().stopLocation();

        location = locationAtomic.get();
        if (location == null) {
            // The hook's result goes into cacheLocation and is returned by this call.
            if (getInstance().locationHook != null) {
                // A null from the hook leaves the cache empty, so the next call looks up again.
                cacheLocation = getInstance().locationHook.updateLocation();
                lastUpdateTimeStamp = System.currentTimeMillis();
                myLocation = cacheLocation;
            }
        }

        // Returns "" when location is null, so on the hook path this result is unused.
        address = convertAddress(context, location);
        if (location != null) {
            cacheLocation = new Location(location, address);
            lastUpdateTimeStamp = System.currentTimeMillis();
            myLocation = cacheLocation;
        }

        return myLocation;
    }

    /**
     * Requests up to 10 geocoder results and returns the first non-empty first address line. Any
     * exception, or no usable line, yields "".
     */
    private String convertAddress(Context context, android.location.Location location) {
        if (location == null) {
            return "";
        }
        try {
            // 将经纬度转化成地址
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                10);
            for (Address address : addresses) {
                String addressLine = address.getAddressLine(0);
                // 返回第一个查询的地点信息
                if (!TextUtils.isEmpty(addressLine)) {
                    return addressLine;
                }
            }
        } catch (Exception e) {
            LogManager.d(TAG, "convertAddress error: " + e.getMessage());
        }

        return "";
    }

    /**
     * Requires both fine and coarse permission, while observeLocationChanged accepts either one;
     * also returns null before init has obtained a LocationManager.
     */
    android.location.Location getLastKnownLocation(Context context) {
        if (locationManager != null && context != null
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            return getLastKnownLocation(locationManager);
        }
        return null;
    }

    /**
     * Keeps the fix with the lowest priority score among enabled providers, checked in the order
     * GPS, network, passive; on a tie the strict comparison keeps the earlier provider.
     */
    private android.location.Location getLastKnownLocation(LocationManager locationManager) {
        List<String> providers = enableProviders();
        android.location.Location bestLocation = null;
        for (String provider : providers) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Compares the candidate's adjusted priority with the current best's adjusted priority.
                if (bestLocation == null || getLocationPriority(location) < getLocationPriority(bestLocation)) {
                    bestLocation = location;
                }
            }
        }

        return bestLocation;
    }

    /**
     * Lower scores are better. Accuracy is in metres, and GPS gets a 100 metre bonus. Example: a
     * GPS fix with accuracy 150 scores 50 and beats a network fix with accuracy 60. A fix without
     * accuracy, or from another provider, scores Integer.MAX_VALUE.
     */
    private float getLocationPriority(android.location.Location location) {
        if (!location.hasAccuracy()) {
            return Integer.MAX_VALUE;
        }

        String provider = location.getProvider();
        switch (provider) {
            case LocationManager.GPS_PROVIDER:
                return location.getAccuracy() - 100;
            case LocationManager.NETWORK_PROVIDER:
                return location.getAccuracy();
            case LocationManager.PASSIVE_PROVIDER:
                return location.getAccuracy();
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns only GPS, network and passive, in that fixed order, and only those the manager
     * reports as enabled; returns an empty list before init.
     */
    private List<String> enableProviders() {
        List<String> params = new ArrayList<>();
        if (locationManager == null) {
            return params;
        }
        String[] providers = new String[] {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
        };

        List<String> enableProviders = locationManager.getProviders(true);

        for (String provider : providers) {
            if (enableProviders.contains(provider)) {
                params.add(provider);
            }
        }

        return params;
    }

    private boolean hasValidCacheAddress() {
        if (cacheLocation == null) {
            return false;
        }

        return !((System.currentTimeMillis() - lastUpdateTimeStamp) >= VALID_MILLION_SECOND);
    }

    /**
     * The thread must be started before getLooper can supply a looper for the handler.
     */
    private LocationUpdateHelper() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public interface ILocationCallback {
        void locationInf(android.location.Location location);
    }

    private ILocationCallback locationInfoCallback = null;

    /**
     * Reads the field once, so a concurrent stopLocation clearing it between the check and the
     * call cannot cause a null dereference.
     */
    private void callbackLocationInfo(android.location.Location location) {
        ILocationCallback callback = locationInfoCallback;
        if (callback != null) {
            callback.locationInf(location);
        }
    }

    /**
     * Synchronized and idempotent. If the system service is unavailable the manager stays null,
     * and a later call tries again.
     */
    private synchronized void init(Context context) {
        if (locationManager != null) {
            return;
        }

        locationManager = (LocationManager) SafeContextCompat.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        // The listener routes through callbackLocationInfo, so it reaches whichever callback is
        // registered when a fix arrives.
        myLocationListener = new NetworkLocationListener(locationManager,
            location -> LocationUpdateHelper.this.callbackLocationInfo(location));
    }

    /**
     * The callback is installed before the checks. Each failed check then reports null
     * synchronously, so a waiting getLocation is released at once instead of after its two second
     * timeout.
     */
    void observeLocationChanged(Context context, ILocationCallback callback) {
        if (!initialized()) {
            init(context);
        }
        locationInfoCallback = callback;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            LogManager.i(TAG, "no location Permission!");
            callbackLocationInfo(null);
            return;
        }

        if (!LocationUtils.isLocationEnabled(context)) {
            LogManager.i(TAG, "Settings LocationEnabled is false!");
            callbackLocationInfo(null);
            return;
        }
        if (locationManager == null) {
            callbackLocationInfo(null);
            return;
        }

        LogManager.i(TAG, "start location!");
        // A known fix is delivered immediately; otherwise the persistent listener waits on the
        // passive provider. In both cases fresh requests are then started on all enabled
        // providers.
        android.location.Location location = getLastKnownLocation(locationManager);
        if (location == null) {
            requestLocation(context, LocationManager.PASSIVE_PROVIDER, myLocationListener);
        } else {
            callbackLocationInfo(location);
        }
        updateLocation(context);
    }

    /**
     * Starts one probe listener per enabled provider, each with a null callback; each is removed
     * on its first fix or by the handler after 4000 ms, whichever comes first.
     */
    private void updateLocation(final Context context) {
        List<String> enableProviders = enableProviders();
        for (String provider : enableProviders) {
            final NetworkLocationListener listener = new NetworkLocationListener(locationManager, null);
            requestLocation(context, provider, listener);

            handler.postDelayed(() -> locationManager.removeUpdates(listener), 4000);
        }
    }

    private boolean initialized() {
        return locationManager != null;
    }

    /**
     * Returns silently for a null listener or a provider that is not enabled. It reports null for
     * missing permission, a disabled provider or a rejected request, and such a null also releases
     * a waiting getLocation without a fix.
     */
    private void requestLocation(Context context, String provider, LocationListener locationListener) {
        if (locationListener == null) {
            return;
        }
        List<String> enableProviders = enableProviders();
        if (!enableProviders.contains(provider)) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            callbackLocationInfo(null);
            return;
        }

        try {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, LOCATE_MIN_INTERVAL, 20.0f,
                    locationListener, handlerThread.getLooper());
            } else {
                callbackLocationInfo(null);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            callbackLocationInfo(null);
            LogManager.w(TAG, "requestLocationUpdates failed !! current provider: " + provider);
        }
    }

    /**
     * Removes only the persistent listener; clearing the callback makes later fixes from any
     * listener go nowhere.
     */
    void stopLocation() {
        if (locationManager != null && myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }
        locationInfoCallback = null;
    }
}
