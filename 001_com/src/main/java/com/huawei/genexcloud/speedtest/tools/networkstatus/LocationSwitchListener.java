/*
 * Watches the system location switch and reports location fixes. addSwitchListener registers a
 * ContentObserver on the secure location-providers setting. On each change, the observer re-reads
 * isLocationEnable and calls Callback only when the value differs from the last one seen.
 * observeLocationChanged stores an ILocationCallback and requests network-provider updates on the
 * main looper; each fix becomes a LocationAddress for that callback. stopLocation removes the
 * updates and drops the callback, and removeSwitchListener unregisters the same observer that
 * addSwitchListener registered.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.gps.LocationAddress;
import com.huawei.hms.network.speedtest.common.gps.LocationUtils;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;

import java.util.Objects;

public class LocationSwitchListener {
    private final Context context;
    private final Callback callback;
    private LocationManager locationManager;
    private LocationSwitchListenerImpl myLocationListener;
    private final GpsSettingObserver mGpsMonitor;
    private ILocationCallback locationInfoCallback = null;

    public LocationSwitchListener(Context context, Callback callback) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // With a null handler, onChange is delivered on a thread chosen by the system rather than
        // the main thread, so Callback may run off the main thread.
        mGpsMonitor = new GpsSettingObserver(null);
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public interface Callback {
        void locationSwitchChanged(boolean isOpenLocationSwitch);
    }

    public interface ILocationCallback {
        void locationInf(LocationAddress location);
    }

    class GpsSettingObserver extends ContentObserver {
        /**
         * Seeded when the observer is built, so the first notification reports only a real change
         * from that starting state.
         */
        boolean locationEnabled = isLocationEnable(context);

        public GpsSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            boolean tmpLocationSwitch = isLocationEnable(context);

            // Setting notifications can arrive without the on/off state changing, and those are
            // dropped.
            if (locationEnabled == tmpLocationSwitch) {
                return;
            }

            callback.locationSwitchChanged(tmpLocationSwitch);
            locationEnabled = tmpLocationSwitch;
        }
    }

    public void addSwitchListener() {
        ContentResolver resolver = context.getContentResolver();
        // With notifyForDescendants false, only this exact URI is watched.
        resolver.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
    }

    public void removeSwitchListener() {
        context.getContentResolver().unregisterContentObserver(mGpsMonitor);
    }

    /**
    * 判断定位是否开启
    */
    public static final boolean isLocationEnable(Context context) {
        // A null context counts as enabled.
        if (context == null) {
            return true;
        }

        int locationMode;
        String locationProviders;
        boolean isEnable = true;

        // From KitKat on, LOCATION_MODE decides, and a missing setting returns false. Older
        // releases count location as on when any provider is listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                isEnable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (final Settings.SettingNotFoundException e) {
                return false;
            }
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnable = !TextUtils.isEmpty(locationProviders);
        }

        return isEnable;
    }

    /**
    * 获取最佳定位
    */
    public String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
        String locationProvider;
        // Passing true considers only enabled providers. A null result falls back to the network
        // provider.
        locationProvider = locationManager.getBestProvider(criteria, true);

        if (locationProvider == null || TextUtils.isEmpty(locationProvider)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        // Without either fine or coarse permission, the method returns null and never reads the
        // last location.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // As a side effect, the last known fix, if there is one, goes to the registered callback.
        // callbackLocationInfo skips the report when the fix or the callback is null.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        callbackLocationInfo(location);

        return locationProvider;
    }

    private void callbackLocationInfo(Location location) {
        if (locationInfoCallback != null && location != null) {
            LocationAddress locationAddress = LocationUtils.getLocalAddress(ContextHolder.getContext(), location);
            locationInfoCallback.locationInf(locationAddress);
        }
    }

    /**
    * 定位变化监听
    */
    public void observeLocationChanged(ILocationCallback iLocationCallback) {
        // The listener is created once and reused, so repeated calls register the same object.
        if (myLocationListener == null) {
            myLocationListener = new LocationSwitchListenerImpl();
        }

        this.locationInfoCallback = iLocationCallback;
        requestLocation(LocationManager.NETWORK_PROVIDER);
    }

    private void requestLocation(String locationProvider) {
        // Without permission, the method returns silently and no updates arrive.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A minimum time of 1 ms and a minimum distance of 0 ask for updates as often as the
        // provider gives them, delivered on the main looper.
        locationManager.requestLocationUpdates(locationProvider,
                1, 0, myLocationListener, Looper.getMainLooper());
    }

    /**
    * 内部实现定位变化回调
    */
    private class LocationSwitchListenerImpl implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            // The provider is chosen without reporting its older last known location, so only the
            // fresh fix is reported.
            ILocationCallback currentCallback = locationInfoCallback;
            locationInfoCallback = null;
            String locationProvider = getBestProvider();
            locationInfoCallback = currentCallback;
            callbackLocationInfo(location);
            // When the best provider differs from the one that produced this fix, for example a
            // "network" fix while "gps" is best, updates are also requested from the best provider
            // with the same listener.
            if (!Objects.equals(locationProvider, location.getProvider())) {
                requestLocation(locationProvider);
            }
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

    /**
    * 取消定位
    */
    public void stopLocation() {
        // A null listener means observeLocationChanged never ran, so there is nothing to remove.
        if (myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }

        // Clearing the callback stops any further reports, including the one made inside
        // getBestProvider.
        locationInfoCallback = null;
    }
}
