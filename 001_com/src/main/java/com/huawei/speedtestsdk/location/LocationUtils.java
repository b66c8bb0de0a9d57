/*
 * Turns a Location into a LocationAddress by reverse-geocoding it with the platform Geocoder, and
 * reports whether GPS can be read. getLocalAddress copies the coordinates first. It then fills
 * city, address line, feature name and admin area from the first geocoded result that has a
 * thoroughfare. If that leaves the city empty, city, address and name are taken from the first
 * result instead. isLocationOpened returns true only when the location service exists,
 * fine-location permission is granted and the GPS provider is enabled.
 */
package com.huawei.speedtestsdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.secure.android.common.util.LogsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 获取经纬度信息帮助类。
 *
 */
public class LocationUtils {
    private LocationUtils() {
        // 构造函数
    }

    /**
     * Never returns null: a null location, a geocoder IOException or an empty result all give an
     * empty list. Up to 10 candidates are requested for the point.
     */
    private static List<Address> getAddress(Context context, Location location) {
        List<Address> addressList = null;
        Geocoder geocoder;
        if (location != null) {
            try {
                geocoder = new Geocoder(context, Locale.getDefault());
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            } catch (IOException e) {
                LogsUtil.e("LocationUtils", e.getMessage());
            }
        }
        if (addressList == null || addressList.isEmpty()) {
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    /**
     * 获取当前位置信息。
     *
     * @param context  上下文。
     * @param location 位置。
     * @return 地址。
     */
    public static LocationAddress getLocalAddress(Context context, Location location) {
        List<Address> addressList = getAddress(context, location);
        LocationAddress currentAddress = new LocationAddress();
        currentAddress.setLatitude(location.getLatitude());
        currentAddress.setLongitude(location.getLongitude());
        // With no geocoded results, only latitude and longitude are set, and the text fields keep
        // LocationAddress's defaults.
        if (addressList.isEmpty()) {
            return currentAddress;
        }
        for (Address address : addressList) {
            StringBuilder sb = new StringBuilder();
            sb.append(address.getCountryName());
            sb.append("_").append(address.getAdminArea());
            sb.append("_").append(address.getLocality());
            sb.append("_").append(address.getSubLocality());
            sb.append("_").append(address.getThoroughfare());
            sb.append("_").append(address.getFeatureName());
            sb.append("_").append(address.getAddressLine(0));
            sb.append("_").append(address.getLatitude());
            sb.append("_").append(address.getLongitude());
        }
        // The first result with a non-empty thoroughfare wins and the loop stops. For results [no
        // street, street], the second one fills city, address, name and admin area.
        for (Address address : addressList) {
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                currentAddress.setCity(address.getLocality());
                currentAddress.setAddress(address.getAddressLine(0));
                currentAddress.setName(address.getFeatureName());
                currentAddress.setAdminArea(address.getAdminArea());
                break;
            }
        }
        // Runs when no result had a thoroughfare, and also when the chosen result had an empty
        // locality. In that case address and name are overwritten with result 0's values, while
        // admin area is left as it was.
        if (TextUtils.isEmpty(currentAddress.getCity())) {
            Address address = addressList.get(0);
            currentAddress.setCity(address.getLocality());
            currentAddress.setAddress(address.getAddressLine(0));
            currentAddress.setName(address.getFeatureName());
        }
        return currentAddress;
    }

    /**
     * 判断是否打开位置信息。
     *
     * @param mContext 上下文。
     * @return true: 已打开；false: 未打开。
     */
    public static boolean isLocationOpened(Context mContext) {
        Object service = mContext.getSystemService(Context.LOCATION_SERVICE);
        if (service instanceof LocationManager) {
            LocationManager locationManager = (LocationManager) service;
            // Without ACCESS_FINE_LOCATION this reports false even when GPS is enabled, so true
            // means the GPS state can be read now.
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        }

        return false;
    }
}
