package com.huawei.speedtestsdk.util;

import android.text.TextUtils;
import android.view.Gravity;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 字符串工具类
 *
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * Append Strings with '_' as delimiter
     *
     * @param strs      strs
     * @return appended string
     */
    public static String append(String... strs) {
        // Joins with '_', e.g. ("a","b","c") gives "a_b_c". A null element becomes "null".
        if (isArrayEmpty(strs)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            char delimiter = '_';
            int index = 0;
            for (String str : strs) {
                if (index != 0) {
                    sb.append(delimiter);
                }
                sb.append(str);
                index++;
            }
            return sb.toString();
        }
    }

    /**
     * ellipsis replace String,Display the front ...
     *
     * @param strs    String replace
     * @param length  replace length
     * @param gravity GRAVITY of STRING
     * @return Ellipsis String
     */
    public static String ellipsisReplaceMecism(String strs, int length, int gravity) {
        if (TextUtils.isEmpty(strs)) {
            return strs;
        }

        if (strs.length() <= length) {
            return strs;
        }

        // A length of 0 returns the string unchanged rather than "...".
        if (0 == length) {
            return strs;
        }

        // Keeps length characters plus "...". START keeps the tail ("abcdef", 3 gives "...def").
        // CENTER keeps length/2 from the head and the rest from the tail ("a...ef"). Any other
        // gravity keeps the head ("abc...").
        if (Gravity.START == gravity) {
            return "..." + strs.subSequence(strs.length() - length, strs.length());
        } else if (Gravity.CENTER == gravity) {
            int frist = length / 2;
            int last = length - frist;
            if (0 != last) {
                return strs.subSequence(0, frist) + "..." + strs.subSequence(strs.length() - last, strs.length());
            } else {
                return strs.subSequence(0, frist) + "...";
            }
        } else {
            return strs.subSequence(0, length) + "...";
        }
    }

    /**
     * format string
     *
     * @param locale target locale
     * @param format format string
     * @param args   args
     * @return formatted string
     */
    private static String format(Locale locale, String format, Object... args) {
        // Returns null for an empty format, or when the arguments don't fit it. Callers must
        // handle null.
        if (TextUtils.isEmpty(format)) {
            return null;
        }

        String result = null;

        try {
            result = String.format(Locale.ENGLISH, format, args);
        } catch (IllegalFormatException e) {
            LogUtil.logE("StringUtils", "IllegalFormatException happened.");
        }

        return result;
    }

    /**
     * format string with English locale
     *
     * @param format format string
     * @param args   args
     * @return formatted string
     */
    public static String formatByUsLocale(String format, Object... args) {
        return format(Locale.ENGLISH, format, args);
    }

    private static boolean isArrayEmpty(String[] strs) {
        return strs == null || strs.length == 0;
    }

    /**
     * check if str is null or empty
     *
     * @param str target string
     * @return true if null or empty
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean isEqual(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        } else {
            return str1.equals(str2);
        }
    }

    /**
     * Parse String to int
     *
     * @param str parse String
     * @return parse int
     */
    public static int parseStringToInt(String str) {
        // Null or non-numeric input returns 0, the same as "0".
        int ret = 0;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * string to upper case
     *
     * @param str target string
     * @return upper case string
     */
    public static String str2UpperCase(String str) {
        if (!TextUtils.isEmpty(str)) {
            // A fixed locale keeps case mapping independent of the device language. Under a
            // Turkish default locale, "i" would become "İ".
            str = str.toUpperCase(Locale.ENGLISH);
        }
        return str;
    }
}
