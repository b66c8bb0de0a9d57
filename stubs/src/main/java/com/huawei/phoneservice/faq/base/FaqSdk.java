package com.huawei.phoneservice.faq.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.x;

import backend.LocalBackend;

/**
 * Stand-in for the FAQ/feedback SDK's shared state (the SDK is not served): the values the app
 * saves (init parameters, "Type", "accessToken"), the listener, and the HTTP calls to the help and
 * feedback service, which is the local backend.
 */
public final class FaqSdk {
    private static final FaqSdk INSTANCE = new FaqSdk();

    private static final int TIMEOUT_MS = 10000;

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private volatile Context context;

    private volatile SdkListener listener;

    private volatile int maxFileCount;

    private FaqSdk() {
    }

    public static FaqSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        // The FAQ SDK initialises xUtils for its requests (FaqXUtilsRequest).
        x.Ext.init(application);
    }

    /**
     * Keeps the parameters and asks the service for the app's configuration; the listener hears
     * the result on the main thread.
     */
    public void init(Application application, Builder builder, SdkListener sdkListener) {
        context = application;
        listener = sdkListener;
        for (Map.Entry<String, String> e : builder.getValues().entrySet()) {
            saveSdk(e.getKey(), e.getValue());
        }
        new Thread(() -> {
            int result;
            int code;
            String info;
            try {
                Response r = get("/feedback/v1/init?appId=" + encode(getSdk("logServerAppId"))
                        + "&country=" + encode(getSdk("country")));
                result = r.code == 200 ? 0 : 1;
                code = r.code;
                info = r.body;
            } catch (IOException e) {
                result = 1;
                code = -1;
                info = String.valueOf(e.getMessage());
            }
            int finalResult = result;
            int finalCode = code;
            String finalInfo = info;
            new Handler(Looper.getMainLooper()).post(() -> {
                SdkListener l = listener;
                if (l != null) {
                    l.onSdkInit(finalResult, finalCode, finalInfo);
                }
            });
        }, "faq-sdk-init").start();
    }

    public void saveSdk(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getSdk(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public SdkListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public void setMaxFileCount(int count) {
        maxFileCount = count;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    /**
     * An answer of the service.
     */
    public static final class Response {
        public final int code;

        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public Response get(String path) throws IOException {
        return call("GET", path, null);
    }

    public Response post(String path, String json) throws IOException {
        return call("POST", path, json);
    }

    private Response call(String method, String path, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalBackend.url() + path).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        String token = getSdk("accessToken");
        if (!token.isEmpty()) {
            conn.setRequestProperty("accessToken", token);
        }
        if (json != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = "";
            if (in != null) {
                try (InputStream is = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = is.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                    body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new Response(code, body);
        } finally {
            conn.disconnect();
        }
    }
}
