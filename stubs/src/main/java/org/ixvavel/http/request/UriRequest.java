// Stand-in for xUtils3's UriRequest (org.xutils.http.request.UriRequest, repackaged as
// org.ixvavel; the library is not served): one HTTP exchange of a RequestParams over
// HttpURLConnection. An answer with status 300 or more is an HttpException.
package org.ixvavel.http.request;

import org.ixvavel.ex.HttpException;
import org.ixvavel.http.RequestParams;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriRequest implements Closeable {
    /**
     * Told of the bytes moved so far; total is -1 when unknown.
     */
    public interface ProgressListener {
        void onProgress(long total, long current, boolean isUploading);
    }

    private final RequestParams params;

    private final ProgressListener listener;

    private final Map<String, String> extraHeaders = new LinkedHashMap<>();

    private volatile HttpURLConnection connection;

    public UriRequest(RequestParams params, ProgressListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setHeader(String name, String value) {
        extraHeaders.put(name, value);
    }

    public void send() throws IOException {
        connection = params.openConnection();
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        params.writeBody(connection, listener);
        int code = connection.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, "HTTP " + code + " " + connection.getResponseMessage() + " for " + this);
        }
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void onProgress(long total, long current, boolean isUploading) {
        listener.onProgress(total, current, isUploading);
    }

    @Override
    public void close() {
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public String toString() {
        return params.getMethod() + " " + url();
    }

    private String url() {
        try {
            return params.buildUri();
        } catch (IOException e) {
            return String.valueOf(e);
        }
    }
}
