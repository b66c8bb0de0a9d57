/*
 * Supplies the rest client's body converters, and both directions use the one Gson instance built
 * by create(). For a response, a TypeAdapter for the declared type is looked up and handed to
 * GsonResponseBodyConverter. For a request, the value is serialized to JSON, encoded as UTF-8 and
 * wrapped in an anonymous RequestBody that reports the JSON content type and the exact byte
 * length. Converter instances are created per call to the factory methods.
 */
package com.huawei.hms.network.restclient.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.restclient.Converter;
import com.huawei.hms.network.restclient.RestClient;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Converter factory of the rest client that reads response bodies as JSON with Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
        RestClient restClient) {
        // The adapter is resolved here, when the converter is built, and the returned converter
        // reuses it for every body it reads.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations,
        RestClient restClient) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Encoding to bytes up front lets contentLength give the byte count and writeTo
                // write the same bytes. For example, {"a":"é"} is 9 characters but 10 UTF-8 bytes,
                // since é takes two.
                byte[] json = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
                return new RequestBody() {
                    @Override
                    public String contentType() {
                        return "application/json; charset=UTF-8";
                    }

                    @Override
                    public long contentLength() {
                        // This is the length of the UTF-8 byte array, not of the JSON string, so
                        // any non-ASCII text is counted correctly.
                        return json.length;
                    }

                    @Override
                    public void writeTo(OutputStream outputStream) throws IOException {
                        outputStream.write(json);
                    }
                };
            }
        };
    }
}
