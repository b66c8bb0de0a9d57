package com.huawei.hms.network.speedtest.common.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.secure.android.common.util.SafeString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 字符串的工具类
 */
public class StringUtil {
    public static final String TAG = "StringUtil";

    private StringUtil() {
    }

    /**
     * 字符串连接
     *
     * @param strArgs List of string parameters, such as "part1", "part2", "part3"
     * @return separated string, such as part1_part2_part3
     */
    public static String append(String... strArgs) {
        // A null or empty array gives "". A null element inside the array is appended as the text
        // "null".
        if (isArrayEmpty(strArgs)) {
            return "";
        }

        // Parts are joined with '_', so ("a", "b", "c") gives "a_b_c".
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String strArg : strArgs) {
            if (i != 0) {
                sb.append('_');
            }
            sb.append(strArg);
            i++;
        }
        return sb.toString();
    }

    public static String base64Encode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        // NO_WRAP keeps the output on one line with no line breaks.
        return SafeBase64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * base64url解码
     *
     * @param str 被解码字符串
     * @return 解码后的字符串
     */
    public static String base64UrlDecode(String str) {
        if (isEmpty(str)) {
            return "";
        }

        String strDecode;
        try {
            // Steps run in reverse order of base64UrlEncode: Base64 decode first, then URL-decode
            // the UTF-8 text.
            byte[] decode = SafeBase64.decode(str, Base64.NO_WRAP);
            strDecode = new String(decode, StandardCharsets.UTF_8);
            strDecode = URLDecoder.decode(strDecode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            strDecode = "";
            LogManager.e(TAG, "the named decoding is not supported");
        }
        return strDecode;
    }

    /**
     * base64url编码
     *
     * @param str 被编码字符串
     * @return base64编码的字符串
     */
    public static String base64UrlEncode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        String strEncode;
        try {
            // The text is URL-encoded before Base64. For example, "a b" becomes "a+b", whose UTF-8
            // bytes encode to "YSti".
            strEncode = URLEncoder.encode(str, "UTF-8");
            byte[] urlEncode = strEncode.getBytes(StandardCharsets.UTF_8);
            strEncode = SafeBase64.encodeToString(urlEncode, Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e) {
            strEncode = "";
            LogManager.e(TAG, "the named encoding is not supported");
        }
        return strEncode;
    }

    /**
     * 生成流水号
     *
     * @return String 流水号
     */
    public static String createSerialNo() {
        // Drops the first two characters of the current date string and appends two secure random
        // characters.
        return cutString(TimeUtil.getCurrentDate(), 2) + EncryptUtil.generateSecureRandomStr(2);
    }

    /**
     * 从指定位置截取字符串
     *
     * @param str 原字符串
     * @param len 截取的开始位置
     * @return 截取后的字符串
     */
    public static String cutString(String str, int len) {
        // len is used as the start index, so the result keeps everything from that position on.
        return SafeString.substring(str, len);
    }

    /**
     * 截取指定区间的字符串
     *
     * @param str 原字符串
     * @param start 需要截取的开始位置
     * @param end 需要截取的结束位置
     * @return 截取后的字符串
     */
    public static String cutString(String str, int start, int end) {
        return SafeString.substring(str, start, end);
    }

    /**
     * 字符串过长时补...
     *
     * @param str 原字符串
     * @param len 需要截取的长度
     * @return 截取后的字符串
     */
    public static String getStringWithLimit(String str, int len) {
        if (isEmpty(str)) {
            return str;
        }

        if (str.length() <= len) {
            return str;
        }
        // The result is exactly len characters including the three dots. For example, "abcdefgh"
        // with 6 gives "abc...".
        return cutString(str, 0, len - 3) + "...";
    }

    /**
     * 字符串省略号替换机制
     * <p> 按照给定的字符数绘制字符串，截断的多余的字符设置为省略号 </p>
     *
     * @param text 传入的字符串
     * @param num 截取长度
     * @param gravity 省略的部位
     * @return 返回替换之后的字符串
     */
    public static String ellipsisReplaceMecism(String text, int num, int gravity) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() <= num) {
                return text;
            } else {
                // A limit of 0 leaves the text unchanged rather than reducing it to dots.
                if (num == 0) {
                    return text;
                }
                if (gravity == Gravity.START) {
                    // Keeps the last num characters. For example, "abcdef" with 4 gives "...cdef".
                    return "..." + text.subSequence((text.length() - num), text.length());
                } else if (gravity == Gravity.CENTER) {
                    // The extra character goes to the tail. For example, "abcdef" with 3 gives
                    // beginNum 1 and endNum 2, so "a...ef".
                    int beginNum = num / 2;
                    int endNum = num - beginNum;
                    String ellipsized;
                    if (endNum != 0) {
                        ellipsized = text.subSequence(0, beginNum)
                                + "..." + text.subSequence((text.length() - endNum), text.length());
                    } else {
                        ellipsized = text.subSequence(0, beginNum) + "...";
                    }
                    return ellipsized;
                } else {
                    // Any other gravity keeps the first num characters. For example, "abcdef" with
                    // 4 gives "abcd...".
                    return text.subSequence(0, num) + "...";
                }
            }
        } else {
            return text;
        }
    }

    /**
     * 格式化字符串 接口
     *
     * @param locale locale
     * @param pattern 字符串的格式
     * @param arguments 参数
     * @return String 格式化后的字符串
     */
    private static String format(Locale locale, String pattern, Object... arguments) {
        // Callers get null, not "", for an empty pattern or for arguments that don't match the
        // pattern.
        String retStr = null;
        if (TextUtils.isEmpty(pattern)) {
            return retStr;
        }
        try {
            // A fixed English locale keeps digits and separators independent of the device. For
            // example, %.1f of 1.5 always gives "1.5", never "1,5".
            retStr = String.format(Locale.ENGLISH, pattern, arguments);
        } catch (IllegalFormatException e) {
            LogManager.e("StringUtils", "IllegalFormatException happened.");
        }
        return retStr;
    }

    /**
     * 格式化字符串 根据美国语言环境
     *
     * @param pattern 字符串的格式
     * @param arguments 参数
     * @return String 格式化后的字符串
     */
    public static String formatByUsLocale(String pattern, Object... arguments) {
        return format(Locale.ENGLISH, pattern, arguments);
    }

    /**
     * 获取ID对应的字符串的资源
     *
     * @param id 资源ID
     * @return String 资源对应的字符串
     */
    public static String getStringRes(int id) {
        return ContextHolder.getContext().getString(id);
    }

    /**
     * 将字符串转换为int，如果出现异常返回0
     *
     * @param src 源字符串
     * @return 转换后的结果
     */
    public static int parseStringToInt(String src) {
        // Null, empty, non-numeric or out-of-range input all give 0, so a 0 result can't be told
        // apart from the input "0".
        try {
            return Integer.parseInt(src);
        } catch (Exception e) {
            LogManager.w(TAG, "releaseConnection Exception: " + e.getMessage());
            return 0;
        }
    }

    public static String str2UpperCase(String src) {
        // A fixed English locale avoids locale-specific case rules, such as Turkish dotted and
        // dotless i.
        return TextUtils.isEmpty(src) ? src : src.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Compare two strings. The comparison supports null strings.
     *
     * @param strArg1 String 1
     * @param strArg2 String 2
     * @return TRUE:Equal FALSE:Not equal
     */
    public static boolean isEqual(String strArg1, String strArg2) {
        if (strArg1 == null) {
            return strArg2 == null;
        } else {
            return strArg1.equals(strArg2);
        }
    }

    /**
     * Consider whether the string is empty.
     *
     * @param str String
     * @return TRUE:Empty FALSE:Not null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private static boolean isArrayEmpty(String[] objArray) {
        return objArray == null || objArray.length == 0;
    }

    /**
     * Set bold span
     *
     * @param ipStr String
     * @param sb SpannableString
     * @param text String
     */
    public static void setBoldSpan(String ipStr, SpannableString sb, String text) {
        // Indexes found in ipStr are applied to sb, so both must hold the same text. Only the
        // first occurrence is styled.
        int indexToUse = ipStr.indexOf(text);
        int indexLast = indexToUse + text.length();
        // If text is not found, no span is set.
        if(indexToUse == -1){
            return;
        }
        if (indexToUse > ipStr.length()) {
            indexToUse = ipStr.length();
        }

        // The color and bold spans are inclusive at both ends, so text inserted at either edge
        // takes them on. The size span below is exclusive and does not grow.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), indexToUse, indexLast,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), indexToUse, indexLast, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(1.4f), indexToUse, indexLast, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);}
}
