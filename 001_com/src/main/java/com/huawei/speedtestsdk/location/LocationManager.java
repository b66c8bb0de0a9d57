/*
 * Lazily creates one shared manager that holds one Baidu LocationClient at a time, built from the
 * context stored in SdkCacheData. Each start stops the previous client, then registers a fresh
 * BaiduLocationListener wrapping the caller's callback and starts periodic updates with address
 * lookup.
 */
package com.huawei.speedtestsdk.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.util.LogUtil;

public class LocationManager {

    private static final String TAG = "LocationManager";

    private static LocationManager INSTANCE;

    private LocationClient mLocationClient;

    private LocationManager() {

    }

    public static LocationManager getInstance() {
        synchronized (LocationManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new LocationManager();
            }
        }
        return INSTANCE;
    }

    public void startLocation(BaiduLocationListener.BaiduLocationCallBack callBack) {
        // Without a stored context no client can be built, so the call returns quietly and the
        // callback never fires.
        if (SdkCacheData.getInstance().getContext() == null) {
            return;
        }
        stopLocation();
        BaiduLocationListener mListener = new BaiduLocationListener(callBack);
        LogUtil.logE(TAG, "\u5f00\u542f\u5b9a\u4f4d");
        mLocationClient = new LocationClient(SdkCacheData.getInstance().getContext());
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        // Requests a fix every 1000 ms, so the listener and callback may run repeatedly until
        // stopLocation is called.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            LogUtil.logE(TAG, "stopBaiduLocation");
            mLocationClient.stop();
        }
    }
}
