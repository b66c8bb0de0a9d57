/*
 * Receives fixes from the Baidu location SDK and stores each fix that has both a city and an
 * address in the shared SdkCacheData singleton. It then passes the location type and city to
 * HaManager and notifies an optional callback. The callback runs only after the cache has been
 * filled, so callers may read SdkCacheData from it.
 */
package com.huawei.speedtestsdk.location;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.ha.HaManager;
import com.huawei.speedtestsdk.util.LogUtil;

public class BaiduLocationListener extends BDAbstractLocationListener {

    private static final String TAG = "BaiduLocationListener";
    private BaiduLocationCallBack mBaiduLocationCallBack;

    public BaiduLocationListener(BaiduLocationCallBack baiduLocationCallBack) {
        mBaiduLocationCallBack = baiduLocationCallBack;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that lack a city or an address string are dropped silently: nothing is cached,
        // HaManager is not updated and the callback is not called.
        if (location == null || TextUtils.isEmpty(location.getCity())
            || TextUtils.isEmpty(location.getAddrStr())) {
            return;
        }

        LogUtil.logE(TAG, "\u5b9a\u4f4d\u6210\u529f" + location.getLatitude() + "--" + location.getLongitude()
            + "--" + location.getCity() + "--" + location.getAddrStr());

        SdkCacheData.getInstance().setCity(location.getCity());
        SdkCacheData.getInstance().setLat(location.getLatitude());
        SdkCacheData.getInstance().setLng(location.getLongitude());
        SdkCacheData.getInstance().setAddress(location.getAddrStr());

        int code = location.getLocType();
        String city = location.getCity();

        HaManager.getInstance().initLocation(code, city);
        HaManager.getInstance().initNet();

        // The callback may be null; the cache and HaManager are updated either way.
        if (mBaiduLocationCallBack != null) {
            mBaiduLocationCallBack.onLocationCallBack();
        }

    }
    public interface BaiduLocationCallBack {
        void onLocationCallBack();
    }
}
