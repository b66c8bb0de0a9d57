package com.huawei.hms.network.file.api;

import java.io.Closeable;

/**
 * Stand-in for HMS Network Kit's finished transfer (the kit is not served): the request, the HTTP
 * code and the content (for a download, the file written).
 *
 * @param <R> request type
 * @param <C> content type
 * @param <S> closeable source type
 */
public class Response<R extends Request, C, S extends Closeable> {
    private final R request;

    private final int code;

    private final C content;

    public Response(R request, int code, C content) {
        this.request = request;
        this.code = code;
        this.content = content;
    }

    public R getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public C getContent() {
        return content;
    }
}
