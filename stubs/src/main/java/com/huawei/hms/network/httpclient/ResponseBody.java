package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HMS Network Kit response body: the stream of an OkHttp response body.
 */
public class ResponseBody implements Closeable {
    private final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public InputStream getInputStream() {
        return delegate.byteStream();
    }

    public byte[] bytes() throws IOException {
        return delegate.bytes();
    }

    public Reader charStream() {
        okhttp3.MediaType type = delegate.contentType();
        Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
        return new InputStreamReader(delegate.byteStream(), charset);
    }

    @Override
    public void close() {
        delegate.close();
    }
}
