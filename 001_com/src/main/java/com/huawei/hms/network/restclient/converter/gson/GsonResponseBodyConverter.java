package com.huawei.hms.network.restclient.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.q;
import com.huawei.genexcloud.speedtest.Ld;
import com.huawei.genexcloud.speedtest.Md;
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
        Ld jsonReader = this.gson.a(value.charStream());

        Object e;
        try {
            e = this.adapter.a(jsonReader);
            // Content left after the first value makes this throw instead of being ignored. The
            // finally block closes the body both on success and on every failure.
            if (jsonReader.peek() != Md.END_DOCUMENT) {
                throw new q("JSON document was not fully consumed.");
            }
        } finally {
            value.close();
        }

        return (T) e;
    }
}
