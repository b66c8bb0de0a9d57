// Stand-in for xUtils3's RequestParams (org.xutils.http.RequestParams, repackaged as org.ixvavel;
// the library is not served): URL, method, headers, body (form, JSON text or multipart files),
// timeouts, retries, disk cache settings and the file a download is saved to. The one-letter
// setters keep the names the callers use; openConnection and writeBody put them on the wire.
package org.ixvavel.http;

import org.ixvavel.common.util.MD5;
import org.ixvavel.http.app.DefaultParamsBuilder;
import org.ixvavel.http.app.HttpRetryHandler;
import org.ixvavel.http.request.UriRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class RequestParams {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final String uri;
    private final DefaultParamsBuilder builder;
    private HttpMethod method = HttpMethod.GET;
    private int connectTimeout = 15000;
    private String cacheDirName = "http_cache";
    private long cacheSize = 10L * 1024 * 1024;
    private long cacheMaxAge = DAY_MS;
    private boolean cancelFast;
    private int maxRetryCount = 2;
    private HttpRetryHandler retryHandler;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean asJsonContent;
    private String bodyContent;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final List<Object[]> fileParams = new ArrayList<>();
    private String saveFilePath;
    private boolean autoRename;
    private boolean autoResume;

    public RequestParams(String uri) {
        this(uri, null, null, null);
    }

    /**
     * signs and cacheKeys are not used here.
     */
    public RequestParams(String uri, DefaultParamsBuilder builder, String[] signs, String[] cacheKeys) {
        this.uri = uri;
        this.builder = builder;
    }

    /** setConnectTimeout (also the read timeout), in ms. */
    public void a(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** setCacheMaxAge, in ms. */
    public void a(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    /** setAsJsonContent: the body text is sent as application/json. */
    public void a(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void a(HttpRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    public void a(HttpMethod method) {
        this.method = method;
    }

    /** addBodyParameter: a form field, in the query for methods without a body. */
    public void a(String name, String value) {
        bodyParams.put(name, value);
    }

    /** addBodyParameter: a file part of a multipart body. */
    public void a(String name, File file) {
        a(name, file, null);
    }

    public void a(String name, File file, String contentType) {
        fileParams.add(new Object[] {name, file, contentType});
    }

    /** setAutoRename: a download takes the file name the server gives. */
    public void b(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /** setCacheSize, in bytes. */
    public void b(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void b(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /** setHeader: replaces an earlier value. */
    public void b(String name, String value) {
        headers.put(name, value);
    }

    /** removeParameter. */
    public void b(String name) {
        bodyParams.remove(name);
        headers.remove(name);
    }

    /** setAutoResume: a download continues a partly saved file. */
    public void c(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** setBodyContent. */
    public void c(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    /** setCacheDirName. */
    public void d(String cacheDirName) {
        this.cacheDirName = cacheDirName;
    }

    /** setSaveFilePath. */
    public void e(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** setCancelFast: cancel also breaks off the running connection. */
    public void e(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    /** getCacheDirName. */
    public String f() {
        return cacheDirName;
    }

    /** getCacheKey. */
    public String g() {
        return toString();
    }

    /** getSaveFilePath. */
    public String s() {
        return saveFilePath;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public HttpRetryHandler getHttpRetryHandler() {
        HttpRetryHandler handler = retryHandler != null ? retryHandler : new HttpRetryHandler();
        handler.setMaxRetryCount(maxRetryCount);
        return handler;
    }

    private String formText() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    public String buildUri() throws UnsupportedEncodingException {
        String query = method.permitsBody() ? "" : formText();
        return query.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + query;
    }

    public HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUri()).openConnection();
        SSLSocketFactory sslSocketFactory = builder == null ? null : builder.getSSLSocketFactory();
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(connectTimeout);
        connection.setRequestMethod(method.name());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return connection;
    }

    /**
     * Sends the body of a POST or PUT: the body text, the form, or a multipart body with the
     * fields and files (their upload reported to listener).
     */
    public void writeBody(HttpURLConnection connection, UriRequest.ProgressListener listener) throws IOException {
        if (!method.permitsBody()) {
            return;
        }
        String boundary = fileParams.isEmpty() ? null : "----" + MD5.a(String.valueOf(System.nanoTime()));
        byte[] body = null;
        if (boundary != null) {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(0);
        } else if (bodyContent != null) {
            body = bodyContent.getBytes(StandardCharsets.UTF_8);
            connection.setRequestProperty("Content-Type",
                    (asJsonContent ? "application/json" : "text/plain") + ";charset=utf-8");
        } else {
            body = formText().getBytes(StandardCharsets.UTF_8);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        }
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            if (body != null) {
                out.write(body);
            } else {
                writeMultipart(out, boundary, listener);
            }
        }
    }

    private void writeMultipart(OutputStream out, String boundary, UriRequest.ProgressListener listener)
            throws IOException {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(entry.getKey()).append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
        }
        out.write(fields.toString().getBytes(StandardCharsets.UTF_8));
        long total = 0;
        long current = 0;
        for (Object[] part : fileParams) {
            total += ((File) part[1]).length();
        }
        byte[] buffer = new byte[8192];
        for (Object[] part : fileParams) {
            File file = (File) part[1];
            String type = part[2] == null ? "application/octet-stream" : (String) part[2];
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onProgress(total, current, true);
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Method, URL and body: equal requests give equal texts (the cache key and download name).
     */
    @Override
    public String toString() {
        try {
            String body = !method.permitsBody() ? "" : bodyContent != null ? bodyContent : formText();
            return method + " " + buildUri() + (body.isEmpty() ? "" : " " + body);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
