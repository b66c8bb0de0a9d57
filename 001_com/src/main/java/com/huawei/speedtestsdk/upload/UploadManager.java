/*
 * Runs an upload throughput test against a chosen or best-found server and records the result in a
 * SpeedData object. speedUpload either calls upload directly or asks ServerManager for a server
 * through BestServerCallback. upload builds the target URL and starts one, five or four worker
 * tasks, chosen by single-thread mode and 5G connectivity. Each worker runs uploadFile, which
 * streams a chunked POST until a size limit is reached or the shared stop flag is set; the first
 * worker to get a stream runs initBase, which takes the byte baseline and schedules
 * SpeedSampleRunnable on the main looper. stopSpeedTestUpload sets the flag, cancels sampling,
 * saves the totals and shuts the pool down.
 */
package com.huawei.speedtestsdk.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.URLConnectionInstrumentation;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.server.ServerManager;
import com.huawei.speedtestsdk.threadmode.ThreadModeManager;
import com.huawei.speedtestsdk.util.DnsResolveUtil;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;
import com.huawei.speedtestsdk.util.SpeedUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is mainly used to provide the upload test function,
 * control the test process and return the test status.
 */
@Instrumented
public class UploadManager {
    private static final String TAG = "UploadManager";

    /**
     * Size of the zero-filled payload written per chunk, and the divisor for the write count: 500
     * MB / 512 gives 1,024,000 writes per worker.
     */
    private static final int BUFFER_SIZE = 512;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static UploadManager INSTANCE;

    /**
     * Set by speedUpload; receives onUploadFail once socket timeouts reach the worker count.
     */
    OnUploadListener mOnUploadListener;

    /**
     * Bound to the main looper, so the sampling runnable runs on the UI thread;
     * stopSpeedTestUpload removes all of its callbacks.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced each time a test starts workers, and shut down by stopSpeedTestUpload.
     */
    private ExecutorService mExecutorService;

    private ServerBean mServerBean;

    /**
     * Recreated in upload so every test starts with zero end time and delay, which the
     * early-return guard in saveUploadData relies on.
     */
    private SpeedData mUploadData;

    /**
     * Default file size 500 MB
     */
    private long uploadFileSize = 1024 * 1024 * 500;

    /**
     * Sampling period in milliseconds passed to postDelayed.
     */
    long mSpeedTestRate = 50;

    /**
     * Number of valid entries in speedData, passed with the array to SpeedUtil.calcSpeed; reset by
     * initBase.
     */
    int index = 0;

    long[] speedData = new long[300];

    /**
     * Zero means the current test has not been initialized; upload resets it, and the first worker
     * inside initBase sets it, so later workers skip re-initialization.
     */
    private long startTime = 0;

    /**
     * Transmit byte count for this app's uid at test start; saveUploadData subtracts it to get the
     * bytes sent during the test.
     */
    private long defaultByte = 0;

    /**
     * Shared stop flag, replaced in speedUpload; set by stopSpeedTestUpload or by any worker that
     * completes its loop, which ends the other workers' loops too.
     */
    private AtomicBoolean mIsStop = new AtomicBoolean(false);

    /**
     * Set by any worker that throws; selects state "1" instead of "0" in stopSpeedTestUpload.
     */
    private boolean mUploadHasException;

    long currentTime;

    long currentByte;

    /**
     * Workers that have reached uploadFile's finally block in this test, guarded by the class
     * lock.
     */
    private int mCount = 0;

    boolean mFinishRunnable = false;

    /**
     * Socket timeouts across workers; when it reaches the worker count, the listener is told once
     * and the counter returns to zero.
     */
    private AtomicInteger mFailCount = new AtomicInteger(0);

    Runnable mRunnable = new SpeedSampleRunnable(this);

    private UploadManager() { }

    /**
     * Singleton instance creation
     */
    public static UploadManager getInstance() {
        // Same class-level lock the test state uses, so concurrent callers get one instance.
        synchronized (UploadManager.class) {
            if (null == INSTANCE) {
                INSTANCE = new UploadManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Runs its body once per test, because startTime stays nonzero until upload resets it.
     */
    private void initBase() {
        synchronized (UploadManager.class) {
            if (startTime == 0) {
                mUploadHasException = false;
                startTime = System.currentTimeMillis();
                defaultByte = NetUtil.getTotalTxBytes(NetUtil.getUId());
                mUploadData.setStartTime(startTime);
                index = 0;
                speedData = new long[300];
                currentTime = 0;
                mFinishRunnable = false;
                // The first sample runs mSpeedTestRate ms after the baseline is taken.
                initTimer();
            }
        }
    }

    /**
     * When ipFlag is nonzero and the host resolves, the request goes to a fixed URL through an
     * HTTP proxy at the resolved address on port 8080; otherwise it connects straight to nUrl.
     */
    private HttpURLConnection initConnection(String nUrl, int ipFlag) throws Exception {
        HttpURLConnection connection;
        String uri = nUrl;
        // A null result sends the request down the direct-connection branch.
        String ip = DnsResolveUtil.getHostAddress(DnsResolveUtil.getHostAddressAndPort(uri));
        if (ip != null && ipFlag != 0) {
            URL url = new URL("http://upload.speedtest.example/upload.vip/");
            LogUtil.logE(TAG, "ip is not null");
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnectionWithProxy(url.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByName(ip), 8080))));
        } else {
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(uri).openConnection());
        }
        LogUtil.logE(TAG, "connection.getURL(): " + connection.getURL());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // A chunk length of 0 uses the default chunk size, and the body is streamed rather than
        // buffered in memory.
        connection.setChunkedStreamingMode(0);
        connection.setUseCaches(false);
        // Exceeding either 5000 ms limit surfaces in uploadFile as SocketTimeoutException and
        // counts toward mFailCount.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", "AndroidSpeedTest");
        connection.setRequestProperty("host", "upload.speedtest.example");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("Transfer-Encoding", "chunked");
        return connection;
    }

    private void initTimer() {
        mHandler.postDelayed(mRunnable, mSpeedTestRate);
    }

    /**
     * Close errors are only printed, so disconnect still runs afterwards.
     */
    private void releaseConnection(HttpURLConnection connection, OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Cache upload information to the mUploadData object
     */
    private void saveUploadData() {
        synchronized (UploadManager.class) {
            // Keeps the first saved result. Example: start 1000 and stop at 16000 give a delay of
            // 15000, and a second stop call returns here unchanged.
            if (mUploadData.getEndTime() > 0 && mUploadData.getDelay() > 0) {
                return;
            }
            mUploadData.setEndTime(System.currentTimeMillis());
            mUploadData.setDelay(mUploadData.getEndTime() - mUploadData.getStartTime());
            mUploadData.setAllByte(NetUtil.getTotalTxBytes(NetUtil.getUId()) - defaultByte);
            // Average over the first index samples collected by the sampler.
            mUploadData.setAvgSpeed(SpeedUtil.calcSpeed(speedData, index));
            LogUtil.logE(TAG, "\u4e0a\u4f20\uff1a" + mUploadData.getAvgSpeed() + " \u603b\u5b57\u8282\u6570: " + mUploadData
                    .getAllByte());
        }
    }

    private void testUpLoadSingle(final String urlStr, final int ipFlag) {
        int nN = 1;
        // Pool of one thread running a single upload task.
        mExecutorService = Executors.newFixedThreadPool(nN);
        try {
            mExecutorService.execute(new SingleThreadUploadTask(this, urlStr, ipFlag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five tasks share the same URL and flag; each gets this manager so it can call back into
     * uploadFile.
     */
    private void testUpload5G(final String urlStr, final int ipFlag) {
        int nN = 5;
        mExecutorService = Executors.newFixedThreadPool(nN);
        for (int i = 0; i < nN; i++) {
            try {
                mExecutorService.execute(new FiveGUploadTask(this, urlStr, ipFlag));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Four-worker path used when neither single-thread mode nor 5G applies.
     */
    private void testUploadOther(final String urlStr, final int ipFlag) {
        int nN = 4;
        mExecutorService = Executors.newFixedThreadPool(nN);
        for (int i = 0; i < nN; i++) {
            mExecutorService.execute(new MultiThreadUploadTask(this, urlStr, ipFlag));
        }
    }

    private String upLoadUrl(final ServerBean serverBean) {
        String urlStr;
        int temU = 0;
        // Type 0 builds the URL from the resolved server address and upload port; other types use
        // a fixed URL for one sponsor literal, or the server's domain name.
        if (serverBean.getType() == temU) {
            String ip = DnsResolveUtil.getHostAddress(DnsResolveUtil.getHostAddressAndPort(serverBean.getUrl()));
            urlStr = "http://" + ip + ":" + serverBean.getUploadPort() + "/speedtest/upload.php";
        } else {
            if ("\u4e91\u6d4b\u8282\u70b9".equals(serverBean.getSponsor())) {
                urlStr = "http://upload.speedtest.example/upload.vip/";
            } else {
                urlStr = "http://" + serverBean.getDomainName();
            }
        }
        return urlStr;
    }

    /**
     * Upload method,get the url from server bean,then set the state to mUploadData object,
     * and start upload task with a thread pool through upload URL.
     *
     * @param serverBean ServerBean object include server upload speed test url.
     */
    final void upload(final ServerBean serverBean) {
        mServerBean = serverBean;
        String urlStr = upLoadUrl(serverBean);
        int lIpFlag = serverBean.getType();
        mUploadData = new SpeedData();
        // Cleared before workers start so initBase runs again for this test.
        startTime = 0;
        synchronized (UploadManager.class) {
            mCount = 0;
        }
        // Decides the worker count only when single-thread mode is off.
        boolean lIs5GConnect = NetUtil.is5GConnect(SdkCacheData.getInstance().getContext());
        if (ThreadModeManager.getInstance().isSingleThread()) {
            testUpLoadSingle(urlStr, lIpFlag);
        } else if (lIs5GConnect) {
            testUpload5G(urlStr, lIpFlag);
        } else {
            testUploadOther(urlStr, lIpFlag);
        }
    }

    /**
     * nNumber is the worker count of this test; it bounds both the timeout count and the finish
     * count.
     */
    final void uploadFile(String nUrl, int nNumber, int ipFlag) {
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        try {
            LogUtil.logE(TAG, "\u5f00\u59cb\u4e0a\u4f20");
            connection = initConnection(nUrl, ipFlag);
            out = new DataOutputStream((connection.getOutputStream()));
            // Runs after getOutputStream connects, so the start time and byte baseline are taken
            // once a connection exists.
            initBase();
            byte[] bytes = new byte[BUFFER_SIZE];
            String msgLength = String.valueOf(bytes.length) + "\\r\\n";
            String upLoadData = msgLength + new String(bytes) + "\\r\\n";
            int i = 0;
            // Stops after 524,288,000 / 512 = 1,024,000 writes, or earlier once the shared flag is
            // set.
            while (i < uploadFileSize / BUFFER_SIZE && !mIsStop.get()) {
                i++;
                out.writeUTF(upLoadData);
            }
            // The first worker to complete stops all others, then writes the terminating chunk.
            mIsStop.set(true);
            out.writeUTF("0" + "\\r\\n" + "\\r\\n");
            out.flush();
        } catch (SocketTimeoutException e) {
            // Example with four workers: the fourth timeout reaches nNumber, resets the count and
            // calls onUploadFail once.
            int nFailCount = mFailCount.incrementAndGet();
            if (nFailCount >= nNumber) {
                mFailCount.set(0);
                if (null != mOnUploadListener) {
                    mOnUploadListener.onUploadFail();
                }
            }
            mUploadHasException = true;
            Log.e(TAG, "SocketTimeoutException: " + e.getMessage() + mIsStop.get());
        } catch (IOException e) {
            mUploadHasException = true;
            Log.e(TAG, "IOException: " + e.getMessage() + mIsStop.get());
        } catch (Exception e) {
            mUploadHasException = true;
            Log.e(TAG, "Exception: " + e.getMessage() + mIsStop.get());
        } finally {
            // nNumber is the number of workers in this test. When the last one finishes or fails,
            // the sampler is told to finish and the counter resets for the next test.
            synchronized (UploadManager.class) {
                mCount++;
                if (nNumber == mCount) {
                    mFinishRunnable = true;
                    mCount = 0;
                }
            }
            // The response code is read before release; an IOException here is only logged so
            // release still happens.
            try {
                if (connection != null) {
                    Log.i(TAG, "Response Code: " + connection.getResponseCode());
                }
            } catch (IOException e) {
                Log.e(TAG, "Response Code Exception: " + e.getMessage());
            }
            releaseConnection(connection, out);
            Log.i(TAG, "releaseConnection");
        }
    }

    /**
     * Return upload information Object
     *
     * @return upload information Object
     */
    public SpeedData getUploadData() {
        return mUploadData;
    }

    /**
     * Open upload speed test
     *
     * @param serverBean      upload url server bean, or null to use the best server
     * @param mThreadNumber   not used
     * @param onUploadListener external get upload listener
     */
    public void speedUpload(ServerBean serverBean, int mThreadNumber, OnUploadListener onUploadListener) {
        // Fresh flag, so a flag left set by an earlier test does not end the new workers' loops at
        // once.
        mIsStop = new AtomicBoolean(false);
        this.mOnUploadListener = onUploadListener;
        if (serverBean == null) {
            // Server selection goes to ServerManager, which calls back through BestServerCallback
            // wrapping this manager.
            ServerManager.getInstance().getBestServer(new BestServerCallback(this));
        } else {
            upload(serverBean);
        }
    }

    /**
     * Stop Test
     */
    public void stopSpeedTestUpload() {
        // The flag is set first so workers leave their loops, and sampler callbacks are removed so
        // no samples arrive while totals are saved.
        mIsStop.set(true);
        mHandler.removeCallbacksAndMessages(null);
        // Null until upload has run, in which case there is nothing to save or shut down.
        if (mUploadData != null) {
            saveUploadData();
            String res = "0";
            if (!mUploadHasException) {
                res = "0";
            } else {
                res = "1";
            }
            mUploadData.setState(res);
            if (mExecutorService != null) {
                Log.i(TAG, "ExecutorService.shutdownNow");
                // shutdownNow interrupts any workers still running.
                mExecutorService.shutdownNow();
            }
        }
    }

    /**
     * Upload Listener
     */
    public interface OnUploadListener {
        /**
         * UploadTest Step
         */
        void speedUploadTest(long step, long delay, boolean allByte);

        /**
         * UploadTest Fail
         */
        void onUploadFail();
    }
}
