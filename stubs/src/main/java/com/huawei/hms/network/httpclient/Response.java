package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HMS Network Kit response: status, headers and the body (for 2xx) or the error
 * body (otherwise).
 *
 * @param <T> body type
 */
public class Response<T> implements Closeable {
    private final int code;

    private final String message;

    private final Map<String, List<String>> headers;

    private final T body;

    private final ResponseBody errorBody;

    private final Closeable closeable;

    Response(int code, String message, Map<String, List<String>> headers, T body, ResponseBody errorBody,
        Closeable closeable) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.errorBody = errorBody;
        this.closeable = closeable;
    }

    /**
     * The same response with another body, such as the converted one of the restclient stand-in.
     */
    public <R> Response<R> withBody(R newBody) {
        return new Response<>(code, message, headers, newBody, errorBody, closeable);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public boolean isOK() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccessful() {
        return isOK();
    }

    @Override
    public void close() throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
