/*
 * Keeps one shared AMap location client behind a singleton, sends each fix to the registered
 * subscribers, and caches the latest fix for ten seconds. Callers can block for a result with
 * getLocationAddress, get a one-shot callback from updateLocation, or subscribe directly through
 * register and unRegister. register adds a subscriber and starts a single-fix request if none is
 * running; the listener stores the fix and its time, then hands each subscriber its own converted
 * copy. The client stays marked as working until an error fix or the last unRegister stops it.
 * getRegeocodeAddress separately blocks for up to two seconds on an asynchronous reverse-geocode
 * search.
 */
package com.huawei.hms.network.speedtest.engine.location;

import android.Manifest;
import android.content.Context;

import androidx.annotation.StringDef;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 高德定位 工具类
 */
public class AMapLocationUtil {
    /**
     * 网络定位
     */
    static final String LOCATION_TYPE_NETWORK = "network";
    /**
     * GPS定位
     */
    static final String LOCATION_TYPE_GPS = "gps";
    /**
     * 定位信息类型未知
     */
    static final String LOCATION_TYPE_UNKNOWN = "UNKNOWN";
    /**
     * 默认数值0
     */
    static final int NUMBER_ZERO = 0;
    /**
     * Search radius passed to RegeocodeQuery in getRegeocodeAddress.
     */
    static final int NUMBER_TWO_HUNDRED = 200;
    private static final String TAG = "AMapLocationUtil_";
    /**
     * Cache lifetime in milliseconds: a fix older than 10 s is no longer served from the cache.
     */
    private static final int VALID_MILLION_SECOND = 10000;
    /**
     * Eagerly created singleton; MyAMapSubscribe reaches it directly through this field.
     */
    private static AMapLocationUtil instance = new AMapLocationUtil();
    /**
     * Stays null if creating the AMap client failed, and then register answers every subscriber
     * with null.
     */
    private LocationImpl locationImpl;
    /**
     * Guarded by this object's monitor: register and unRegister are synchronized, and the location
     * listener copies the list under the same lock.
     */
    private ArrayList<AMapSubscriber> subscribers = new ArrayList<>();
    /**
     * Volatile because hasValidCache and the fallback returns read these fields without the lock,
     * while the listener writes them under it.
     */
    private volatile LocationAddress cacheLocation = null;
    private volatile long lastUpdateTimeStamp = 0;
    /**
     * Kept across calls so that an unrecognized type code repeats the previous type.
     */
    private String lastLocationTypeStr = LOCATION_TYPE_UNKNOWN;

    private AMapLocationUtil() {
        try {
            locationImpl = new LocationImpl();
        } catch (Exception e) {
            LogManager.w(TAG, "new LocationImpl error");
        }
    }

    public static AMapLocationUtil getInstance() {
        return instance;
    }

    /**
     * Maps the SDK's location-type code to one of the three strings, with Wi-Fi and cell fixes
     * both counted as network. Any other code falls to default and returns the previous result, so
     * a GPS fix followed by an unknown code yields gps again. Calling this writes shared state as
     * a side effect.
     */
    private String getLocationTypeDescription(int typeNumber) {
        switch (typeNumber) {
            case NUMBER_ZERO:
                lastLocationTypeStr = LOCATION_TYPE_UNKNOWN;
                break;
            case AMapLocation.LOCATION_TYPE_GPS:
                lastLocationTypeStr = LOCATION_TYPE_GPS;
                break;
            case AMapLocation.LOCATION_TYPE_WIFI:
            case AMapLocation.LOCATION_TYPE_CELL:
                lastLocationTypeStr = LOCATION_TYPE_NETWORK;
                break;
            default:
                break;
        }
        return lastLocationTypeStr;
    }

    /**
     * True only when a fix exists and was stored less than 10 000 ms ago; a fix stored at t=0
     * counts as valid through t=9 999 ms.
     */
    private boolean hasValidCache() {
        if (cacheLocation == null) {
            return false;
        }
        long currentMillionSecond = System.currentTimeMillis();
        return currentMillionSecond - lastUpdateTimeStamp < VALID_MILLION_SECOND;
    }

    /**
     * Background refresh used while the cache is still valid. It does nothing if the client is
     * missing or busy, or if neither location permission is granted, and it only starts a new fix
     * when the cache is more than 3000 ms old. The MyAMapSubscribe with a null callback just
     * removes itself after the fix, so the result lands only in the cache.
     */
    private void testUpdateLocation() {
        if (locationImpl == null || locationImpl.isWorking()) {
            return;
        }
        Context context = ContextHolder.getContext();
        if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        long currentMillionSecond = System.currentTimeMillis();
        if (currentMillionSecond - lastUpdateTimeStamp > 3000) {
            instance.register(new MyAMapSubscribe(null));
        }
    }

    /**
     * Builds a fresh LocationAddress from an SDK fix, using the AOI name as the name and the
     * province as the admin area; it also updates lastLocationTypeStr through
     * getLocationTypeDescription.
     */
    public LocationAddress convertToLocationAddress(AMapLocation locInfo) {
        LocationAddress location = new LocationAddress();
        location.setLatitude(locInfo.getLatitude());
        location.setLongitude(locInfo.getLongitude());
        location.setAccuracy(locInfo.getAccuracy());
        location.setLocType(getLocationTypeDescription(locInfo.getLocationType()));
        location.setCoorType(locInfo.getCoordType());
        location.setAddress(locInfo.getAddress());
        location.setAdminArea(locInfo.getProvince());
        location.setCountry(locInfo.getCountry());
        location.setCity(locInfo.getCity());
        location.setName(locInfo.getAoiName());
        return location;
    }

    /**
     * 获取缓存的地址信息，如果没有则同步启动定位，并返回新的定位信息，耗时如果是网络无法使用将耗时长
     */
    public LocationAddress getLocationAddress() {
        // A fix cached at t=0 and read at t=5 s is returned at once and also triggers a refresh;
        // read at t=2 s, it is returned with no refresh.
        if (hasValidCache()) {
            testUpdateLocation();
            return cacheLocation;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<LocationAddress> locationAddressAtomicReference = new AtomicReference<>();

        // Called on the listener thread with a fix, or called synchronously inside register with
        // null when location is off, permission is missing or the client could not be built.
        AMapSubscriber aMapSubscriber = new AMapSubscriber() {
            @Override
            public void callbackLocation(LocationAddress locationAddress) {
                locationAddressAtomicReference.set(locationAddress);
                countDownLatch.countDown();
            }
        };
        instance.register(aMapSubscriber);

        boolean isSuccess = false;
        try {
            // Blocks the calling thread for up to 3 s while waiting for the first fix.
            isSuccess = countDownLatch.await(3, TimeUnit.SECONDS);
            LogManager.d(TAG, "getLocationAddress: is success: " + isSuccess);
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getLocationAddress: wait timeout");
        }
        // Reached on every path after the wait, so the client is stopped here when no other
        // subscriber remains.
        instance.unRegister(aMapSubscriber);

        // On a timeout or interruption it falls back to the cache, which may be stale or null. If
        // register answered with null, the latch was already released, so that null is returned
        // instead of the cache.
        if (!isSuccess) {
            return cacheLocation;
        }
        return locationAddressAtomicReference.get();
    }

    /**
     * 根据输入的坐标点获取地址（即逆向地理编码）
     *
     * @param context
     * @param lat
     * @param lon
     * @param coordinateType
     */
    public String getRegeocodeAddress(Context context, double lat, double lon, @ICoordinateType String coordinateType) {
        // Returns null when the search cannot be created, when no result with an address arrives
        // within 2000 ms, or when the thread is interrupted.
        final AtomicReference<String> address = new AtomicReference<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(context.getApplicationContext());
            Listener listener = new Listener(new RegeocodeCallback() {
                @Override
                public void callback(RegeocodeResult regeocodeResult) {
                    // A count of zero means the wait has already ended, through an earlier result
                    // or an interrupt, so later results are dropped.
                    if (countDownLatch.getCount() == 0) {
                        return;
                    }
                    address.set(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    countDownLatch.countDown();
                }
            });
            geocodeSearch.setOnGeocodeSearchListener(listener);
            // The coordinateType tells the service which coordinate system lat and lon are in.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lon), NUMBER_TWO_HUNDRED, coordinateType);
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            LogManager.w(TAG, "new GeocodeSearch error");
        }
        boolean isSuccess = false;
        try {
            // If the search could not be created, this still waits the full 2000 ms, because
            // nothing can count the latch down.
            isSuccess = countDownLatch.await(2000, TimeUnit.MILLISECONDS);
            LogManager.d(TAG, "countDownLatch wait is success?:  " + isSuccess);
        } catch (InterruptedException e) {
            // Counting down here makes any late callback see zero and leave address untouched.
            countDownLatch.countDown();
            LogManager.i(TAG, "countDownLatch waiting   has bean interrupted");
        }
        return address.get();
    }

    /**
     * Each early exit reports null synchronously, on the caller's thread and under this lock,
     * instead of registering the subscriber.
     */
    public synchronized void register(AMapSubscriber aMapSubscriber) {
        Context context = ContextHolder.getContext();
        if (!LocationUtils.isLocationEnabled(context)) {
            aMapSubscriber.callbackLocation(null);
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            aMapSubscriber.callbackLocation(null);
            return;
        }
        if (locationImpl == null) {
            aMapSubscriber.callbackLocation(null);
            return;
        }
        // A subscriber already in the list, compared by equals, is not added twice and does not
        // trigger another request.
        if (subscribers.contains(aMapSubscriber)) {
            return;
        }
        subscribers.add(aMapSubscriber);

        // A request is already running, so the new subscriber just waits for its result.
        if (locationImpl.isWorking()) {
            return;
        }

        // The client is set for a single fix in battery-saving mode, so one request serves every
        // subscriber in the list when the fix arrives.
        locationImpl.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation == null) {
                    // parameter error
                    return;
                }
                // On an SDK error the client is stopped under the lock, because workState is
                // shared with register; subscribers stay in the list and get nothing from this
                // request.
                if (aMapLocation.getErrorCode() != 0) {
                    LogManager.i(TAG, "location not success  error code: " + aMapLocation.getErrorCode());
                    synchronized (AMapLocationUtil.this) {
                        locationImpl.stopLocation();
                    }
                    return;
                }
                // A fix without address text is ignored and not cached.
                if (StringUtil.isEmpty(aMapLocation.getAddress())) {
                    return;
                }
                LocationAddress location = convertToLocationAddress(aMapLocation);
                ArrayList<AMapSubscriber> currentSubscribers;
                synchronized (AMapLocationUtil.this) {
                    // If the address is empty, reuse the cached one
                    if (StringUtil.isEmpty(location.getAddress())) {
                        location.updateAddress(cacheLocation);
                    }
                    // Storing the time here restarts the 10 s cache window.
                    cacheLocation = location;
                    lastUpdateTimeStamp = System.currentTimeMillis();
                    // Iterate over a copy, subscribers may unregister themselves in the callback
                    currentSubscribers = new ArrayList<>(subscribers);
                }
                // Callbacks run outside the lock, and each subscriber gets its own newly converted
                // copy rather than the cached object.
                for (int i = 0; i < currentSubscribers.size(); i++) {
                    currentSubscribers.get(i).callbackLocation(convertToLocationAddress(aMapLocation));
                }
            }
        });
    }

    /**
     * Subscribers that are not in the list are ignored; removing the last one stops the client,
     * which lets the next register start a fresh request.
     */
    public synchronized void unRegister(AMapSubscriber aMapSubscriber) {
        if (!subscribers.remove(aMapSubscriber)) {
            return;
        }
        if (subscribers.isEmpty()) {
            locationImpl.stopLocation();
        }
    }

    /**
     * With a valid cache, the callback runs synchronously with the cached fix before any refresh.
     * Otherwise the wrapper delivers the first non-null fix once and then unregisters, and if
     * register answers null the callback is never invoked.
     */
    public void updateLocation(LocationCallback subscriber) {
        if (hasValidCache()) {
            subscriber.callback(cacheLocation);
            testUpdateLocation();
            return;
        }
        instance.register(new MyAMapSubscribe(subscriber));
    }

    /**
     * Coordinate type of a location
     */
    @StringDef({ICoordinateType.TYPE_GPS, ICoordinateType.TYPE_AMAP})
    public @interface ICoordinateType {
        // These values are passed to the reverse-geocode query and compared in
        // GaodeConverterUtils.getGeoId.
        String TYPE_GPS = "gps";
        String TYPE_AMAP = "autonavi";
    }

    /**
     * Location subscriber
     */
    public interface AMapSubscriber {
        /**
         * Subscription callback location information
         *
         * @param locationAddress location information
         */
        void callbackLocation(LocationAddress locationAddress);
    }

    /**
     * Reverse geocoding callback interface
     */
    private interface RegeocodeCallback {
        /**
         * Interface callback
         *
         * @param regeocodeResult
         */
        void callback(RegeocodeResult regeocodeResult);
    }

    /**
     * Geocode search listener forwarding reverse geocoding results
     */
    static class Listener implements GeocodeSearch.OnGeocodeSearchListener {
        private RegeocodeCallback callback;

        private Listener(RegeocodeCallback callback) {
            this.callback = callback;
        }

        /**
         * Reverse geocoding search results callback
         *
         * @param regeocodeResult
         * @param i
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // The result code is not checked, so the callback receives any result that carries an
            // address, whatever its status.
            if (callback != null && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                callback.callback(regeocodeResult);
            }
        }

        /**
         * skip<br/>
         *
         * @param geocodeResult
         * @param i
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            // not need
        }
    }

    public interface LocationCallback {
        /**
         * Callback information
         *
         * @param info
         */
        void callback(LocationAddress info);
    }

    /**
     * Wraps the single long-lived AMap client and a working flag; the start and stop calls made
     * from AMapLocationUtil happen under that class's lock.
     */
    static class LocationImpl {
        static final int STATE_STOPPED = 0;
        static final int STATE_WORKING = 1;
        static final int INTERVAL = 2000;
        /**
         * HTTP timeout in milliseconds handed to the client options.
         */
        static final int HTTP_TIME_OUT = 20000;
        /**
         * Set to working by startLocation and set back only by stopLocation; a completed single
         * fix does not reset it.
         */
        int workState = STATE_STOPPED;
        AMapLocationListener mLocationListener = null;
        private final AMapLocationClient locationClient;

        LocationImpl() throws Exception {
            locationClient = new AMapLocationClient(ContextHolder.getContext());
        }

        private AMapLocationClientOption getDefaultOption() {
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mOption.setHttpTimeOut(HTTP_TIME_OUT);
            // Each start yields one fix, and the SDK's own location cache is off.
            mOption.setOnceLocation(true);
            mOption.setLocationCacheEnable(false);
            return mOption;
        }

        boolean isWorking() {
            return workState == STATE_WORKING;
        }

        /**
         * Keeps the listener in mLocationListener so that stopLocation can detach the one in use.
         */
        void startLocation(AMapLocationListener listener) {
            if (isWorking()) {
                return;
            }
            mLocationListener = listener;
            AMapLocationClientOption mOption = getDefaultOption();
            locationClient.setLocationOption(mOption);
            locationClient.setLocationListener(mLocationListener);
            locationClient.startLocation();//start location
            workState = STATE_WORKING;
        }

        /**
         * Builds a separate client on every call, with default options and a single fix. It
         * touches neither workState nor the shared client, and a failure to build the client is
         * only logged.
         */
        void startLocationOnce(AMapLocationListener listener) {
            if (isWorking()) {
                return;
            }
            try {
                //init location client
                AMapLocationClient locationClient = new AMapLocationClient(ContextHolder.getContext());
                //create default param, set param
                AMapLocationClientOption option = new AMapLocationClientOption();
                //single location
                option.setOnceLocation(true);
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(listener);
                //start location
                locationClient.startLocation();

            } catch (Exception e) {
                LogManager.w(TAG, "new AMapLocationClient error");
            }
        }

        void stopLocation() {
            workState = STATE_STOPPED;
            locationClient.stopLocation();
            if (mLocationListener != null) {
                locationClient.unRegisterLocationListener(mLocationListener);
            }
        }
    }

    /**
     * One-shot adapter: it ignores null and, on the first real fix, unregisters itself before
     * passing the fix on, so it fires at most once.
     */
    private static class MyAMapSubscribe implements AMapSubscriber {
        final LocationCallback callback;

        MyAMapSubscribe(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void callbackLocation(LocationAddress locationAddress) {
            if (locationAddress == null) {
                return;
            }
            // Unregistering first can stop the shared client if this was the last subscriber; the
            // wrapped callback runs afterwards.
            instance.unRegister(MyAMapSubscribe.this);
            if (callback != null) {
                callback.callback(locationAddress);
            }
        }
    }
}
