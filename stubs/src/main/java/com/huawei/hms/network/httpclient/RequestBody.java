package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the HMS Network Kit request body: writes itself to the connection's stream.
 * A length of -1 means unknown (the body then goes out chunked).
 */
public abstract class RequestBody {
    public abstract String contentType();

    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
