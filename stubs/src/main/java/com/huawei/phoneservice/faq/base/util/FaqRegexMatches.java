// Stand-in for the FAQ SDK's FaqRegexMatches (the SDK is not served): masks the two middle parts
// of each IPv4 address in a text before it is logged.
package com.huawei.phoneservice.faq.base.util;

import java.util.regex.Pattern;

public final class FaqRegexMatches {
    private static final Pattern IPV4 = Pattern.compile("\\b(\\d{1,3})\\.\\d{1,3}\\.\\d{1,3}\\.(\\d{1,3})\\b");

    private FaqRegexMatches() {
    }

    public static String encryptIP(String text) {
        return text == null ? null : IPV4.matcher(text).replaceAll("$1.*.*.$2");
    }
}
