package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Stand-in for the HMS Network Kit rest client converter: turns a value of one type into another
 * (a response body into a bean, a bean into a request body).
 *
 * @param <F> from
 * @param <T> to
 */
public abstract class Converter<F, T> {
    public abstract T convert(F value) throws IOException;

    /**
     * Makes converters for a declared type; null means "not mine".
     */
    public abstract static class Factory {
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            RestClient restClient) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations,
            RestClient restClient) {
            return null;
        }
    }
}
