/*
 * Measures download throughput by opening 8 parallel HTTP connections to the server's download
 * URL. Each worker waits at a shared CyclicBarrier and then reads and discards the body. Speed is
 * not taken from those reads: a LoadRunnable on a dedicated HandlerThread samples
 * NetUtil.getTotalRxBytes for this uid about every 50 ms. It reports progress, the final speed or
 * a failure to the listener. Workers and sampler share isFinished, isFailed and exception. The
 * test ends after getCount() ticks or when any stream ends, and the first worker error is kept and
 * also sets the shared cancelled flag.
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    private static final int BUFFER_SIZE = 512;

    private static volatile DownloadManager INSTANCE;

    private static final String THREAD_POOL_NAME = "SpeedSdk_DownLoad";

    private final Handler loadHandler;

    private final ExecutorService executorService;

    private volatile boolean isFinished;

    private volatile boolean isFailed;

    /**
     * First failure seen by any worker, kept by the synchronized reportDownLoadFail and passed on
     * by the sampler in onUpDownLoadFail.
     */
    private Exception exception;

    private LoadRunnable loadRunnable;

    private OnUpDownLoadListener onDownLoadListener;

    private DownloadManager() {
        HandlerThread loadTaskHandlerThread = new HandlerThread(TAG);
        loadTaskHandlerThread.start();
        this.loadHandler = new Handler(loadTaskHandlerThread.getLooper());
        this.executorService = ExecutorsUtils.newFixedThreadPool(8, THREAD_POOL_NAME);
    }

    /**
     * Periodic sampler reposting itself on loadHandler; its speed comes from the received-byte
     * counter for this uid, not from the bytes the workers read.
     */
    private class LoadRunnable implements Runnable {
        private final OnUpDownLoadListener listener;

        private final Handler loadTaskHandler;

        private long totalByte;

        private long currentByte;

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
            // Baseline is taken when initStatus builds the sampler, before the workers connect, so
            // the first tick's interval also covers connection setup.
            currentByte = NetUtil.getTotalRxBytes(NetUtil.getUid());
            currentTime = TimeUtil.getCurrentTimeMillis();
        }

        @Override
        public void run() {
            LogManager.d(TAG, "Download index == " + index);
            long currentMillTime = TimeUtil.getCurrentTimeMillis();
            long receivedByte = NetUtil.getTotalRxBytes(NetUtil.getUid());
            //存放每50毫秒内实时的下载数据,单位为b/ms
            totalByte = totalByte + (receivedByte - currentByte);
            if (currentMillTime - currentTime != 0) {
                // Bytes per millisecond for this interval, e.g. 250000 bytes over 50 ms stores
                // 5000; when no time has passed the slot is left unchanged instead of dividing by
                // zero.
                SPEED_DATA[index] = (receivedByte - currentByte) / (currentMillTime - currentTime);
            }
            //计算真实速度，rawSpeed
            long rawSpeed = SpeedUtil.calcSpeed(SPEED_DATA, index);
            currentByte = receivedByte;
            currentTime = currentMillTime;
            // Completion is checked before failure, so on a tick where both hold onComplete is
            // reported. taskFinished then stops the remaining workers' read loops, and returning
            // without reposting stops sampling.
            if (index == SpeedTestServiceImpl.getInstance().getCount()
                    || DownloadManager.getInstance().isTaskFinished()) {
                listener.onComplete(rawSpeed, totalByte);
                DownloadManager.getInstance().taskFinished();
                return;
            } else if (DownloadManager.getInstance().isFailed()) {
                // exception is the outer DownloadManager field set by reportDownLoadFail.
                listener.onUpDownLoadFail(exception);
                return;
            }
            listener.onUpDownLoadProcess(index, rawSpeed, totalByte);
            // index stops at getCount(), so the tick after the last increment takes the completion
            // branch.
            if (index < SpeedTestServiceImpl.getInstance().getCount()) {
                index++;
            }
            long endTime = TimeUtil.getCurrentTimeMillis();
            long totalTime = endTime - currentMillTime;
            // Subtracting the time spent in this run keeps ticks about 50 ms apart: a run that
            // took 3 ms reposts after 47 ms.
            loadTaskHandler.postDelayed(this, 50L - totalTime);
        }
    }

    public void cancelDownloadSpeed() {
        SpeedTestServiceImpl.getInstance().cancelled();
    }

    public static DownloadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    private HttpURLConnection initDownloadConnection(EditableSpeedTestServer testServer) throws IOException {
        String downLoadUrl = testServer.getHttpDlUrl();
        HttpURLConnection connection =
                (HttpURLConnection) new URL(downLoadUrl).openConnection();
        connection.setAllowUserInteraction(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        // Servers of type 1 must bring their own download headers; without them the worker fails
        // before connecting.
        if (testServer.getType() == 1) {
            if (testServer.getHttpDlHeaders() == null || testServer.getHttpDlHeaders().size() == 0) {
                throw new SpeedTestException("speed test CDN server has no header");
            }
            for (Map.Entry<String, String> entry : testServer.getHttpDlHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Set after the server headers, so these replace any server header of the same name.
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("x-client-version", VersionManger.getVersionName());
        return connection;
    }

    /**
     * Must run before the barrier is built, because the barrier action posts whichever
     * loadRunnable is current. It also captures onDownLoadListener, so the listener has to be
     * assigned first.
     */
    private void initStatus() {
        isFinished = false;
        isFailed = false;
        loadRunnable = new LoadRunnable(onDownLoadListener, loadHandler);
    }

    private boolean isFailed() {
        return isFailed;
    }

    private boolean isTaskFinished() {
        return isFinished;
    }

    private void onStart(EditableSpeedTestServer serverBean) {
        //上传下载测速模式监听
        if (onDownLoadListener != null) {
            onDownLoadListener.onStartTest(serverBean);
        }
    }

    /**
     * 关闭连接
     *
     * @param inputStream InputStream
     * @param connection  HttpURLConnection
     */
    private void releaseConnection(Closeable inputStream, HttpURLConnection connection) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            reportDownLoadFail(e);
            LogManager.w(TAG, "releaseConnection IOException: " + e.getMessage());
        }
    }

    /**
     * synchronized so that when several workers fail only the first exception is stored. Setting
     * the shared cancelled flag makes the other workers' read loops throw and end.
     */
    private synchronized void reportDownLoadFail(Exception e) {
        LogManager.w(TAG, "DownloadManager downLoadFile failed: ", e);
        SpeedTestServiceImpl.getInstance().cancelled();
        if (!isFailed) {
            if (!(e instanceof SpeedTestException)) {
                exception = new SpeedTestException("downLoad test failed.", e);
            } else {
                exception = e;
            }
            isFailed = true;
        }
    }

    private void startDownloadTest(EditableSpeedTestServer server) {
        initStatus();
        // The barrier action runs once, on the last of the 8 workers to arrive, and starts the
        // sampler 50 ms later. The 8 parties must match the 8 tasks submitted below, since each
        // task awaits exactly once.
        CyclicBarrier downLoadBarrier = new CyclicBarrier(8,
                () -> loadHandler.postDelayed(loadRunnable,
                        50L));
        onStart(server);
        for (int i = 0; i < 8; i++) {
            executorService.execute(() -> downLoadFile(server, downLoadBarrier));
        }
    }

    private void taskFinished() {
        isFinished = true;
    }


    private void downLoadFile(EditableSpeedTestServer server, CyclicBarrier downLoadBarrier) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = initDownloadConnection(server);
            connection.connect();
        } catch (IOException e) {
            // A failed connection still falls through to await below; skipping it would leave the
            // barrier short of its 8 parties, and the other workers and the sampler would keep
            // waiting.
            reportDownLoadFail(e);
        }
        try {
            downLoadBarrier.await();
        } catch (BrokenBarrierException | InterruptedException e) {
            LogManager.w(TAG, "downLoadFile cyclicBarrier.await exception.");
        }
        try {
            if (connection != null) {
                inputStream = connection.getInputStream();
                LogManager.i(TAG, "get Input Stream");
                byte[] buf = new byte[BUFFER_SIZE];
                // Data read here is discarded. The loop ends at end of stream, or once isFinished
                // is set by the sampler or another worker.
                while (inputStream.read(buf) != -1 && !isFinished) {
                    if (SpeedTestServiceImpl.getInstance().isCancelled()) {
                        throw new TestCancelledException("download speed test cancelled.");
                    }
                }
                // Reached when this stream ends, which also tells the sampler and the other
                // workers to finish.
                taskFinished();
            }
        } catch (IOException e) {
            reportDownLoadFail(e);
        } finally {
            LogManager.i(TAG, "releaseConnection");
            releaseConnection(inputStream, connection);
        }
    }

    public void speedDownLoad(SpeedTestServer serverBean, OnUpDownLoadListener listener) {
        LogManager.i(TAG, "speedDownLoad");
        // Stored before startDownloadTest because initStatus hands this listener to the new
        // sampler.
        onDownLoadListener = listener;
        startDownloadTest((EditableSpeedTestServer) serverBean);
    }
}
