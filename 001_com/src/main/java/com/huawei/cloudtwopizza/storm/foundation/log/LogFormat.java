/*
 * Masks text before it reaches the logs. formatLogWithStar stars every fifth letter, digit or CJK
 * character of a message. getNewThrowable rebuilds an exception chain as ThrowableWrapper objects
 * whose messages have every other character starred. In debug mode, as reported by
 * FoundEnvironment, exceptions are returned untouched. The class is a static utility and cannot be
 * instantiated.
 */
package com.huawei.cloudtwopizza.storm.foundation.log;

import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log打印规则处理
 */

public class LogFormat {
    /**
     * Star
     */
    private final static char STAR = '*';

    /**
     * 默认每5个字符打星星
     */
    private final static int LEN_CONST = 5;

    /**
     * 正则表达式，匹配中文、英文、数字
     */
    private static final Pattern M_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    private LogFormat() {

    }

    /**
     * Log打印规则处理
     *
     * @param message message
     * @return result
     */
    public static String formatLogWithStar(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        int size = message.length();
        // A one-character message is fully hidden, since the counting below would never reach
        // five.
        if (1 == size){
            return String.valueOf(STAR);
        }
        // len counts only matching characters and starts at 1, so for abcdefghij the 5th and 10th
        // characters are replaced, giving abcd*fghi*. Spaces and punctuation are copied without
        // advancing the count.
        int len = 1;
        StringBuilder mStringBuilder = new StringBuilder(size);
        char c;
        for (int i = 0; i < size; i++) {
            c = message.charAt(i);
            // Each character is tested on its own, so the pattern's starred groups accept exactly
            // one character from any of its classes.
            Matcher m = M_PATTERN.matcher(String.valueOf(c));
            if (m.matches()) {
                //长度为5的倍数时，变成星号
                if (len % LEN_CONST == 0) {
                    c = STAR;
                }
                len++;
            }
            mStringBuilder.append(c);
        }
        return mStringBuilder.toString();
    }

    /**
     * 异常Exception的过滤
     *
     * @param exception Throwable
     * @return Throwable
     */
    public static Throwable getNewThrowable(Throwable exception) {
        if (FoundEnvironment.isDebug()) {
            return exception;
        } else if (exception == null) {
            return null;
        }
        ThrowableWrapper tw = new ThrowableWrapper(exception);
        tw.setStackTrace(exception.getStackTrace());
        tw.setMessage(modifyExceptionMessage(exception.getMessage()));
        Throwable srcCause = exception.getCause();
        ThrowableWrapper destCause = tw;
        // Walks the source cause chain, wrapping each cause and linking it as the cause of the
        // previous wrapper. The returned chain keeps the original's depth and stack traces.
        while (srcCause != null) {
            ThrowableWrapper destTw = new ThrowableWrapper(srcCause);
            destTw.setStackTrace(srcCause.getStackTrace());
            destTw.setMessage(modifyExceptionMessage(srcCause.getMessage()));
            destCause.setCause(destTw);
            srcCause = srcCause.getCause();
            destCause = destTw;
        }
        return tw;
    }

    /**
     * 修改异常消息内容，奇数字符用*代替
     *
     * @param message String
     * @return String
     */
    private static String modifyExceptionMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        int index;
        char[] buffer = message.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            // Even indexes are starred, so error becomes *r*o*.
            index = i % 2;
            if (index == 0) {
                buffer[i] = STAR;
            }
        }
        return new String(buffer);
    }
}
