/*
 * Reads device facts from android.os.Build, a system property, Settings.Secure and BuildEx, and
 * returns them as strings or a boolean. getEmuiVersion tries three sources in turn: the system
 * property read through reflection, then Build.DISPLAY with the model name removed, then the
 * Android version string. getDeviceId hashes ANDROID_ID once and caches the hash in a static
 * field, so ContextHolder must already hold a context on the first call. Failures in the property
 * and UDID lookups are logged and come back as null.
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Get device related information
 *
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String DB_KEY_EMUI = "ro.build.version.emui";
    private static final String EMUI_VERSION_PREFIX = "EmotionUI_";
    private static final String MOBILE_HUAWEI = "huawei";
    /**
     * Null means the hash is not computed yet. The field is unsynchronized, so two first calls
     * racing can each compute and store it.
     */
    private static String androidId;

    private DeviceUtil() {
    }

    /**
     * get androidversion
     *
     * @return android version
     */
    public static String getAndroidVersion() {
        // No separator is added, so release "10" gives "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * get clientType
     *
     * @return lower case brand, or empty string
     */
    public static String getClientType() {
        String clientType = Build.BRAND;
        LogManager.i(TAG, "getClientType: " + clientType);
        if (TextUtils.isEmpty(clientType)) {
            return "";
        }
        // The fixed English locale keeps the lowercasing the same whatever the device locale is.
        return clientType.toLowerCase(Locale.ENGLISH);
    }

    /**
     * get deviceId, the SHA-256 hash of ANDROID_ID
     *
     * @return device id
     */
    public static String getDeviceId() {
        if (androidId == null) {
            androidId = SHA.sha256Encrypt(Settings.Secure.getString(
                    ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return androidId;
    }

    /**
     * getEmuiVersion
     *
     * @return GetEmuiVersion
     */
    public static String getEmuiVersion() {
        String emuiVersion = getAndroidVersion();
        String propertyVersion = getSystemProperties(DB_KEY_EMUI);
        // Example: "EmotionUI_9.1.0" becomes "9.1.0". A DISPLAY value longer than 50 characters
        // skips the second branch and keeps the Android version string.
        if (propertyVersion != null && propertyVersion.startsWith(EMUI_VERSION_PREFIX)) {
            // strip the "EmotionUI_" prefix
            emuiVersion = propertyVersion.substring(10);// 10 is EMUI prefix length
        } else if (Build.DISPLAY != null && Build.DISPLAY.length() <= 50) {
            /*
             * otherwise use Build.DISPLAY without the device model
             */
            String buildversion = Build.DISPLAY;
            String deviceName = getModel();
            if (buildversion.contains(deviceName)) {
                // replace removes every occurrence of the model but leaves any spaces around it.
                buildversion = buildversion.replace(deviceName, "");
            }

            emuiVersion = buildversion;
        }
        return emuiVersion;
    }

    /**
     * Return the SPRDNAME
     *
     * @return sprdname
     */
    public static String getSprdname() {
        return Build.MANUFACTURER;
    }

    /**
     * return model
     *
     * @return model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * reflect SystemProperties
     * @param property property
     * @return reflect
     */
    private static String getSystemProperties(String property) {
        try {
            Class<?> systemProp = Class.forName("android.os.SystemProperties");
            // Looks up the static get(String) method. invoke is passed the Class object as
            // receiver, which a static method ignores.
            Method method = systemProp.getDeclaredMethod("get", new Class[]{String.class});
            return (String) method.invoke(systemProp, new Object[]{property});
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LogManager.w(TAG, "Didn't find your class , check the name again !");
        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            LogManager.w(TAG, "IllegalAccessException!");
        } catch (Exception e) {
            LogManager.w(TAG, "getSystemProperties exception!");
        }

        return null;
    }

    /**
     * return udid
     *
     * @return udid
     */
    public static String getUDID() {
        // Catching Throwable turns Errors such as NoClassDefFoundError into null as well as
        // exceptions.
        try {
            return BuildEx.getUDID();
        } catch (Throwable e) {
            LogManager.w(TAG, "get udid failed!");
        }
        return null;
    }

    /**
     * return whether machine is huawei
     *
     * @return huawei
     */
    public static boolean isHuaweiMobile() {
        // A null manufacturer compares unequal, so the result is false.
        return MOBILE_HUAWEI.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
