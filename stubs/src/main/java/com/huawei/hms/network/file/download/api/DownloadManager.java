package com.huawei.hms.network.file.download.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Stand-in for HMS Network Kit's file download manager (the kit is not served), handed on to
 * OkHttp: GET the address into the request's file, report progress, and refuse (delete) a file
 * whose SHA-256 differs from the request's. Callbacks run on the main thread.
 */
public class DownloadManager {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "file-download");
        t.setDaemon(true);
        return t;
    });

    private final OkHttpClient client;

    private final Map<Long, Boolean> canceled = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadManager(GlobalRequestConfig config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
    }

    public static GetRequest.Builder newGetRequestBuilder() {
        return new GetRequest.Builder();
    }

    public static class Builder {
        private GlobalRequestConfig config = new GlobalRequestConfig.Builder().build();

        public Builder(String name) {
        }

        public Builder commonConfig(GlobalRequestConfig config) {
            if (config != null) {
                this.config = config;
            }
            return this;
        }

        public DownloadManager build(Context context) {
            return new DownloadManager(config);
        }
    }

    /**
     * Accepts the request and downloads it in the background.
     */
    public Result start(GetRequest request, FileRequestCallback callback) {
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getFilePath())) {
            return new Result(Result.INVALID_REQUEST, "url and filePath are required");
        }
        WORKER.execute(() -> download(request, callback));
        return new Result(Result.SUCCESS, "accepted");
    }

    public Result cancelRequest(long id) {
        canceled.put(id, Boolean.TRUE);
        return new Result(Result.SUCCESS, "canceled");
    }

    private void download(GetRequest request, FileRequestCallback callback) {
        // Whatever onStart returns is dropped here, so the download always uses the request passed
        // to start, unlike the kit, where a non-null return from onStart replaces the request.
        post(() -> {
            if (callback != null) {
                callback.onStart(request);
            }
        });
        File file = new File(request.getFilePath());
        int code = -1;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            okhttp3.Request http = new okhttp3.Request.Builder().url(request.getUrl()).get().build();
            try (okhttp3.Response response = client.newCall(http).execute()) {
                code = response.code();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + code);
                }
                String hash = write(request, body, file, callback);
                if (canceled.remove(request.getId()) != null) {
                    file.delete();
                    return;
                }
                String expected = request.getSha256();
                if (!TextUtils.isEmpty(expected) && !expected.toLowerCase(Locale.ROOT).equals(hash)) {
                    file.delete();
                    fail(request, callback, new NetworkException("sha256 mismatch"), code);
                    return;
                }
            }
            Response<GetRequest, File, Closeable> result = new Response<>(request, code, file);
            post(() -> {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            });
        } catch (IOException e) {
            file.delete();
            canceled.remove(request.getId());
            fail(request, callback, new NetworkException(String.valueOf(e.getMessage()), e), code);
        }
    }

    private String write(GetRequest request, ResponseBody body, File file, FileRequestCallback callback)
            throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (canceled.containsKey(request.getId())) {
                    break;
                }
                out.write(buf, 0, n);
                digest.update(buf, 0, n);
                done += n;
                Progress progress = new Progress(done, total);
                if (progress.getProgress() != lastPercent) {
                    lastPercent = progress.getProgress();
                    post(() -> {
                        if (callback != null) {
                            callback.onProgress(request, progress);
                        }
                    });
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    private void fail(GetRequest request, FileRequestCallback callback, NetworkException e, int code) {
        Response<GetRequest, File, Closeable> response = new Response<>(request, code, null);
        post(() -> {
            if (callback != null) {
                callback.onException(request, e, response);
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
