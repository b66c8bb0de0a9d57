// Stand-in for the FAQ SDK's FaqIResultParser (the SDK is not served): turns a response text into
// the result type of a request.
package com.huawei.phoneservice.faq.base.network;

import java.lang.reflect.Type;

public interface FaqIResultParser {
    Object parse(Type type, String resultStr, boolean isResultString) throws Throwable;
}
