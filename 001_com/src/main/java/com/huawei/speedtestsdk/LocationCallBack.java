/*
 * Stores the location fixes reported by the location manager in the shared SdkCacheData singleton.
 * A fresh fix and a last-known fix go through the same save path, and a disabled provider is only
 * logged.
 */
package com.huawei.speedtestsdk;

import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.location.OnLocationListener;
import com.huawei.speedtestsdk.util.LogUtil;

/**
 * Keeps each location fix in SdkCacheData, where the server distance and reports read it.
 */
class LocationCallBack implements OnLocationListener {
    private static final String TAG = "LocationCallBack";

    private final SpeedSdkManager manager;

    LocationCallBack(SpeedSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationChanged(LocationAddress location) {
        // A fresh fix and a last-known fix are stored alike, so whichever arrives later wins.
        save(location);
    }

    @Override
    public void onLastLocation(LocationAddress location) {
        save(location);
    }

    @Override
    public void onProviderDisabled() {
        LogUtil.logI(TAG, "location provider disabled");
    }

    private static void save(LocationAddress location) {
        // A null fix is ignored, so the previously cached location stays in place.
        if (location == null) {
            return;
        }
        SdkCacheData cacheData = SdkCacheData.getInstance();
        cacheData.setLat(location.getLatitude());
        cacheData.setLng(location.getLongitude());
        cacheData.setCity(location.getCity());
        cacheData.setAddress(location.getAddress());
        // The province is taken from the address's admin area.
        cacheData.setProvince(location.getAdminArea());
    }
}
