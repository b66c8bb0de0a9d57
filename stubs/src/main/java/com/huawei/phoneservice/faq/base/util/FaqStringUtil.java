// Stand-in for the FAQ SDK's FaqStringUtil (the SDK is not served).
package com.huawei.phoneservice.faq.base.util;

public final class FaqStringUtil {
    private FaqStringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
