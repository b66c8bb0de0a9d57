/*
 * Formats values for display, turning missing text or a sentinel number into the dash placeholder
 * "- -"; formatText, formatInt and formatLong delegate to the more general variants.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import java.util.Objects;

class DisplayTextUtils {
    private static final String EMPTY_VALUE = "- -";


    static String emptyValue() {
        return EMPTY_VALUE;
    }


    static String valueOrDash(String value) {
        // Null, blank and the literal text "null" become the dash; anything else is trimmed, so "
        // 5G " shows as "5G".
        return value == null || value.trim().isEmpty() || Objects.equals(value, "null")
                ? EMPTY_VALUE
                : value.trim();
    }

    static String formatText(String value) {
        return valueOrDash(value);
    }

    static String formatInt(int value) {
        // Integer.MIN_VALUE counts as missing here; formatLong does the same with Long.MIN_VALUE.
        return formatIntOrDash(value, Integer.MIN_VALUE);
    }


    static String formatIntOrDash(int value, int invalidValue) {
        return value == invalidValue ? EMPTY_VALUE : String.valueOf(value);
    }


    static String formatLong(long value) {
        return formatLongOrDash(value, Long.MIN_VALUE);
    }

    static String formatLongOrDash(long value, long invalidValue) {
        return value == invalidValue ? EMPTY_VALUE : String.valueOf(value);
    }
}
