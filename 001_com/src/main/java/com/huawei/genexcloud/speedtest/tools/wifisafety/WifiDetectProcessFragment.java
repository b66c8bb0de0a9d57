/*
 * Runs an eight-item Wi-Fi safety check and shows it as a progress bar that finishes the items one
 * after another. start launches background checks that write "true" (safe) or "false" under each
 * item index in resultMap. The progress callback moves currentItemIndex forward only once the
 * current index has a result. When it has none, the callback pauses the bar and TaskHandler polls
 * every two seconds. The encryption, phishing and signal checks run only after a scan-results
 * broadcast, a failed scan start or a two-second timeout ends the latch wait. When the bar reaches
 * its barrier, TaskHandler turns the map into a boolean array and passes it, with netInfo, to the
 * registered callback.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.UnusedPrivateField"})
public class WifiDetectProcessFragment extends BaseFragment {
    private static final String TAG = "WifiDetectProcessFragment";

    // Item indexes 0 to 7 are both resultMap keys and positions in the result array. INDEX_RESULT
    // (8) is the state after the last item, where setItemUiStatus only finishes the modified item.
    public static final int DETECT_ITEMS_COUNT = 8;
    public static final int INDEX_ENTRY = 0;
    public static final int INDEX_PHISHER = 1;
    public static final int INDEX_PUB_WIFI = 2;
    public static final int INDEX_SSL = 3;
    public static final int INDEX_DNS = 4;
    public static final int INDEX_SIGNAL = 5;
    public static final int INDEX_ARP = 6;
    public static final int INDEX_MODIFIED = 7;
    public static final int INDEX_RESULT = 8;
    // Delay between polls of resultMap while the bar is paused on an item that has no result yet.
    public static final int WAIT_DELAY_MILLIS = 2000;
    // Each item spans INT_RANGE progress units and is checked INT_MODIFIER units past the end of
    // its span. Item i is therefore checked at (i + 1) * 12 + 3: 15 for the first item and 99 for
    // the last.
    public static final int INT_MODIFIER = 3;
    public static final int INT_RANGE = 12;
    public static final String RESULT_SAFE_TRUE = "true";
    public static final String RESULT_SAFE_FALSE = "false";
    // WHAT_WAIT messages carry the awaited index in obj; WHAT_RESULT marks the bar reaching its
    // barrier.
    public static final int WHAT_WAIT = 11;
    private static final int WHAT_RESULT = 21;
    public static final int WAIT_TIMEOUT = 2;
    private NetDetailInfo netInfo;
    private ScrollView mScrollView;
    private AutoIncreaceProgressView progressView;
    private WifiDetectProcessFragment.WifiScanReceiver wifiReceiver;
    private WifiDetectTaskStatusUi itemEncipherment;
    private WifiDetectTaskStatusUi itemPhisher;
    private WifiDetectTaskStatusUi itemPublicWifi;
    private WifiDetectTaskStatusUi itemSsl;
    private WifiDetectTaskStatusUi itemDns;
    private WifiDetectTaskStatusUi itemSignal;
    private WifiDetectTaskStatusUi itemArp;
    private WifiDetectTaskStatusUi itemModified;
    private int currentItemIndex = 0;
    // start replaces this map on every run, and each run's tasks keep writing into the map they
    // captured, so they cannot fill slots of a later run.
    private volatile ConcurrentHashMap<Integer, String> resultMap = new ConcurrentHashMap<>();
    private Handler taskHandler;
    private int currentProgress;
    // Released by a scan-results broadcast, or at once when startScanWifi returns false. The task
    // that runs the scan-dependent checks waits on it for at most two seconds.
    private CountDownLatch countDownLatch;
    private WifiDetectProcessFragment.WifiDetectProcessCallBack callBack;
    private String levelName;
    // Null until the final WHAT_RESULT message builds it; start resets it to null.
    private boolean[] results;

    // Runs on a pool thread after the latch wait and fills keys 0 (encryption), 1 (phishing) and 5
    // (signal), plus netInfo for the result screen. The signal item is always recorded as safe;
    // only its level name varies.
    private void detectsDependsScanResult() {
        // 加密检测
        boolean hasEncrytion = WifiDetectUtils.hasEncrytion(getContext());
        resultMap.put(0, String.valueOf(hasEncrytion));
        LogManager.i(TAG, "check result: 0 _ " + hasEncrytion);
        // 钓鱼检测
        boolean phishDetect = PhishDetectManager.phishDetect(ContextHolder.getContext().
                getApplicationContext());

        resultMap.put(1, String.valueOf(phishDetect));
        LogManager.i(TAG, "check result: 1 _ " + phishDetect);
        // 信号检测
        DataWifiInfo netInfoData = getNetInfo();
        // When no Wi-Fi info is collected, an empty DataWifiInfo is used so that levelName and
        // netInfo are still set.
        if (netInfoData == null) {
            netInfoData = new DataWifiInfo();
        }
        resultMap.put(5, "true");
        levelName = StrenthLevelEnum.getLevelName(netInfoData.getSignalLevel());
        LogManager.i(TAG, "check result: 5 _ true");
        netInfo = new NetDetailInfo();
        netInfo.setDataWifiInfo(netInfoData);
        netInfo.setIp(WifiDetectUtils.getIpAddress(getContext()));
        netInfo.setTheoreticalSpeed(WifiDetectUtils.getMaxLinkSpeed(getContext()));
        String encrytion = WifiDetectUtils.getEncrytion(getContext());
        // An empty encryption string is shown as the no-password text.
        netInfo.setEncryptionType(TextUtils.isEmpty(encrytion) ?
                ContextHolder.getContext().getString(R.string.wifi_safety_no_pass): encrytion);

        resultMap.put(8, "true");
    }

    private void doDetectTasks() {
        // Captures the current map, so a restart that replaces resultMap leaves this run's tasks
        // writing into the old map.
        final ConcurrentHashMap<Integer, String> runMap = resultMap;
        // The SSL, DNS and captive-portal detectors return true when they find a risk, so their
        // values are negated to keep "true" meaning safe. The ARP detector's value is stored as
        // is.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // SSL Strip 检测
            boolean detectSslSTrip = WifiSafeDetect.detectSslSTrip();
            // 检测有风险走入结果为false,  没有风险走入结果为true
            runMap.put(3, String.valueOf(!detectSslSTrip));
            LogManager.i(TAG, "check result: 3 _ " + !detectSslSTrip);
        });

        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // dns劫持检测
            boolean detectDnsFake = WifiSafeDetect.detectDnsFake(ContextHolder.getContext());
            runMap.put(4, String.valueOf(!detectDnsFake));
            LogManager.i(TAG, "check result: 4 _ " + !detectDnsFake);
        });

        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // 公共wifi检测
            boolean captivePortal = WifiDetectUtils.isCaptivePortal();
            runMap.put(2, String.valueOf(!captivePortal));
            LogManager.i(TAG, "check result: 2 _ " + !captivePortal);
        });

        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // arp攻击检测
            boolean arpDetect = ArpAttackDetectManager.getInstance().arpDetect(ContextHolder.getContext());
            runMap.put(6, String.valueOf(arpDetect));
            LogManager.i(TAG, "check result: 6 _ " + arpDetect);
        });

        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // 篡改检测固定为安全；等待扫描结果后执行依赖扫描结果的检测
            runMap.put(7, "true");
            // The modified slot is filled before the wait so it never holds up the bar. The wait
            // ends on a countdown, after two seconds or on interrupt, and the finally block runs
            // in all three cases.
            try {
                LogManager.i(TAG, "awaitResult :" + countDownLatch.await(2, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                LogManager.i(TAG, "countDownLatch InterruptedException");
            } finally {
                // Skipped when a restart has replaced resultMap since this run began, so stale
                // checks do not write into the new run's map, levelName or netInfo.
                if (runMap == resultMap) {
                    detectsDependsScanResult();
                }
            }
        });
    }

    private DataWifiInfo getNetInfo() {
        return MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
    }

    private void initItemViews() {
        itemEncipherment.setStatusWaition();
        itemPhisher.setStatusWaition();
        itemPublicWifi.setStatusWaition();
        itemSsl.setStatusWaition();
        itemDns.setStatusWaition();
        itemSignal.setStatusWaition();
        itemArp.setStatusWaition();
        itemModified.setStatusWaition();
    }

    // Called only once the current index has a result; moving the index also marks the item just
    // left as finished.
    private void next() {
        currentItemIndex++;
        setItemUiStatus();
    }

    private void registerReceiver() {
        Context context = getContext();
        wifiReceiver = new WifiDetectProcessFragment.WifiScanReceiver();

        // With no context nothing is registered, and the IllegalArgumentException that
        // unRegisterReceiver may then get is caught there.
        if (context != null) {
            context.registerReceiver(wifiReceiver,
                    new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    // For index i, marks item i - 1 finished with its stored result and item i as ongoing. Index 0
    // only starts the first item, and INDEX_RESULT only finishes the last one. A missing value
    // counts as unsafe.
    private void setItemUiStatus() {
        switch (currentItemIndex) {
            case INDEX_ENTRY:
                itemEncipherment.setStatusOnGoing();
                break;
            case INDEX_RESULT:
                itemModified.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_MODIFIED)));
                break;
            case INDEX_MODIFIED:
                itemArp.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_ARP)));
                itemModified.setStatusOnGoing();
                break;
            case INDEX_ARP:
                itemSignal.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_SIGNAL)), levelName);
                itemArp.setStatusOnGoing();
                break;
            case INDEX_SIGNAL:
                itemDns.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_DNS)));
                itemSignal.setStatusOnGoing();
                break;
            case INDEX_DNS:
                itemSsl.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_SSL)));
                itemDns.setStatusOnGoing();
                break;
            case INDEX_SSL:
                itemPublicWifi.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_PUB_WIFI)));
                itemSsl.setStatusOnGoing();
                break;
            case INDEX_PUB_WIFI:
                itemPhisher.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_PHISHER)));
                itemPublicWifi.setStatusOnGoing();
                break;
            case INDEX_PHISHER:
                itemEncipherment.setStatusFinished(RESULT_SAFE_TRUE.equals(resultMap.get(INDEX_ENTRY)));
                itemPhisher.setStatusOnGoing();
                break;
            default:
                break;
        }
    }

    // The latch and a fresh resultMap must exist before doDetectTasks starts threads that capture
    // the map and wait on the latch.
    private void start() {
        countDownLatch = new CountDownLatch(1);
        progressView.start();
        setItemUiStatus();
        results = null;
        resultMap = new ConcurrentHashMap<>();
        netInfo = null;
        // If the scan cannot be started, no broadcast is expected, so the latch is released at
        // once rather than after the two-second wait.
        if (!PhishDetectManager.startScanWifi(ContextHolder.getContext())) {
            countDownLatch.countDown();
        }
        doDetectTasks();
    }

    private void unRegisterReceiver() {
        Context context = getContext();
        if (context != null && wifiReceiver != null) {
            try {
                context.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            } catch (IllegalArgumentException e) {
                LogManager.i(TAG, "Receiver not registered");
            }
        }
    }

    // Posts a delayed WHAT_WAIT for the index. TaskHandler re-posts it until the result appears,
    // so the bar stays paused until then.
    private void waitOnIndex(int currentItemIndex) {
        Message message = Message.obtain();
        message.what = WHAT_WAIT;
        message.obj = currentItemIndex;
        LogManager.i(TAG, "wait on index:" + currentItemIndex);
        taskHandler.sendMessageDelayed(message, WAIT_DELAY_MILLIS);
    }

    public void continueProgress() {
        if (progressView != null) {
            progressView.continueProgress();
        }
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    // Returns a copy, or eight false values before any run has finished.
    public boolean[] getDetectResult() {
        if (results == null) {
            return new boolean[DETECT_ITEMS_COUNT];
        } else {
            return Arrays.copyOf(results, results.length);
        }
    }

    @Override
    protected void init(Bundle bundle) {
        registerReceiver();
        // The no-argument Handler binds to the looper of the thread calling init; its polling and
        // UI updates run there.
        taskHandler = new WifiDetectProcessFragment.TaskHandler();
        progressView.setProgressUpdateCallBack(new AutoIncreaceProgressView.ProgressUpdateCallBack() {
            @Override
            public void onProgress(int progress) {
                LogManager.i(TAG, "currentItemIndex:" + currentItemIndex + "___progress:" + progress);
                currentProgress = progress;
                // After the last item no further per-item checks are made; completion arrives
                // through onReachedBarrier.
                if (currentItemIndex == INDEX_RESULT) {
                    return;
                }
                // 每个检测项占 INT_RANGE 的进度，到达该项末尾（加 INT_MODIFIER 偏移）时检查结果
                if (progress >= (currentItemIndex + 1) * INT_RANGE + INT_MODIFIER) {
                    // Progress has passed this item's checkpoint. Without a result the bar pauses
                    // and polling starts; otherwise the index advances at once.
                    if (resultMap.get(currentItemIndex) == null) {
                        progressView.pause();
                        waitOnIndex(currentItemIndex);
                    } else {
                        //已经拿到结果
                        LogManager.i(TAG, "current:" + currentItemIndex + "finished, next!");
                        //抓包检测提前结束
                        if (currentItemIndex == INDEX_DNS) {
                            // ARP detection is stopped once the DNS item is passed; the ARP slot
                            // is still checked when its own index comes.
                            ArpAttackDetectManager.getInstance().stopArpDetect();
                        }
                    next();
                    }
                }
            }

            @Override
            public void onReachedBarrier() {
                LogManager.i(TAG,"onReachedBarrier");
                // The result array is built on the handler's thread, not inside the progress
                // callback.
                taskHandler.sendEmptyMessage(WHAT_RESULT);
            }
        });
        // The first check cycle starts as soon as init has set up the receiver and callback.
        start();
    }

    @Override
    public void initView() {
        mScrollView = findViewById(R.id.mScrollView);
        progressView = findViewById(R.id.progressView);
        itemEncipherment = findViewById(R.id.itemEncipherment);
        itemPhisher = findViewById(R.id.itemPhisher);
        itemPublicWifi = findViewById(R.id.itemPublicWifi);
        itemSsl = findViewById(R.id.itemSsl);
        itemDns = findViewById(R.id.itemDns);
        itemSignal = findViewById(R.id.itemSignal);
        itemArp = findViewById(R.id.itemArp);
        itemModified = findViewById(R.id.itemModified);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping ARP detection and dropping pending polls keeps later messages from touching
        // views after destruction.
        ArpAttackDetectManager.getInstance().stopArpDetect();
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_detect_processing;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing this fragment again scrolls its content back to the top.
        if (mScrollView != null && !hidden) {
            mScrollView.scrollTo(0, 0);
        }
    }

    public void pauseDetect() {
        if (progressView != null) {
            progressView.pause();
        }
    }

    // Cancelling the bar and clearing pending messages first keeps a stale WHAT_WAIT or
    // WHAT_RESULT from the previous run from advancing the new one. That run's background tasks
    // keep writing only into its old map.
    public void resetAndStart() {
        progressView.cancelProcess();
        taskHandler.removeCallbacksAndMessages(null);
        initItemViews();
        currentItemIndex = 0;
        start();
    }

    public void setCallBack(WifiDetectProcessFragment.WifiDetectProcessCallBack callBack) {
        this.callBack = callBack;
    }

    // Receives the eight results in index order, true meaning safe, plus the collected network
    // details.
    interface WifiDetectProcessCallBack {
        void onDetectFinished(boolean[] results, NetDetailInfo netInfo);
    }

    private class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_WAIT) {
                int key = (int) msg.obj;
                // Still no result, so poll again after another delay.
                if (resultMap.get(key) == null) {
                    waitOnIndex(key);
                } else {

                    // Advance and resume the bar, which was paused when polling began.
                    next();
                    progressView.continueProgress();
                }
            } else if (msg.what == WHAT_RESULT) {//最后一个item完成
                // Keys 0 to 7 become positions 0 to 7, and any missing value counts as unsafe.
                results = new boolean[DETECT_ITEMS_COUNT];
                for (int i = 0; i < DETECT_ITEMS_COUNT; i++) {
                    results[i] = RESULT_SAFE_TRUE.equals(resultMap.get(i));
                }

                if (callBack != null) {
                    callBack.onDetectFinished(results, netInfo);
                }
            }
        }
    }

    // Only releases the latch that the scan-dependent checks wait on.
    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                LogManager.i(TAG, "wifiScanResult onReceive : " + action + "  onReceive: " + System.currentTimeMillis());
                // The count check makes later broadcasts in the same run no-ops.
                if (countDownLatch != null && countDownLatch.getCount() > 0) {
                    LogManager.i(TAG, "onReceive countDown");
                    countDownLatch.countDown();
                }
            }
        }
    }
}
