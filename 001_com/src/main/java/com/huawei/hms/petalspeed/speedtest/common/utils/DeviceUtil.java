/*
 * Reads device facts from Build, secure settings, telephony and hidden system properties.
 * getEmuiVersion builds on getSystemProperties, getModel and getAndroidVersion. getUniqueID
 * returns a SHA-256 hash of ANDROID_ID that is computed once and kept in a static field for later
 * calls. Errors from reflection or the detection library come back as null or false instead of
 * being thrown.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.detect.DeviceDetect;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * DeviceUtil:Device Utils
 *
 */
public class DeviceUtil {
    private DeviceUtil() {

    }


    /**
     * The manufacturer names below are compared with equalsIgnoreCase, so their letter case here
     * does not matter.
     */
    private static final String MOBILE_HUAWEI = "huawei";

    private static final String MOBILE_XIAOMI = "xiaomi";

    private static final String MOBILE_OPPO = "OPPO";

    private static final String MOBILE_VIVO = "VIVO";

    private static final String DB_KEY_EMUI = "ro.build.version.emui";

    private static final String UNIQUE_ID = "uniqueID";

    private static final String EMUI_VERSION_PREFIX = "EmotionUI_";

    private static final String TAG = "DeviceUtil";

    /**
     * Cache for the hashed ANDROID_ID. It stays empty until getDeviceId first runs.
     */
    private static String androidId;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * DeviceUtil:Determines if the current device is Huawei
     *
     */
    public static boolean isHuaweiMobile() {
        return MOBILE_HUAWEI.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return MOBILE_OPPO.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return MOBILE_VIVO.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMi() {
        return MOBILE_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A null or empty brand gives "". Any other brand is lower-cased with the English locale, so
     * the result does not depend on the device language.
     */
    public static String getClientType() {
        String clienttype = Build.BRAND;
        LogManager.i(TAG, "getClientType: " + clienttype);
        if (TextUtils.isEmpty(clienttype)) {
            return "";
        } else {
            return clienttype.toLowerCase(Locale.ENGLISH);
        }

    }

    @SuppressLint("HardwareIds")
    private static String getDeviceId() {
        // The hash is recomputed only while the cache is empty. After the first successful call,
        // later calls return the stored value without reading settings.
        if (TextUtils.isEmpty(androidId)) {
            String id = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            androidId = SHA.sha256Encrypt(id);
        }

        return androidId;
    }

    public static String getUniqueID() {
        return getDeviceId();
    }

    /**
     * DeviceUtil:Get SystemProperties
     *
     */
    public static String getSystemProperties(String propName) {
        // Uses reflection to call the static hidden method SystemProperties.get(String). Since the
        // method is static, the receiver passed to invoke is ignored. Any failure is logged and
        // returns null, so callers must check for null.
        String result;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method hideMethod = cls.getDeclaredMethod("get", String.class);
            Object value = hideMethod.invoke(cls, propName);
            result = (String) value;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LogManager.w(TAG, "Didn't find your class , check the name again !");
            return null;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LogManager.w(TAG, "IllegalAccessException!");
            return null;
        } catch (Exception e) {
            LogManager.w(TAG, "getSystemProperties exception!");
            return null;
        }

        return result;
    }

    /**
     * getSprdname is equal to MANUFACTURER
     *
     */
    public static String getSprdname() {
        return Build.MANUFACTURER;
    }

    /**
     * DeviceUtil:Get emui version
     *
     */
    public static String getEmuiVersion() {
        // The emui property is tried first. If it has the 10-character prefix, the prefix is cut
        // off, so "EmotionUI_10.1.0" gives "10.1.0". Otherwise the build display string is used
        // with the model removed. For example, display "X1 2.0" with model "X1" gives " 2.0",
        // leading space included. If the display string is null or longer than 50 characters, the
        // Android release string is used instead.
        String emuiVersion = getSystemProperties(DB_KEY_EMUI);
        if (emuiVersion != null && emuiVersion.startsWith(EMUI_VERSION_PREFIX)) {
            emuiVersion = emuiVersion.substring(10);
        } else {
            String display = Build.DISPLAY;
            if (display != null && display.length() <= 50) {
                String model = getModel();
                if (display.contains(model)) {
                    emuiVersion = display.replace(model, "");
                } else {
                    emuiVersion = display;
                }
            } else {
                emuiVersion = getAndroidVersion();
            }
        }

        return emuiVersion;
    }

    /**
     * DeviceUtil:check whether the device is a Huawei or Honor device
     *
     */
    public static boolean isHuaweiOrHonorDevice() {
        // Returns false both when neither check matches and when the detection library is missing
        // at runtime, which shows up as NoClassDefFoundError.
        boolean is5gNsaDevice = false;
        try {
            if (DeviceDetect.isHuaweiDevice() || DeviceDetect.isHonorDevice()) {
                is5gNsaDevice = true;
            }
        } catch (NoClassDefFoundError | Exception e) {
            return false;
        }
        return is5gNsaDevice;
    }

    public static boolean hasSimCard() {
        int simState = ((TelephonyManager) SafeContextCompat.getSystemService(ContextHolder.getContext(), Context.TELEPHONY_SERVICE)).getSimState();
        // States 0 and 1 are TelephonyManager's unknown and absent states. Any other state,
        // including PIN-locked, counts as a SIM being present.
        return simState != 1 && simState != 0;
    }
}
