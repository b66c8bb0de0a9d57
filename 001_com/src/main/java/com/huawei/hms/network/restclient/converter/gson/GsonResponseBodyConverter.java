/*
 * Turns an HTTP response body into an object of type T. Gson builds a JsonReader over the body's
 * character stream, and the type adapter reads one value from it. The body is closed afterwards
 * whether reading succeeded or failed.
 */
package com.huawei.hms.network.restclient.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.restclient.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> extends Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());

        Object e;
        try {
            e = this.adapter.read(jsonReader);
            // Content left after the first JSON value makes the conversion fail instead of being
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            value.close();
        }

        return (T) e;
    }
}
