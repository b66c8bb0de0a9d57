/*
 * Reads two kinds of device details and returns a fallback instead of throwing. getCpuInfo scans
 * /proc/cpuinfo for the first line that starts with "Hardware" and returns the text after its
 * colon, or an empty string. getSystemProp looks up an Android system property through
 * android.os.SystemProperties.get, found by name at runtime, or returns null.
 */
package com.huawei.hms.petalspeed.mobileinfo.utils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class SystemTool {
    /**
     * /proc/cpuinfo
     */
    public static final String PATH_CPU_INFO = "/proc/cpuinfo";

    /**
     * ro.telephony.default_network
     */
    public static final String KEY_DEFAULT_NETWORK = "ro.telephony.default_network";

    private static final String TAG = "SystemTool";
    private static final String FLAG_CPU_STR = "Hardware";

    private SystemTool() {

    }

    /**
     * getCpuInfo
     *
     * @return String
     */
    public static String getCpuInfo() {
        // The file is read line by line as UTF-8, and try-with-resources closes the reader on
        // every exit, including the early return.
        try (BufferedReader fileInputStream = new BufferedReader(
                new InputStreamReader(new FileInputStream(PATH_CPU_INFO), StandardCharsets.UTF_8))) {
            String lineStr;
            while ((lineStr = fileInputStream.readLine()) != null) {
                if (lineStr.startsWith(FLAG_CPU_STR)) {
                    // Only the second colon-separated piece is returned, untrimmed. For
                    // "Hardware\t: Qualcomm" this gives " Qualcomm" with a leading space, and a
                    // value that holds its own colon is cut at that colon.
                    String[] tmp = lineStr.split(":");
                    if (tmp.length > 1) {
                        return tmp[1];
                    }
                }
            }
        } catch (IOException ignored) {
            LogManager.i(TAG, "getCpuInfo: read cpu info failed !!");
        }
        // Reached when no line matches, when a matching line has nothing after a colon, or when
        // reading failed.
        return "";
    }

    /**
     * getSystemProp
     *
     * @param key String
     * @return String
     */
    public static String getSystemProp(String key) {
        String mccMnc;
        try {
            // The class and method are resolved by name at runtime, so each call pays the
            // reflection lookup.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            mccMnc = (String) method.invoke(null, key);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            // Every failure gives null, so callers must check for null before using the result.
            mccMnc = null;
            LogManager.w(TAG, "get prop fail");
        }

        return mccMnc;
    }

}
