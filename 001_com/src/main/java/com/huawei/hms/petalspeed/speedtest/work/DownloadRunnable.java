/*
 * Runs one of the eight download connections of an HTTP speed test. Each run builds one request to
 * the server's download URL and submits it again and again, each time reporting the connection to
 * the owning HttpDownloadWork and reading the body into a small buffer until the work is finished
 * or cancelled. Failures are reported through aborted and the loop retries with a fresh submit,
 * while cancel stops the current submit from another thread.
 */
package com.huawei.hms.petalspeed.speedtest.work;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.http.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.CancelledKeyException;
import java.util.Map;

public class DownloadRunnable extends LoadRunnable {
    /**
     * Download buffer size.
     */
    private static final int BUFFER_SIZE = 512;

    private static final String TAG = "DownloadRunnable";

    private final EditableSpeedTestServer speedTestServer;

    private final HttpDownloadWork work;

    /**
     * Index 0 to 7 given by HttpDownloadWork, which selects this thread's bit in the work's
     * threadStatus byte.
     */
    private final int threadSequence;

    /**
     * Replaced on the worker thread for each attempt and read by cancel on another thread, so
     * cancel reaches only the latest submit.
     */
    private Submit<ResponseBody> submit;

    public DownloadRunnable(int threadSequence, EditableSpeedTestServer speedTestServer, HttpDownloadWork work) {
        this.speedTestServer = speedTestServer;
        this.threadSequence = threadSequence;
        this.work = work;
    }

    /**
     * Close failures are only logged, so a bad stream close never counts as an abort.
     */
    private void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException | RuntimeException e) {
                LogManager.w(TAG, "inputStream close exception");
            }
        }
    }

    // Release the http connection.
    private void releaseConnection(Closeable connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException | CancelledKeyException e) {
                // A failed response close counts as an abort and sets this thread's bit in the
                // work's status.
                work.aborted(threadSequence, e);
                LogManager.w(TAG, "releaseConnection IOException: " + e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // Null before the first attempt, in which case there is nothing to cancel.
        if (submit != null) {
            submit.cancel();
        }
    }

    @Override
    public void run() {
        LogManager.i(TAG, "thread sequence index: " + threadSequence);

        Response response = null;
        HttpClient httpClient = HttpClientManager.getInstance().getDownloadHttpClient();
        // The builder is kept and built again for every attempt, so headers added below apply to
        // all retries.
        Request.Builder builder = httpClient.newRequest().url(speedTestServer.getHttpDlUrl());

        // Add the server's own download headers.
        if (speedTestServer.getType() == 1 && speedTestServer.getHttpDlHeaders() != null
                && speedTestServer.getHttpDlHeaders().size() != 0) {
            // Reached only for server type 1 with a non-empty header map.
            for (Map.Entry<String, String> entry : speedTestServer.getHttpDlHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Each pass is one request attempt, and a failed or non-OK attempt simply starts another
        // unless the work is cancelled or finished.
        while (!work.isCancelled()) {
            if (work.isFinished()) {
                break;
            }

            InputStream inputStream = null;
            try {
                submit = httpClient.newSubmit(builder.build());
                response = submit.execute();

                // Called before the status check, so even an error response counts as connected:
                // the first call waits on the shared barrier, and every call clears this thread's
                // aborted bit.
                work.connected(threadSequence);

                if (response != null) {
                    LogManager.i(TAG, "download test response code : " + response.getCode());
                }

                if (response == null || !response.isOK()) {
                    // continue still runs the finally block, so the response is closed before the
                    // retry.
                    continue;
                }

                inputStream = ((ResponseBody) response.getBody()).getInputStream();
                LogManager.i(TAG, "get Input Stream: " + inputStream.getClass());
                byte[] buffer = new byte[BUFFER_SIZE];
                // The data is read only to load the link; after each read the finished check ends
                // this attempt and the cancelled check ends the test.
                while (inputStream.read(buffer) != -1) {
                    if (work.isFinished()) {
                        break;
                    }

                    if (work.isCancelled()) {
                        // The finally block still closes the stream and response as this exception
                        // leaves run.
                        throw new TestCancelledException("download speed test cancelled.");
                    }
                }
            } catch (IOException | CancelledKeyException e) {
                // Sets this thread's aborted bit; if that makes all eight aborted, the work
                // cancels itself and the loop ends.
                work.aborted(threadSequence, e);
            } finally {
                // Both helpers ignore null: the stream is null after a non-OK response, and the
                // response can be null when execute threw.
                closeInputStream(inputStream);
                LogManager.i(TAG, "releaseConnection");
                releaseConnection(response);
            }
        }
    }
}
