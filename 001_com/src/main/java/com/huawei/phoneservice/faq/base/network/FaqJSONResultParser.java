/*
 * Turns a response string into an object of the requested type. With no type, or String, the raw
 * string is returned. With isResultString set, Gson maps the string straight to the type.
 * Otherwise the string is read as a RestResult envelope, checked with throwError, and unwrapped
 * with getData using the optional key.
 */
package com.huawei.phoneservice.faq.base.network;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class FaqJSONResultParser implements FaqIResultParser {
    private static final String TAG = "JSONResultParser";

    protected static final Gson gson = new Gson();

    /**
     * Passed to getData; the no-argument and boolean constructors leave it null.
     */
    private final String resultKey;

    private boolean isDebugConfig;

    public FaqJSONResultParser() {
        this(null);
    }

    public FaqJSONResultParser(String resultKey) {
        this.resultKey = resultKey;
    }

    public FaqJSONResultParser(boolean isDebugConfig) {
        this(null);
        this.isDebugConfig = isDebugConfig;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object parse(Type type, String resultStr, boolean isResultString) throws Throwable {
        if (type == null || type == String.class) {
            return resultStr;
        }
        if (resultStr == null) {
            return null;
        }
        // Here the body is the value itself, with no RestResult envelope around it.
        if (isResultString) {
            return gson.fromJson(resultStr, type);
        }
        RestResult restResult = gson.fromJson(resultStr, RestResult.class);
        if (restResult == null) {
            return null;
        }
        restResult.throwError(isDebugConfig ? resultStr : "");
        return restResult.getData(type, resultKey);
    }
}
