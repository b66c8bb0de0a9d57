package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;

/**
 * Part of the rest client stand-in: runs the raw call and hands its body on converted.
 */
final class RestSubmit<T> extends Submit<T> {
    private final Submit<ResponseBody> raw;

    private final Converter<ResponseBody, ?> converter;

    RestSubmit(Submit<ResponseBody> raw, Converter<ResponseBody, ?> converter) {
        super(raw);
        this.raw = raw;
        this.converter = converter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        Response<ResponseBody> response = raw.execute();
        ResponseBody body = response.getBody();
        if (body == null) {
            return response.withBody(null);
        }
        return response.withBody((T) converter.convert(body));
    }

    @Override
    public void cancel() {
        raw.cancel();
    }

    @Override
    public boolean isCanceled() {
        return raw.isCanceled();
    }
}
