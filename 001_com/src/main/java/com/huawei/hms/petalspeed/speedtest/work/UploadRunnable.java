/*
 * Runs one of the eight upload connections of an HTTP speed test. It builds one request to the
 * server's upload URL with a streaming body. As soon as the client starts writing, the body
 * reports the connection to HttpUploadWork, then writes a fixed block over and over until the work
 * is finished or cancelled. The run loop submits that request repeatedly and reports each
 * IOException through aborted, while cancel stops the current submit from another thread.
 */
package com.huawei.hms.petalspeed.speedtest.work;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.http.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.CancelledKeyException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UploadRunnable extends LoadRunnable {
    /**
     * Upload buffer size.
     */
    private static final int BUFFER_SIZE = 512;

    private static final String TAG = "UploadRunnable";

    private final EditableSpeedTestServer speedTestServer;

    private final HttpUploadWork work;

    private final int threadSequence;

    /**
     * Replaced on every attempt and read by cancel on another thread.
     */
    private Submit<ResponseBody> submit;

    public UploadRunnable(int threadSequence, EditableSpeedTestServer speedTestServer, HttpUploadWork work) {
        this.speedTestServer = speedTestServer;
        this.threadSequence = threadSequence;
        this.work = work;
    }

    // Release the http connection.
    private void releaseConnection(Closeable connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException | CancelledKeyException e) {
                // A failed close counts as an abort for this thread.
                work.aborted(threadSequence, e);
                LogManager.w(TAG, "releaseConnection IOException: " + e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // Null until the first submit is created.
        if (submit != null) {
            submit.cancel();
        }
    }

    @Override
    public void run() {
        HttpClient httpClient = HttpClientManager.getInstance().getUploadHttpClient();
        // One builder serves every attempt, so the headers and body set below are shared by all
        // retries.
        Request.Builder builder = httpClient.newRequest().url(speedTestServer.getHttpUlUrl());

        // Add the server's own upload headers.
        if (speedTestServer.getType() == 1 && speedTestServer.getHttpUlHeaders() != null
                && speedTestServer.getHttpUlHeaders().size() != 0) {
            // Reached only for server type 1 with a non-empty header map.
            for (Map.Entry<String, String> entry : speedTestServer.getHttpUlHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        builder.requestBody(new RequestBody() {
            @Override
            public void writeTo(OutputStream stream) throws IOException {
                // Called before any data is written: the first caller waits on the shared barrier,
                // and every caller clears its aborted bit.
                work.connected(threadSequence);
                DataOutputStream dataOutputStream = null;
                try {
                    dataOutputStream = new DataOutputStream(stream);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // Built from buffer.length, so the prefix text begins with 512.
                    String hrunk = buffer.length + "\\r\\n";
                    // The zero bytes decode to 512 NUL characters, so body is one fixed string
                    // built once per write session.
                    String body = hrunk + new String(buffer, StandardCharsets.UTF_8) + "\\r\\n";
                    // One body write normally lasts the whole test: it returns only after finish
                    // is called, or throws on cancel.
                    while (!work.isFinished()) {
                        if (work.isCancelled()) {
                            throw new TestCancelledException("Upload speed test cancelled.");
                        }
                        // writeUTF adds a two-byte length and encodes each NUL as two bytes, so
                        // the 512 NULs alone take 1024 bytes; text over 65535 encoded bytes would
                        // throw, which limits how far BUFFER_SIZE can grow.
                        dataOutputStream.writeUTF(body);
                    }
                    // LastTrunk("0\r\n") + CloseMsg("\r\n").
                    dataOutputStream.writeUTF("0\\r\\n\\r\\n");
                    dataOutputStream.flush();
                } catch (IOException e) {
                    LogManager.w(TAG, "writeTo ioException.", e);
                    // Rethrown after logging so the client sees the write failure; the finally
                    // block still closes the stream.
                    throw e;
                } finally {
                    if (dataOutputStream != null) {
                        // Closing the wrapper also closes the client's underlying stream.
                        dataOutputStream.close();
                    }
                }
            }

            @Override
            public String contentType() {
                return "application/octet-stream";
            }
        });

        // Because the body blocks until the test finishes, a new submit is normally made only
        // after a failure.
        while (!work.isCancelled()) {
            if (work.isFinished()) {
                break;
            }

            submit = httpClient.newSubmit(builder.build());

            Response response = null;
            try {
                response = submit.execute();
                // The status is not checked: any response ends the attempt, and the loop decides
                // whether to submit again.
                LogManager.d(TAG, "upload test response code : " + response.getCode());
            } catch (IOException e) {
                // Sets this thread's aborted bit; once all eight are set the work may cancel
                // itself and the loop ends.
                work.aborted(threadSequence, e);
            } finally {
                // response is null when execute threw, which releaseConnection ignores.
                releaseConnection(response);
            }
        }
    }
}
