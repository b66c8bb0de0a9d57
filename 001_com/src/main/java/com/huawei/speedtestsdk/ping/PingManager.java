/*
 * Runs a latency test against one server node and turns the samples into loss, jitter and average
 * delay. pingTest stores the callback, then either asks ServerManager for a best server through
 * BestServerCallback or calls ping directly. ping allocates a PINGCOUNT-slot int array and a
 * PingResultCollector. sendPing then builds a URL from the node, runs a LatencyTask on a
 * one-thread executor and blocks on a CountDownLatch until the task has published its samples. The
 * samples are copied into the int array and the collector is told the type. getPingData(int[],
 * int) reduces such an array into mPingData and hands it to pingDataSuccess, counting -1 and 3600
 * as lost. The callback, executor and last result live in fields of the one shared instance, so a
 * new pingTest replaces the callback of an earlier one.
 */
package com.huawei.speedtestsdk.ping;

import android.os.Handler;
import android.os.Looper;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.server.ServerManager;
import com.huawei.speedtestsdk.server.SpeedServerFilter;
import com.huawei.speedtestsdk.util.DnsResolveUtil;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ping test
 */
public class PingManager {

    /**
     * Created lazily by getInstance while the class lock is held.
     */
    private static PingManager INSTANCE = null;

    private static final String TAG = "PingManager";

    private static final int CODE_IP = 1;

    /**
     * Sizes the sample array built in ping, is the divisor of the loss percentage, and is the base
     * from which lost samples are subtracted in getPingMs.
     */
    private static final int PINGCOUNT = 3;

    private PingData mPingData;

    private PingCallBack mPingCallBack;

    private ExecutorService mExecutorService;

    /**
     * Built on the main looper, so the messages it handles run on the UI thread.
     */
    Handler mHandler = new PingHandler(this, Looper.getMainLooper());

    private PingManager() {
    }

    /**
     * compute jitter, ignoring lost (-1) and timed out (3600) pings
     * 
     * @param arr data array
     * @return doudong
     */
    private int getDoudong(int[] arr) {
        // Both start at 0, which doubles as the not-yet-set marker; the first valid sample sets
        // both, and if every sample is lost the result is 0.
        int max = 0;
        int min = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == -1) {
                continue;
            }
            if(arr[i] == 3600){
                continue;
            }
            // Once the first valid value has set max and min, a later value above max cannot also
            // be below min, so the else branch only needs to check min.
            if (max == 0 && min == 0) {
                max = arr[i];
                min = arr[i];  
            }else{
                if (max < arr[i]) {
                    max = arr[i];
                }else{
                    if (min > arr[i]) {
                        min = arr[i];
                    }       
                }
            } 
        }
        
        // Half the spread between the fastest and slowest valid samples, e.g. [20, 3600, 40] gives
        // (40 - 20) / 2 = 10.
        return (max + (-min)) / 2;
    }

    /**
     * get instance
     * 
     * @return PingManager
     */
    public static PingManager getInstance() {
        // Locking on the class object makes concurrent first calls share one instance.
        synchronized (PingManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new PingManager();
            }
        }

        return INSTANCE;
    }

    /**
     * count lost (-1) and timed out (3600) pings
     * 
     * @param arr data array
     * @return count
     */
    private int getLost(int[] arr) {
        // A sample cannot be both -1 and 3600, so each sample adds at most one.
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == -1) {
                count += 1;
            }

            if (arr[i] == 3600) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * compute PingData
     * 
     * @param arr data array
     * @param type type
     */
    final void getPingData(int[] arr, int type) {
        LogUtil.logE(TAG, "getPingData：");
        LogUtil.logE(TAG, "getPingData：pings[]=" + Arrays.toString(arr));
        int lost = getLost(arr);
        int pingMs = getPingMs(arr, lost);
        int doudong = getDoudong(arr);

        mPingData = new PingData();
        // Integer percentage, e.g. 1 lost of 3 gives 100 / 3 = 33.
        mPingData.setDiubao(lost * 100 / PINGCOUNT);
        mPingData.setDoudong(doudong);
        mPingData.setPingMs(pingMs);
        // The ServerBean that the callback returns is not used here.
        if (mPingCallBack != null) {
            mPingCallBack.pingDataSuccess(mPingData, type);
        }
    }

    /**
     * pingMS
     * 
     * @param arr data array
     * @param lost lost count
     * @return pingMs success pingMs
     */
    private int getPingMs(int[] arr, int lost) {
        // Sums the valid samples and divides by twice the success count, giving half of their
        // mean, e.g. [30, -1, 50]: sum 80 and 2 successes give 80 / 4 = 20.
        int res = 0;
        int sumPing = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == -1) {
                continue;
            }
            if (arr[i] == 3600) {
                continue;
            }
            sumPing += arr[i];
        }
        // Reuses the parameter to hold the number of successful samples.
        lost = PINGCOUNT - lost;
        // only success send ping, compute the pingMs value
        if (lost > 0) {
            // The guard avoids a division by zero when all samples are lost, and 0 is then
            // returned.
            res = sumPing / ( 2 * lost);
        }

        return res;
    }

    /**
     * send ping
     *
     * @param serviceNode service node
     * @param type type
     */
    final void ping(ServerBean serviceNode, int type) {
        // sendPing fills this array, and the collector holds the same reference.
        int[] ptest = new int[PINGCOUNT];
        PingResultCollector ptCollector = new PingResultCollector(this, ptest);
        sendPing(serviceNode, type, ptCollector, PINGCOUNT, ptest);

    }

    /**
     * build ping url
     *
     * @param url url
     * @param host host
     * @param port port
     * @param urlType url type
     * @return request url
     */
    public static String pingUrl(String url, String host, String port, int urlType) {
        // urlType 0 resolves a host address from url and adds the given port and a latency path.
        // Any other value uses the host as given with a download path.
        String pingUrl;
        if (urlType == 0) {
            String hostAndPort = DnsResolveUtil.getHostAddressAndPort(url);
            String hostAddress = DnsResolveUtil.getHostAddress(hostAndPort);
            pingUrl = "http://" + hostAddress + ":" + port + "/speedtest/latency.txt?x=";
        } else {
            pingUrl = "http://" + host + "/download/index.bin";

        }
        return pingUrl;
    }

    private void speedStartPing(String filename, long[][] latencyArr, CountDownLatch latch){
        LogUtil.logE(TAG, "speedStartPing()");
        // A new pool is made on each call and kept in the field, so speedStopPing reaches only the
        // most recent one.
        mExecutorService = Executors.newFixedThreadPool(1);
        try {
            mExecutorService.execute(new LatencyTask(this, latencyArr, filename, latch));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // shutdown lets the task already submitted run to the end but accepts no further
            // tasks.
            mExecutorService.shutdown();
        }
    }

    /**
     * get service node
     *
     * @param serviceNode serviceNode
     * @param type type
     * @param callBack callBack
     */
    public void pingTest(ServerBean serviceNode, int type, PingCallBack callBack) {
        LogUtil.logE(TAG, "pingTest：");
        mPingCallBack = callBack;
        if (serviceNode == null) {
            // With no node given, ServerManager chooses one, and BestServerCallback receives this
            // manager and the type to continue the test.
            ServerManager.getInstance().getBestServer(new BestServerCallback(this, type));
        } else {
            ping(serviceNode, type);
        }
    }

    /**
     * Called with the test type once the samples have been copied into the caller's array.
     */
    public interface PingOneCallback{
        void ping(int type);
    }

    /**
     * send ping
     *
     * @param serviceNode serviceNode
     * @param type type
     * @param callback callback
     * @param count count
     * @param ptest ping test
     */
    public void sendPing(ServerBean serviceNode, int type, PingOneCallback callback, int count, int[] ptest) {
        LogUtil.logE(TAG, "sendPing()");
        // A one-element array acts as a holder, so LatencyTask can publish the long[] it produces.
        long[][] latencyArr = {null};
        String filename;
        // Type 0 nodes get a carrier URL from their url and download port, and other nodes get a
        // CDN URL from their domain name.
        if (serviceNode.getType() == 0) {
            filename = SpeedServerFilter.getCarrierUrl(serviceNode.getUrl(), serviceNode.getDlport());
        } else {
            filename = SpeedServerFilter.getCdnUrl(serviceNode.getDomainName());
        }

        CountDownLatch latch = new CountDownLatch(1);
        speedStartPing(filename,latencyArr, latch);
        try {
            latch.await();
            int cnt = 0;
            // Counts leading 3600 entries and stops at the first other value, so only an array
            // that is all 3600 counts as failure. For example, [3600, 3600, 3600] calls pingFail
            // and returns without touching ptest, while [3600, 25, 3600] goes on.
            for(int j = 0; j < latencyArr[0].length; j++){
                if(latencyArr[0][j] == 3600L){
                    cnt++;
                } else {
                    break;
                }
            }
            // If the task left latencyArr[0] null, the resulting NullPointerException is caught
            // below and neither callback runs.
            if(cnt == latencyArr[0].length){
                if(mPingCallBack != null){
                    mPingCallBack.pingFail();
                }
                return;
            }
            LogUtil.logE(TAG, "Arrays.toString(latencyArr[0])="+Arrays.toString(latencyArr[0]));

            // maxValue is the sum of all samples and is only logged.
            long maxValue = 0;
            for(int j = 0; j < latencyArr[0].length; j++) {
                maxValue += latencyArr[0][j];

                // Each long is narrowed to int at the same index of ptest, which has PINGCOUNT
                // slots.
                Long tmpLong = new Long(latencyArr[0][j]);
                ptest[j] = tmpLong.intValue();
            }

            LogUtil.logE(TAG, "sendPing maxValue="+maxValue);
            // Runs on the thread that called sendPing, after the latch wait.
            callback.ping(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * close Thread
     */
    public void speedStopPing(){
        LogUtil.logE(TAG, "speedStopPing()");
        if(mExecutorService != null){
            // shutdownNow interrupts the task of the last executor made by speedStartPing; earlier
            // executors are not tracked.
            mExecutorService.shutdownNow();
        }
    }


    /**
     * Returns the last computed result, or null until getPingData(int[], int) has run.
     */
    public PingData getPingData() {
        return mPingData;
    }

}
