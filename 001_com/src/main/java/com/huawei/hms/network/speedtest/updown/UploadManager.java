/*
 * Measures upload throughput: speedUpLoad opens 8 parallel chunked POST connections to the
 * server's upload URL. Each worker passes a shared CyclicBarrier and then writes filler data in a
 * loop. Speed is not taken from the writes: a LoadRunnable on a dedicated HandlerThread samples
 * NetUtil.getTotalTxBytes for this uid about every 50 ms and reports to the listener. Workers and
 * sampler share isFinished, isFailed and exception. Only the sampler sets isFinished, after
 * getCount() ticks, and that ends every write loop. The first worker error is stored by
 * reportUpLoadFail, which also sets the shared cancelled flag.
 */
package com.huawei.hms.network.speedtest.updown;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;
import com.huawei.hms.network.speedtest.exception.SpeedTestException;
import com.huawei.hms.network.speedtest.exception.TestCancelledException;
import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.network.speedtest.util.SpeedUtil;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public class UploadManager {
    private static final String TAG = "UploadManager";

    private static final int BUFFER_SIZE = 512;

    private static volatile UploadManager INSTANCE;

    private static final String THREAD_POOL_NAME = "SpeedSdk_UpLoad";

    private final Handler loadHandler;

    private final ExecutorService executorService;

    /**
     * Set only by the sampler's final tick; every worker's write loop runs until it turns true,
     * unless cancellation or an error ends it first.
     */
    private volatile boolean isFinished;

    private volatile boolean isFailed;

    /**
     * First failure from any worker, passed on by the sampler in onUpDownLoadFail.
     */
    private Exception exception;

    private LoadRunnable loadRunnable;

    private OnUpDownLoadListener onUpLoadListener;

    private UploadManager() {
        HandlerThread loadTaskHandlerThread = new HandlerThread(TAG);
        loadTaskHandlerThread.start();
        this.loadHandler = new Handler(loadTaskHandlerThread.getLooper());
        this.executorService = ExecutorsUtils.newFixedThreadPool(8, THREAD_POOL_NAME);
    }

    /**
     * Periodic sampler reposting itself on loadHandler; its speed comes from the transmitted-byte
     * counter for this uid, not from what the workers write.
     */
    private class LoadRunnable implements Runnable {

        private final OnUpDownLoadListener listener;

        private final Handler loadTaskHandler;

        private long totalByte;

        private long currentByte;

        /**
         * 上次采样时间
         */
        private long currentTime = 0;

        /**
         * One per-tick rate per index; 201 slots hold indices 0 to 200, and calcSpeed works from
         * the samples up to the current index.
         */
        protected final long[] SPEED_DATA = new long[201];

        protected int index = 0;

        private LoadRunnable(OnUpDownLoadListener listener, Handler loadTaskHandler) {
            this.listener = listener;
            this.loadTaskHandler = loadTaskHandler;
            totalByte = 0;
            // Baseline is taken when initStatus builds the sampler, before any connection is
            // opened, so the first interval also covers connection setup.
            currentByte = NetUtil.getTotalTxBytes(NetUtil.getUid());
            currentTime = TimeUtil.getCurrentTimeMillis();
        }

        @Override
        public void run() {
            LogManager.d(TAG, "UploadManager index == " + index);
            long currentMillTime = TimeUtil.getCurrentTimeMillis();
            long transByte = NetUtil.getTotalTxBytes(NetUtil.getUid());
            totalByte = totalByte + (transByte - currentByte);
            //存放每50毫秒内实时的上传数据,单位为b/ms
            if (currentMillTime - currentTime != 0) {
                // Bytes per millisecond for this interval, e.g. 100000 bytes over 50 ms stores
                // 2000; with no elapsed time the slot is left unchanged instead of dividing by
                // zero.
                SPEED_DATA[index] = (transByte - currentByte) / (currentMillTime - currentTime);
            }
            //计算真实速度，rawSpeed
            long rawSpeed = SpeedUtil.calcSpeed(SPEED_DATA, index);
            currentByte = transByte;
            currentTime = currentMillTime;
            // Unlike the download sampler, only reaching getCount() ticks ends the test.
            // taskFinished is set before onComplete so the workers leave their loops, and no
            // repost follows, so sampling stops.
            if (index == SpeedTestServiceImpl.getInstance().getCount()) {
                UploadManager.getInstance().taskFinished();
                listener.onComplete(rawSpeed, totalByte);
            } else if (UploadManager.getInstance().isFailed()) {
                listener.onUpDownLoadFail(exception);
                return;
            } else {
                listener.onUpDownLoadProcess(index, rawSpeed, totalByte);
                // index stops at getCount(), so the tick after the last increment takes the
                // completion branch.
                if (index < SpeedTestServiceImpl.getInstance().getCount()) {
                    index++;
                }
                long endTime = TimeUtil.getCurrentTimeMillis();
                long totalTime = endTime - currentMillTime;
                // Subtracting the time spent in this run keeps ticks about 50 ms apart: a run that
                // took 4 ms reposts after 46 ms.
                loadTaskHandler.postDelayed(this, 50L - totalTime);
            }
        }
    }

    private HttpURLConnection createConnection(EditableSpeedTestServer speedServer) throws IOException {
        String uploadUrl = speedServer.getHttpUlUrl();
        URL url = new URL(uploadUrl);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setDoOutput(true);
        // Chunked streaming with a length of 0 uses the default chunk size, so the body is sent as
        // it is written rather than buffered whole, which lets workers write for an open-ended
        // time.
        httpUrlConnection.setChunkedStreamingMode(0);
        httpUrlConnection.setUseCaches(false);

        httpUrlConnection.setConnectTimeout(5000);
        httpUrlConnection.setReadTimeout(5000);
        // Servers of type 1 must bring their own upload headers; without them the worker fails
        // before opening the stream.
        if (speedServer.getType() == 1) {
            if (speedServer.getHttpUlHeaders() == null || speedServer.getHttpUlHeaders().size() == 0) {
                throw new SpeedTestException("speed test CND server has no header");
            }
            for (Map.Entry<String, String> entry : speedServer.getHttpUlHeaders().entrySet()) {
                httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // The fixed headers are set after the server headers, so they replace any server header of
        // the same name.
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setRequestProperty("accept", "*/*");
        httpUrlConnection.setRequestProperty("connection", "Keep-Alive");
        httpUrlConnection.setRequestProperty("Charset", "UTF-8");
        httpUrlConnection.setRequestProperty("User-Agent", "AndroidSpeedTest");
        httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");
        httpUrlConnection.setRequestProperty("Transfer-Encoding", "chunked");
        httpUrlConnection.setRequestProperty("x-client-version", VersionManger.getVersionName());
        return httpUrlConnection;
    }

    public static UploadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UploadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadManager();
                }
            }
        }
        return INSTANCE;
    }

    private void initStatus() {
        isFinished = false;
        isFailed = false;
        // Captures onUpLoadListener, so speedUpLoad has to assign the listener before this runs.
        loadRunnable = new LoadRunnable(onUpLoadListener, loadHandler);
    }

    private boolean isFailed() {
        return isFailed;
    }

    private void onStart(SpeedTestServer serverBean) {
        if (onUpLoadListener != null) {
            onUpLoadListener.onStartTest(serverBean);
        }
    }

    private void releaseConnection(Closeable outputStream, HttpURLConnection httpUrlConnection) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        } catch (IOException e) {
            reportUpLoadFail(e);
            LogManager.w(TAG, "releaseConnection IOException: " + e.getMessage());
        }
    }

    /**
     * synchronized so that when several workers fail only the first exception is stored. Setting
     * the shared cancelled flag makes the other workers' write loops throw and end.
     */
    private synchronized void reportUpLoadFail(Exception e) {
        LogManager.w(TAG, "UploadManager uploadFile failed: ", e);
        SpeedTestServiceImpl.getInstance().cancelled();
        if (!isFailed) {
            if (!(e instanceof SpeedTestException)) {
                exception = new SpeedTestException("upload test failed.", e);
            } else {
                exception = e;
            }
            isFailed = true;
        }
    }

    private void startUploadTest(EditableSpeedTestServer server) {
        initStatus();
        // The barrier action runs once, on the last of the 8 workers to arrive, and starts the
        // sampler 50 ms later. initStatus must have built loadRunnable first, and the 8 parties
        // must match the 8 tasks submitted below.
        CyclicBarrier uploadBarrier = new CyclicBarrier(8,
                () -> loadHandler.postDelayed(loadRunnable,
                        50L));
        onStart(server);
        for (int i = 0; i < 8; i++) {
            executorService.execute(() -> uploadFile(server, uploadBarrier));
        }
    }

    private void taskFinished() {
        isFinished = true;
    }

    private void uploadFile(EditableSpeedTestServer server, CyclicBarrier cyclicBarrier) {
        HttpURLConnection httpUrlConnection = null;
        DataOutputStream outputStream = null;
        try {
            httpUrlConnection = createConnection(server);
            // getOutputStream connects the request. If it or createConnection throws, outputStream
            // stays null, so this worker writes nothing but still joins the barrier below, which
            // keeps the other workers from waiting forever.
            outputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
        } catch (IOException e) {
            reportUpLoadFail(e);
        }
        try {
            cyclicBarrier.await();
        } catch (BrokenBarrierException | InterruptedException e) {
            LogManager.w(TAG, "uploadFile cyclicBarrier.await exception.");
        }
        try {
            if (outputStream != null) {
                byte[] buf = new byte[BUFFER_SIZE];
                String sizeStr = buf.length + "\\r\\n";
                String newLineStr = "\\r\\n";
                String dataStr = sizeStr + new String(buf, StandardCharsets.UTF_8) + newLineStr;
                // Writes repeat until the sampler's final tick sets isFinished, or until
                // cancellation or a write error leaves the loop through the catch.
                while (!this.isFinished) {
                    if (SpeedTestServiceImpl.getInstance().isCancelled()) {
                        throw new TestCancelledException("Upload speed test cancelled.");
                    }
                    outputStream.writeUTF(dataStr);
                }
                // Sent only after a normal end of the loop, and flushed before releaseConnection
                // closes the stream.
                outputStream.writeUTF("0" + newLineStr + newLineStr);
                outputStream.flush();
            }
        } catch (IOException e) {
            reportUpLoadFail(e);
        } finally {
            LogManager.i(TAG, "releaseConnection");
            releaseConnection(outputStream, httpUrlConnection);
        }
    }

    public void cancelUploadSpeed() {
        SpeedTestServiceImpl.getInstance().cancelled();
    }

    public void speedUpLoad(SpeedTestServer severBean, OnUpDownLoadListener upload) {
        // Stored before startUploadTest because initStatus hands this listener to the new sampler.
        onUpLoadListener = upload;
        startUploadTest((EditableSpeedTestServer) severBean);
    }

}
