/*
 * Runs the download half of a speed test as a singleton. speedDownLoad stores the listener and
 * either starts downTest on the given server or asks ServerManager for the best one. downTest
 * calls initBase, which resets per-run state and posts mRunnable on mHandler, and then starts one,
 * four or eight worker tasks on a fixed thread pool. downLoadFile reads a stream into the shared
 * byte total until the run's stop flag is set or the stream ends, and counts completions and
 * failures. stopSpeedTestDownLoad removes the handler callbacks, saves the result with its state,
 * sets the stop flag and shuts the pool down.
 */
package com.huawei.speedtestsdk.download;

import android.os.Handler;
import android.util.Log;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.URLConnectionInstrumentation;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.constant.SdkConstant;
import com.huawei.speedtestsdk.server.ServerManager;
import com.huawei.speedtestsdk.threadmode.ThreadModeManager;
import com.huawei.speedtestsdk.upload.SpeedData;
import com.huawei.speedtestsdk.util.DnsResolveUtil;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;
import com.huawei.speedtestsdk.util.SpeedUtil;

import java.io.IOException;
import java.io.InputStream;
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
import java.util.concurrent.atomic.AtomicLong;

/**
 * 进行下载，执行的下载逻辑
 */
@Instrumented
public class SpeedDownLoadManager {
    private static final String TAG = "DownLoad";

    private static SpeedDownLoadManager INSTANCE;

    /**
     * Reset in initBase, set by any worker failure, and read by stopSpeedTestDownLoad to choose
     * state "0" or "1".
     */
    private volatile boolean mDownLoadHasException; // false 成功, true 失败

    private SpeedData mDownLoadData;

    /**
     * Replaced by a new object in each run instead of being reset, so workers of an earlier run
     * keep their own flag.
     */
    private volatile AtomicBoolean mIsStop = new AtomicBoolean(false);

    private ServerBean mServerBean;

    /**
     * Byte count summed by all workers; speedDownLoad replaces it, and downLoadFile captures the
     * reference current when it starts.
     */
    private AtomicLong mTotal = new AtomicLong(); // 总流量

    /**
     * Receive-byte baseline for this app's uid; saveDownLoadData subtracts it from the later
     * reading.
     */
    private long defaultByte = 0L;

    private long startTime = 0L;

    private ExecutorService executorService = null;

    /**
     * Samples and their count are handed to SpeedUtil.calcSpeed; initBase resets both.
     */
    long[] speedData = new long[300];

    int index = 0;

    long currentTime = 0;

    /**
     * Guarded by this; counts workers of the current run that reached end of stream or were
     * stopped.
     */
    private int mCount = 0;

    private AtomicInteger mFailCount = new AtomicInteger(0);

    Handler mHandler;

    OnDownloadListener mOnDownloadListener;

    long currentByte;

    /**
     * Set once the number of completed workers equals the count passed to downLoadFile.
     */
    boolean mFinishRunnable = false;

    // 定义Runnable，用于定时取得流量数
    Runnable mRunnable = new DownloadSpeedRunnable(this);

    public interface OnDownloadListener {
        void speedDownTest(long byteSize, long totalTime, boolean isSuccess);

        void downloadFail();
    }

    private SpeedDownLoadManager() {
        LogUtil.logE(TAG, "SpeedDownLoadManager创建");
        // A Handler built with no arguments binds to the Looper of the thread that first calls
        // getInstance(), so mRunnable runs there.
        mHandler = new Handler();
    }

    /**
     * 获得下载地址
     */
    private String downLoadUrl(ServerBean server) {
        String url;
        // Type 0 resolves the server's host and builds an address from that ip, the download port
        // and a fixed image path; any other type uses the domain name alone.
        if (server.getType() == 0) {
            String ip = DnsResolveUtil.getHostAddress(
                    DnsResolveUtil.getHostAddressAndPort(server.getUrl()));
            url = "http://" + ip + ":" + server.getDownloadPort()
                    + "/speedtest/random4000x4000.jpg";
        } else {
            url = "http://" + server.getDomainName();
        }
        return url;
    }

    /**
     * 下载测试的基本测速线程数
     *
     * @param serverBean 待测试的服务器
     */
    final void downTest(ServerBean serverBean) {
        String url = downLoadUrl(serverBean);
        int type = serverBean.getType();
        mServerBean = serverBean;
        LogUtil.logE(TAG, "url:" + url);
        boolean is5GConnect = NetUtil.is5GConnect(SdkCacheData.getInstance().getContext());
        int networkType = NetUtil.getNetworkType();
        // initBase must run before the tasks start, because it replaces the stop flag and clears
        // the counters they use.
        initBase();
        // Single-thread mode takes priority over the network checks below.
        if (ThreadModeManager.getInstance().isSingleThread()) {
            downTestSingle(url, type);
        } else {
            // 5G或networkType为0，且服务器类型为0时使用8线程，其余使用4线程
            if ((is5GConnect || networkType == 0) && mServerBean.getType() == 0) {
                downloadBigTest(url, type);
            } else {
                downTestOther(url, type);
            }
        }

    }

    /**
     * 4线程测速
     */
    private void downTestOther(String url, int type) {

        // Pool size equals the number of tasks, so all four downloads run at the same time.
        executorService = Executors.newFixedThreadPool(4);

        for (int i = 0; i < 4; i++) {
            executorService.execute(new MultiDownloadTask(this, url, type));
        }
    }

    /**
     * 单向线程测速
     */
    private void downTestSingle(String url, int type) {

        executorService = Executors.newFixedThreadPool(1);
        executorService.execute(new SingleDownloadTask(this, url, type));

    }

    /**
     * 5G等网络下8线程测速
     */
    private void downloadBigTest(String url, int type) {

        executorService = Executors.newFixedThreadPool(8);

        for (int i = 0; i < 8; i++) {
            executorService.execute(new BigDownloadTask(this, url, type));
        }
    }

    /**
     * 获取单例
     */
    public static SpeedDownLoadManager getInstance() {
        synchronized (SpeedDownLoadManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new SpeedDownLoadManager();
            }
        }
        return INSTANCE;
    }

    /**
     * 每次执行都要初始化的内容
     */
    private void initBase() {
        // A fresh flag object leaves any worker still running from a previous run tied to that
        // run's flag.
        mIsStop = new AtomicBoolean(false);
        synchronized (this) {
            mCount = 0;
        }
        mFailCount.set(0);
        mDownLoadHasException = false;
        mDownLoadData = new SpeedData();
        mDownLoadData.setStartTime(System.currentTimeMillis());
        defaultByte = NetUtil.getTotalRxBytes(NetUtil.getUId());
        startTime = System.currentTimeMillis(); // 开始时间
        mDownLoadData.setStartTime(startTime);
        // Schedules the first run of mRunnable 50 ms from now on mHandler.
        mHandler.postDelayed(mRunnable, 50);
        index = 0;
        speedData = new long[300];
        currentTime = 0;
        mFinishRunnable = false;
    }

    /**
     * 初始化连接
     */
    private HttpURLConnection initDownloadConnection(String url, int type)
            throws Exception {
        String ip = DnsResolveUtil.getHostAddress(
                DnsResolveUtil.getHostAddressAndPort(url));
        HttpURLConnection urlConnection;

        // When the host resolves and the type is non-zero, the request goes to the fixed
        // DOWNLOAD_CDN_URL through an HTTP proxy at the resolved ip on port 80; otherwise the url
        // is opened directly.
        if (ip != null && type != 0) {
            url = SdkConstant.DOWNLOAD_CDN_URL;
            URL netUrl = new URL(url);
            LogUtil.logE(TAG, "ip is not null");

            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(InetAddress.getByName(ip), 80));
            urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnectionWithProxy(netUrl.openConnection(proxy));

        } else {
            URL netUrl = new URL(url);
            urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(netUrl.openConnection());
        }
        urlConnection.setAllowUserInteraction(true);
        // 允许读取输入流
        urlConnection.setDoInput(true);
        // A stalled connect or read fails after 5000 ms, and downLoadFile counts it as a failure.
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        return urlConnection;
    }

    /**
     * 读取
     */
    private int read(InputStream inputStream, StringBuffer stringBuffer) {

        // At most 1024 bytes are read per call; the result is the byte count, or -1 at end of
        // stream.
        byte[] buffer = new byte[1024];
        int read = 0;
        stringBuffer.append("开始readtime:" + System.currentTimeMillis()
                + "ThreadId" + Thread.currentThread().getId() + "\n");
        try {
            read = inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException returns -2, unlike -1 for end of stream. The caller then treats it as
            // a failure, not a normal completion.
            return -2;
        }
        stringBuffer.append("结束readtime:" + System.currentTimeMillis()
                + "ThreadId" + Thread.currentThread().getId() + "\n");

        return read;
    }

    /**
     * 释放资源 inputStream：输入流 urlConnection：连接流
     */
    private void releaseConnection(InputStream inputStream,
                                   HttpURLConnection urlConnection) {
        try {
            // Either argument may be null when the failure came before the connection or stream
            // existed.
            if (inputStream != null) {
                inputStream.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告下载失败
     *
     * @param count 失败次数达到该值时通知监听者
     */
    private void reportDownloadFail(final int count) {
        // The counter is shared by all workers of a run; with count 4 the fourth failure calls
        // downloadFail and sets the counter back to 0.
        if (mFailCount.incrementAndGet() >= count) {
            mFailCount.set(0);
            if (mOnDownloadListener != null) {
                Log.i(TAG, "reportDownloadFail: " + count);
                mOnDownloadListener.downloadFail();
            }
        }

        // Set on every failure, even below the threshold, so a later stop marks the result "1".
        mDownLoadHasException = true;
    }

    /**
     * 保存下载速度数据
     */
    private void saveDownLoadData() {
        synchronized (SpeedDownLoadManager.class) {
            // Once end time and delay are both positive, later calls return at once, so the first
            // save is kept.
            if (mDownLoadData.getEndTime() > 0 && mDownLoadData.getDelay()
                    > 0) {
                return;
            }
            mDownLoadData.setEndTime(System.currentTimeMillis());
            mDownLoadData.setDelay(mDownLoadData.getEndTime()
                    - mDownLoadData.getStartTime());
            // The byte total is the uid's receive counter now minus the baseline from initBase.
            mDownLoadData.setAllByte(
                    NetUtil.getTotalRxBytes(NetUtil.getUId()) - defaultByte);
            mDownLoadData.setAvgSpeed(SpeedUtil.calcSpeed(speedData, index));
        }
    }

    /**
     * 执行下载
     *
     * @param urlData 下载地址
     * @param count   下载线程数
     * @param type    服务器类型
     */
    public void downLoadFile(final String urlData, final int count,
                             int type) {

        StringBuffer stringBuffer = new StringBuffer();
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        // Captured at start, so a restart that replaces the fields doesn't redirect this worker's
        // stop checks or byte count.
        final AtomicBoolean isStop = mIsStop;
        final AtomicLong total = mTotal;

        try {
            urlConnection = initDownloadConnection(urlData, type);

            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            LogUtil.logE(TAG, "获取流");

            // The flag of this run is checked on every pass, so setting it elsewhere stops this
            // loop at the next read.
            while (!isStop.get()) {
                int read = read(inputStream, stringBuffer);
                // The -2 from read() becomes an IOException, which reaches the catch blocks below
                // and counts as a failure.
                if (read == -2) {
                    throw new IOException("read failed");
                }
                if (read == -1) {
                    break;
                }
                total.addAndGet(read);
            }
            synchronized (this) {
                // Only workers of the current run are counted; with count 4, the fourth to finish
                // sets mFinishRunnable and clears mCount.
                if (isStop == mIsStop) {
                    mCount += 1;
                    // 如果全部下载完成
                    if (count == mCount) {
                        mFinishRunnable = true;
                        mCount = 0;
                    }
                }
            }
            // After one worker ends normally, the other workers of the same run stop at their next
            // loop check.
            isStop.set(true);
        } catch (SocketTimeoutException e) {
            reportDownloadFail(count);
            Log.i(TAG, "SocketTimeoutException：" + e.getMessage() + mIsStop.get());
        } catch (IOException e) {
            reportDownloadFail(count);
            Log.i(TAG, "IOException：" + e.getMessage() + mIsStop.get());
        } catch (Exception e) {
            reportDownloadFail(count);
            Log.i(TAG, "Exception：" + e.getMessage() + mIsStop.get());
        } finally {
            // Runs on success and on every exception, so each connection is always released.
            releaseConnection(inputStream, urlConnection);
            Log.i(TAG, "releaseConnection");
        }
    }

    /**
     * @return 方法说明:获取下载数据
     */
    public SpeedData getDownLoadData() {
        // Null until the first run has called initBase.
        return mDownLoadData;
    }

    /**
     * 开始下载测速
     */
    public void speedDownLoad(ServerBean resultBean, int type,
                              OnDownloadListener downListener) {
        LogUtil.logE(TAG, "speedDownLoad");
        mOnDownloadListener = downListener;
        // A new counter per test, so workers still running from an earlier test add to the old
        // one.
        mTotal = new AtomicLong(); // 总流量
        if (null == resultBean) {
            // With no server given, BestServerListener receives the selection result.
            ServerManager.getInstance()
                    .getBestServer(new BestServerListener(this));
        } else {
            downTest(resultBean);
        }
    }

    /**
     * 停止下载测速
     */
    public void stopSpeedTestDownLoad() {
        // Removes every pending callback and message, including mRunnable, so sampling stops
        // before the result is saved.
        mHandler.removeCallbacksAndMessages(null);
        // Null if no run was ever started; the stop flag and pool are still handled below.
        if (mDownLoadData != null) {
            LogUtil.logE(TAG, "mDownLoadState:" + mDownLoadHasException);
            saveDownLoadData();
            // 根据是否出现异常设置状态
            if (!mDownLoadHasException) {
                mDownLoadData.setState("0");
            } else {
                mDownLoadData.setState("1");
            }
        }
        mIsStop.set(true);
        if (executorService != null) {
            // shutdownNow interrupts the workers, and those blocked in a read fail and pass
            // through the failure path.
            executorService.shutdownNow();
        }
    }

}
