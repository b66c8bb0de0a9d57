/*
 * Masks log text in two ways: formatLogWithStar replaces every fifth counted character with '*',
 * and getNewThrowable copies an exception chain into ThrowableWrapper objects whose messages have
 * each even-indexed character replaced by '*'. Stack traces are copied unchanged.
 */
package com.huawei.hms.network.speedtest.common.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks characters of log text with an asterisk（*）
 *
 */

public class LogFormat {

    private static final char STAR = '*';

    /**
     *  Digits, Latin letters and Chinese characters
     */
    private static final Pattern M_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    private static final int LEN_CONST = 5;

    private LogFormat() {
    }

    /**
     * Replace every fifth matching character with an asterisk
     *
     * @param str str
     * @return masked string
     */
    public static String formatLogWithStar(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        int checkIndex = 1;
        int len = str.length();

        // A one-character string always becomes "*", whether or not it matches the pattern.
        if (len == 1) {
            return String.valueOf(STAR);
        }

        StringBuilder reBuilder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // A single char matches when it is a digit, an ASCII letter, '|' or a character from
            // U+4E00 to U+9FA5; any other char is kept and not counted.
            Matcher matcher = M_PATTERN.matcher(String.valueOf(c));
            if (matcher.matches()) {
                // Example: "abcdefghij" becomes "abcd*fghi*"; in "ab cd ef" the spaces are not
                // counted, so "e" is fifth and the result is "ab cd *f".
                if (checkIndex % LEN_CONST == 0) {
                    c = STAR;
                }
                checkIndex++;
            }

            reBuilder.append(c);
        }
        return reBuilder.toString();
    }

    /**
     * Obtain the new exception
     *
     * @param throwable throwable
     * @return throwable
     */
    public static Throwable getNewThrowable(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        ThrowableWrapper newThrowable = new ThrowableWrapper(throwable);
        newThrowable.setStackTrace(throwable.getStackTrace());
        newThrowable.setMessage(modifyExceptionMessage(throwable.getMessage()));

        Throwable cause = throwable.getCause();
        ThrowableWrapper curNew = newThrowable;
        // Walks the original cause chain, linking each new wrapper as the cause of the previous
        // one so the copy has the same depth.
        while (cause != null) {
            ThrowableWrapper temp = new ThrowableWrapper(cause);
            temp.setStackTrace(cause.getStackTrace());
            temp.setMessage(modifyExceptionMessage(cause.getMessage()));
            curNew.setCause(temp);
            curNew = temp;
            cause = cause.getCause();
        }
        return newThrowable;
    }

    private static String modifyExceptionMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        char[] string = message.toCharArray();
        for (int i = 0 ; i < string.length; i++) {
            // Example: "hello" becomes "*e*l*"; index 0 is always masked.
            if (i % 2 == 0){
                string[i] = STAR;
            }
        }
        return String.valueOf(string);
    }
}
