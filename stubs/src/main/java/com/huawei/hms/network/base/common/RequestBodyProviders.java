/*
 * Encodes the string to UTF-8 once, so contentLength counts those bytes, and null content gives an
 * empty body.
 */
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HMS Network Kit request body factories: a body holding a string (UTF-8).
 */
public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    public static RequestBody create(MediaType mediaType, String content) {
        final byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        final String type = mediaType == null ? null : mediaType.toString();
        return new RequestBody() {
            @Override
            public String contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream outputStream) throws IOException {
                outputStream.write(bytes);
            }
        };
    }

    public static RequestBody create(String content) {
        return create(MediaType.parse("text/plain;charset=utf-8"), content);
    }
}
