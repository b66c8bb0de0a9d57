// Stand-in for the FAQ SDK's FaqConstants (the SDK is not served): the text encoding it uses.
package com.huawei.phoneservice.faq.base.constants;

public final class FaqConstants {
    public static final String BYTES_ENCODING_TYPE = "UTF-8";

    private FaqConstants() {
    }
}
