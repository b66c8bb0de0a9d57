/*
 * Static helpers for text: masking, joining, Base64 and URL coding, ellipsis truncation,
 * locale-fixed formatting and case changes, span styling, and number parsing with fallbacks. Most
 * helpers return early on null or empty input, handing back the input itself, "" or a default.
 * Decoding, encoding, formatting and parsing failures are logged through LogManager and replaced
 * with "", null or the caller's default instead of being thrown. base64UrlEncode and
 * base64UrlDecode are inverses that nest URL coding inside Base64. No state is kept, and the
 * private constructor prevents instances.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;

import com.huawei.hms.petalspeed.speedtest.common.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.secure.android.common.util.SafeString;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.IllegalFormatException;
import java.util.Locale;

public class StringUtil {
    public static final String TAG = "StringUtil";

    private StringUtil() {
    }

    /**
     * Masks every even index, so "abcd" becomes "*b*d" and a one-character string becomes "*",
     * while odd positions stay readable.
     */
    public static String anonymizeMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] cArr = str.toCharArray();
        for (int i = 0; i < cArr.length; i++) {
            if (i % 2 == 0) {
                cArr[i] = '*';
            }
        }
        return String.valueOf(cArr);
    }

    /**
     * Joins with '_' between items, so ("a", "b", "c") gives "a_b_c". A null item is appended as
     * the text "null" by StringBuilder.
     */
    public static String append(String... strArr) {
        if (isArrayEmpty(strArr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String str : strArr) {
            if (i != 0) {
                sb.append('_');
            }
            sb.append(str);
            i++;
        }
        return sb.toString();
    }

    /**
     * Empty or null input gives a zero-length array rather than null, so callers can read its
     * length without a null check.
     */
    public static byte[] base64Decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        return SafeBase64.decode(str, 2);
    }

    public static String base64Encode(byte[] bArr) {
        return (bArr == null || bArr.length == 0) ? "" : SafeBase64.encodeToString(bArr, 2);
    }

    /**
     * Undoes base64UrlEncode in reverse order: Base64-decode to bytes, read them as UTF-8, then
     * URL-decode. Bad Base64 or a broken percent escape raises IllegalArgumentException and yields
     * "".
     */
    public static String base64UrlDecode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLDecoder.decode(new String(SafeBase64.decode(str, 2), StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException unused) {
            LogManager.e(TAG, "the named decoding is not supported");
            return "";
        }
    }

    /**
     * URL-encodes first, so the Base64 step wraps only ASCII, then Base64-encodes the UTF-8 bytes
     * of that result. A space becomes '+' before the Base64 step.
     */
    public static String base64UrlEncode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return SafeBase64.encodeToString(URLEncoder.encode(str, "UTF-8").getBytes(StandardCharsets.UTF_8), 2);
        } catch (UnsupportedEncodingException unused) {
            LogManager.e(TAG, "the named encoding is not supported");
            return "";
        }
    }

    /**
     * getCurrentDate gives a 14-digit yyyyMMddHHmmss stamp. Cutting from index 2 drops the century
     * digits and leaves 12 digits, which are followed by a random string from EncryptUtil.
     */
    public static String createSerialNo() {
        return cutString(TimeUtil.getCurrentDate(), 2) + EncryptUtil.generateSecureRandomStr(2);
    }

    public static String cutString(String str, int beginIndex) {
        return SafeString.substring(str, beginIndex);
    }

    // gravity: 8388611 (start) keeps the tail, 17 (center) keeps both ends, others keep the head.
    public static String ellipsisReplaceMecism(String str, int maxLength, int gravity) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // maxLength is how many source characters are kept and must not be negative. A string no longer
        // than maxLength, or maxLength of 0, comes back whole.
        if (str.length() <= maxLength) {
            return str;
        }
        if (maxLength == 0) {
            return str;
        }
        if (gravity == Gravity.START) {
            // Keeps the last maxLength characters, so "abcdefghij" with maxLength = 3 gives "...hij".
            return "..." + str.subSequence(str.length() - maxLength, str.length());
        } else if (gravity != Gravity.CENTER) {
            return str.subSequence(0, maxLength) + "...";
        } else {
            // Center splits the budget head-light: maxLength = 5 keeps 2 head and 3 tail characters, so
            // "abcdefghij" gives "ab...hij".
            int headLength = maxLength / 2;
            int tailLength = maxLength - headLength;
            if (tailLength != 0) {
                return str.subSequence(0, headLength) + "..." + str.subSequence(str.length() - tailLength, str.length());
            }
            return str.subSequence(0, headLength) + "...";
        }
    }

    /**
     * Returns null both for an empty pattern and when String.format rejects the pattern or its
     * arguments, so callers must handle null rather than an exception.
     */
    private static String format(Locale locale, String pattern, Object... args) {
        String formatted = null;
        if (TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            // Locale.ENGLISH fixes digits and the decimal separator, so formatted numbers do not
            // change with the device language.
            formatted = String.format(Locale.ENGLISH, pattern, args);
        } catch (IllegalFormatException unused) {
            LogManager.e("StringUtils", "IllegalFormatException happened.");
        }
        return formatted;
    }

    public static String formatByUsLocale(String pattern, Object... args) {
        return format(Locale.ENGLISH, pattern, args);
    }

    /**
     * The DecimalFormat pattern comes from a string resource read through ContextHolder's context.
     * Text that is not a number makes the BigDecimal constructor throw NumberFormatException,
     * which is not caught here.
     */
    public static String formatToPercent(String str) {
        return TextUtils.isEmpty(str) ? "" : new DecimalFormat(getStringRes(R.string.decimals_patten)).format(new BigDecimal(str));
    }

    public static String getStringRes(int resId) {
        return ContextHolder.getContext().getString(resId);
    }

    /**
     * The result is maxLength - 3 characters plus "..." and so exactly maxLength long: "abcdefghij" with maxLength = 8
     * gives "abcde...". maxLength must be at least 3 once str is longer than maxLength.
     */
    public static String getStringWithLimit(String str, int maxLength) {
        if (isEmpty(str)) {
            return str;
        }
        if (str.length() <= maxLength) {
            return str;
        }
        return cutString(str, 0, maxLength - 3) + "...";
    }

    private static boolean isArrayEmpty(String[] strArr) {
        return strArr == null || strArr.length == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean isEqual(String str, String str2) {
        return str == null ? str2 == null : str.equals(str2);
    }

    public static String replace(String str, CharSequence target, CharSequence replacement) {
        return SafeString.replace(str, target, replacement);
    }

    /**
     * Colors, bolds and scales to 1.4x only the first occurrence of boldText. Nothing is styled when
     * boldText is absent. Positions come from text, so spannableString must carry the same text.
     */
    public static void setBoldSpan(String text, SpannableString spannableString, String boldText) {
        int indexOf = text.indexOf(boldText);
        int length = boldText.length() + indexOf;
        if (indexOf == -1) {
            return;
        }
        if (indexOf > text.length()) {
            indexOf = text.length();
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), indexOf, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOf, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Color and bold use inclusive flags, so text later inserted at either edge of the range
        // takes them on. The size span is exclusive and does not grow.
        spannableString.setSpan(new RelativeSizeSpan(1.4f), indexOf, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String str2UpperCase(String str) {
        // Locale.ENGLISH keeps case mapping independent of the device language; a Turkish locale,
        // for example, would map "i" to a dotted capital.
        return !TextUtils.isEmpty(str) ? str.toUpperCase(Locale.ENGLISH) : str;
    }

    /**
     * Boolean.parseBoolean does not throw. Any text other than "true" in any case gives false, not
     * defaultValue, and defaultValue is returned only for null or empty input.
     */
    public static boolean stringToBoolean(String str, boolean defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(str);
        } catch (NumberFormatException e) {
            LogManager.w("StringUtil", "String to Integer catch NumberFormatException.", e);
            return defaultValue;
        }
    }

    /**
     * Double.parseDouble tolerates surrounding whitespace, so " 1.5 " gives 1.5, while "abc" logs
     * a warning and returns defaultValue.
     */
    public static double stringToDouble(String str, double defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            LogManager.w("StringUtil", "String to Double catch NumberFormatException.", e);
            return defaultValue;
        }
    }

    public static float stringToFloat(String str, float defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            LogManager.w("StringUtil", "String to Double catch NumberFormatException.", e);
            return defaultValue;
        }
    }

    /**
     * Integer.parseInt accepts no whitespace or decimal point, so " 5", "5.0" and the out-of-range
     * "2147483648" all return defaultValue.
     */
    public static int stringToInteger(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogManager.w("StringUtil", "String to Integer catch NumberFormatException.", e);
            return defaultValue;
        }
    }

    /**
     * Same fallback rule as stringToInteger over the long range, so "9223372036854775808" returns
     * defaultValue.
     */
    public static long stringToLong(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            LogManager.w("StringUtil", "String to Long catch NumberFormatException.", e);
            return defaultValue;
        }
    }

    public static String toLowerCase(String str) {
        return !TextUtils.isEmpty(str) ? str.toLowerCase(Locale.ENGLISH) : str;
    }

    /**
     * URLDecoder turns '+' into a space. A broken escape such as "%zz" throws
     * IllegalArgumentException, which is logged and turned into "".
     */
    public static String urlDecode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException unused) {
            LogManager.e(TAG, "the URLDecoding is not supported");
            return "";
        }
    }

    /**
     * Empty input gives "" rather than null. Spaces are encoded as '+' in form-encoding style, not
     * as "%20".
     */
    public static String urlEncode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            LogManager.e(TAG, "the URLEncoding is not supported");
            return "";
        }
    }

    /**
     * Three-argument form used by getStringWithLimit. The indexes go straight to
     * SafeString.substring.
     */
    public static String cutString(String str, int beginIndex, int endIndex) {
        return SafeString.substring(str, beginIndex, endIndex);
    }
}
