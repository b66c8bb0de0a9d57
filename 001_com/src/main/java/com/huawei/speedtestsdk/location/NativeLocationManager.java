/*
 * Drives GPS location for the SDK. startLocation stores the caller's listener, subscribes to GPS
 * updates and, if GPS is on, at once reports the most accurate last-known fix as an address.
 * getLastLocation reports the last fix again and re-subscribes; stopLocation unsubscribes and
 * clears the listener, so nothing more is reported until startLocation runs again. Each method
 * that requests updates or reads fixes first checks fine-location permission and does nothing
 * without it. The fields read SdkCacheData's context when the singleton is built, so that context
 * must be cached before the first getInstance call.
 */
package com.huawei.speedtestsdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.speedtestsdk.cache.SdkCacheData;

import java.util.List;

/**
 * 位置信息管理类。
 *
 */
public class NativeLocationManager {
    private static NativeLocationManager mInstance;
    private static final String TAG = "NativeLocationManager";
    /**
     * Read once when the singleton is created; if it is null, every update request and fix lookup
     * is skipped.
     */
    private LocationManager locationManager = (LocationManager)
        SdkCacheData.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
    private LocationListener locationListener = new LocationChangeListener(this);
    /**
     * Package-private and reset to null by stopLocation; getLastLocation reports a fix only while
     * this is set.
     */
    OnLocationListener onLocationListener;

    /**
     * 获取类对象。
     *
     * @return 对象。
     */
    public static NativeLocationManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeLocationManager();
                }
            }
        }
        return mInstance;
    }

    private Location getLastKnownLocation(LocationManager locationManager) {
        // getProviders(true) lists only enabled providers, so disabled ones are never polled.
        List<String> list = locationManager.getProviders(true);
        Location currentLocation = null;
        // Checked here too because reading last-known fixes needs the permission; without it null
        // is returned.
        if (ContextCompat.checkSelfPermission(SdkCacheData.getInstance().getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return currentLocation;
        }
        for (String provider : list) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // 保留精度最高的位置
            if (currentLocation == null || l.getAccuracy() < currentLocation.getAccuracy()) {
                // Accuracy is a radius in meters, so smaller is better. With 25 m from gps and 40
                // m from network, the gps fix is kept.
                currentLocation = l;
            }
        }

        return currentLocation;
    }

    /**
     * 获取最后一次的位置信息。
     */
    final void getLastLocation() {
        if (ContextCompat.checkSelfPermission(SdkCacheData.getInstance().getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null && onLocationListener != null) {
                Location currentLocation = getLastKnownLocation(locationManager);
                if (currentLocation != null) {
                    onLocationListener.onLastLocation(LocationUtils
                        .getLocalAddress(SdkCacheData.getInstance().getContext(), currentLocation));
                }
            }
            // Runs whenever permission is granted, even when no listener or fix was available, so
            // GPS updates are requested again on every call.
            restartLocation();
        }
    }

    private void restartLocation() {
        if (ContextCompat.checkSelfPermission(SdkCacheData.getInstance().getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            // Asks for GPS fixes at most every 500 ms for any movement above 0.001 m, which in
            // effect means every fix.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, (float) 0.001, locationListener);
        }
    }

    /**
     * 启动位置更新。
     */
    public void startLocation(OnLocationListener onLocationListener) {
        LogsUtil.d(TAG, "startLocation");
        if (ContextCompat.checkSelfPermission(SdkCacheData.getInstance().getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager == null) {
            return;
        }
        // Stored only after both checks pass, so a call without permission or a LocationManager
        // leaves any earlier listener in place.
        this.onLocationListener = onLocationListener;
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, (float) 0.001, locationListener);
        // The last-known fix is reported at once only when GPS is enabled; otherwise nothing is
        // reported until updates arrive.
        if (LocationUtils.isLocationOpened(SdkCacheData.getInstance().getContext())) {
            Location currentLocation = getLastKnownLocation(locationManager);
            if (currentLocation != null) {
                onLocationListener.onLastLocation(LocationUtils.getLocalAddress(
                    SdkCacheData.getInstance().getContext(), currentLocation));
            }
        }
    }

    /**
     * 停止位置更新。
     */
    public void stopLocation() {
        if (locationManager != null) {
            LogsUtil.d(TAG, "stopLocation");
            // Both requestLocationUpdates calls register this same listener, so one removeUpdates
            // cancels them all.
            locationManager.removeUpdates(locationListener);
            onLocationListener = null;
        }
    }
}
