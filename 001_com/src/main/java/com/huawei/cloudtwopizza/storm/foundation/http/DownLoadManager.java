/*
 * Runs each download on a pooled background thread through one shared OkHttp client, streaming the
 * body into the target file. Every listener call is posted to one main-looper Handler, so calls
 * arrive in the order they were posted: start, then progress, then success or failure. A
 * synchronized set of url-plus-path keys admits one download per pair. The key is added before
 * work starts and removed when the worker ends, whatever the outcome.
 */
package com.huawei.cloudtwopizza.storm.foundation.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into {path}/{fileName} on a background thread; the listener hears start,
 * progress (bytes so far of the total), success with the file path, or failure, on the main thread.
 * One download per url and target file at a time.
 */
public final class DownLoadManager {
    private static final int BUFFER_SIZE = 8192;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private DownLoadManager() {
    }

    /**
     * Hears the steps of a download.
     */
    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloading(int progress, int max);

        void onDownloadSuccess(String path);

        void onDownloadFailed(String reason);
    }

    private static String key(String url, String path, String fileName) {
        // The absolute path makes a relative and an absolute spelling of the same target give one
        // key.
        return url + '|' + new File(path, fileName).getAbsolutePath();
    }

    public static boolean isTaskDownloading(String url, String path, String fileName) {
        return RUNNING.contains(key(url, path, fileName));
    }

    public static void download(String url, String path, String fileName, OnDownloadListener listener) {
        final String key = key(url, path, fileName);
        // A second call for a pair that is already running returns at once, and its listener hears
        // nothing.
        if (!RUNNING.add(key)) {
            return;
        }
        MAIN.post(listener::onDownloadStart);
        EXECUTOR.execute(() -> {
            try {
                File file = fetch(url, new File(path, fileName), listener);
                MAIN.post(() -> listener.onDownloadSuccess(file.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                MAIN.post(() -> listener.onDownloadFailed(String.valueOf(e.getMessage())));
            } finally {
                // This runs on the worker thread, so the key can be gone while the success or
                // failure call is still queued on the main thread.
                RUNNING.remove(key);
            }
        });
    }

    private static File fetch(String url, File target, OnDownloadListener listener) throws IOException {
        File dir = target.getParentFile();
        // An existing directory or a successful mkdirs lets the download go on.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails with an IOException that carries the status
            // code, for example "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is posted only when the whole percent changes. With a total of
                    // 1,000,000, the first 8,192 bytes give 0 and 16,384 give 1. When the length
                    // is unknown (-1), percent stays -1, and a single 0 of 100 is posted after the
                    // first chunk.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int progress = total > 0 ? percent : 0;
                        MAIN.post(() -> listener.onDownloading(progress, 100));
                    }
                }
            }
        }
        return target;
    }
}
