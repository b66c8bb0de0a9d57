/*
 * Static helpers that mask text and exception details before logging. formatLogWithStar hides part
 * of a string. getNewThrowable copies a throwable chain into ThrowableWrapper objects whose
 * messages pass through StringUtil.anonymizeMessage, while stack traces are kept.
 */
package com.huawei.hms.petalspeed.speedtest.common.log;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.util.regex.Pattern;

public class LogFormat {
    private static final int LEN_CONST = 5;

    /**
     * Tested against one character at a time. It accepts an ASCII digit or letter, a '|', or a CJK
     * ideograph in the range shown.
     */
    private static final Pattern M_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    private static final char STAR = '*';

    private LogFormat() {
    }

    // Replaces every fifth digit, letter or CJK character with '*'
    public static String formatLogWithStar(String text) {
        // Only matching characters advance the count. For "abcdefghij" the 5th and 10th become
        // '*', giving "abcd*fghi*". A '-' in between would be copied without advancing the count.
        int matchCount = 1;
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int length = text.length();
        // Any single character, matching or not, is fully masked.
        if (1 == length) {
            return String.valueOf('*');
        }
        StringBuilder sb = new StringBuilder(length);
        for (int index = 0; index < length; index++) {
            char charAt = text.charAt(index);
            if (M_PATTERN.matcher(String.valueOf(charAt)).matches()) {
                if (matchCount % 5 == 0) {
                    charAt = '*';
                }
                matchCount++;
            }
            sb.append(charAt);
        }
        return sb.toString();
    }

    public static Throwable getNewThrowable(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        ThrowableWrapper rootWrapper = new ThrowableWrapper(throwable);
        rootWrapper.setStackTrace(throwable.getStackTrace());
        rootWrapper.setMessage(StringUtil.anonymizeMessage(throwable.getMessage()));
        Throwable current = throwable;
        ThrowableWrapper currentWrapper = rootWrapper;
        // Walks the cause chain and links each new wrapper as the cause of the previous one, so
        // the copy has the same depth as the original.
        while (current.getCause() != null) {
            current = current.getCause();
            ThrowableWrapper causeWrapper = new ThrowableWrapper(current);
            causeWrapper.setStackTrace(current.getStackTrace());
            causeWrapper.setMessage(StringUtil.anonymizeMessage(current.getMessage()));
            currentWrapper.setCause(causeWrapper);
            currentWrapper = causeWrapper;
        }
        return rootWrapper;
    }
}
