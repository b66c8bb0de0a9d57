/*
 * Judges whether the gateway's entry in the device's neighbour table looks consistent, returning
 * false as soon as a check fails. readArpCache runs "ip neigh show" and parses the output into an
 * IP-to-MAC map. refreshAndJudgeArpSafety reads that map, has discoverHosts queue a datagram to
 * every other host sharing the gateway's first three parts, waits one second, reads the table
 * again and compares the two snapshots. arpDetect repeats that round on the calling thread until a
 * round fails, stopArpDetect clears the shared isDetecting flag, or the round limit is reached.
 * The single instance owns the thread pool that runs the sends.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArpAttackDetectManager {

    private static final String TAG = "ArpAttackDetectManager";

    private static volatile ArpAttackDetectManager manager;

    private static final int WAIT_MILLIS = 1000;

    private static final String THREAD_NAME_HEADER = "ArpRequestThreadPool";

    /**
     * Matches a dotted IPv4 address whose four parts are each 0 to 255, written without leading
     * zeros; find() can still pick it out of a longer line.
     */
    String ipPatternStr =
            "((?:(?:25[0-5]|2[0-4]\\d|"
                    + "((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|"
                    + "((1\\d{2})|([1-9]?\\d))))";

    /**
     * Six hex pairs joined by '/', whitespace or ':'. Both the parsing and the before/after MAC
     * comparison use it.
     */
    String macPatternStr =
            "([0-9a-fA-F]{2})(([/\\s:][0-9a-fA-F]{2}){5})";

    volatile boolean isDetecting = false;

    /**
     * Tasks wait in an unbounded deque and idle workers end after 30 seconds; tasks refused after
     * shutdown are dropped without error.
     */
    ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 20, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<>(), new ArpThreadFactory(),
                    new ThreadPoolExecutor.DiscardPolicy());

    private ArpAttackDetectManager() {
    }

    /**
     * Collects every IP whose MAC equals gateMac as an exact string. An empty or null gateMac
     * gives an empty list, so the callers' size checks then pass.
     */
    private List<String> findIpsLinkToGateMac(HashMap<String, String> arpMap, String gateMac) {
        List<String> ipList = new ArrayList<>();
        if (TextUtils.isEmpty(gateMac)) {
            return ipList;
        }
        for (Map.Entry<String, String> arpItem : arpMap.entrySet()) {
            if (TextUtils.equals(gateMac, arpItem.getValue())) {
                ipList.add(arpItem.getKey());
            }
        }
        return ipList;
    }

    public static ArpAttackDetectManager getInstance() {
        if (manager == null) {
            synchronized (ArpAttackDetectManager.class) {
                if (manager == null) {
                    manager = new ArpAttackDetectManager();
                }
            }
        }
        return manager;
    }

    /**
     * An empty gateway counts as safe, with no refresh and no one-second wait.
     */
    private boolean refreshAndJudgeArpSafety(String gateWay) {
        //三次判断，第一次读取arp列表，第二次重新发送arp刷新列表，第三次读取arp列表，根据前后的arp对比结果，判断是否存在arp的欺骗攻击
        HashMap<String, String> arpMap = readArpCache();
        if (arpMap == null) {
            arpMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(gateWay)) {
            return true;
        }

        String gateMac = arpMap.get(gateWay);
        List<String> ipList = findIpsLinkToGateMac(arpMap, gateMac);
        //尝试找到数个与网关mac地址一致的ip，若超过1个则说明有跟网关同mac地址的设备，判定不安全
        if (ipList.size() > 1) {
            return false;
        }

        // Prompts the other hosts in the range to answer so the kernel table gets fresh entries,
        // then blocks for WAIT_MILLIS so replies can arrive before the second reading. An
        // interrupt only cuts the wait short.
        discoverHosts(gateWay);
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            LogManager.i(TAG, "sleep Interrupted");
        }

        arpMap = readArpCache();
        if (arpMap == null) {
            arpMap = new HashMap<>();
        }
        String gateMacAfterRefresh = arpMap.get(gateWay);
        // Counts the entries in the new table that carry the MAC read before the refresh.
        List<String> ipListAfterRefresh = findIpsLinkToGateMac(arpMap, gateMac);
        if (ipListAfterRefresh.size() > 1) {
            return false;
        }
        // If exactly one IP held that MAC in both readings, it must be the same IP; a different
        // one means the MAC now sits at another address, and the round fails.
        if (ipListAfterRefresh.size() == 1 && ipList.size() == 1) {
            if (!TextUtils.equals(ipList.get(0), ipListAfterRefresh.get(0))) {
                return false;
            }
        }

        //刷新前后，网关ip关联的mac出现了更改，判定不安全
        Pattern macPattern = Pattern.compile(macPatternStr);

        // The two MACs are compared only when both readings have one and both match the full
        // pattern; a gateway missing from either table is not judged here.
        if (!TextUtils.isEmpty(gateMac) && !TextUtils.isEmpty(gateMacAfterRefresh)) {
            Matcher macMatcher = macPattern.matcher(gateMac);
            Matcher macMatcherRef = macPattern.matcher(gateMacAfterRefresh);

            if (macMatcher.matches() && macMatcherRef.matches()) {
                if (!TextUtils.equals(gateMac, gateMacAfterRefresh)) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * The counter runs from 0 to 11, so there are at most 12 rounds, each normally about one
     * second plus the read time. Missing wifi info gives an empty gateway, which makes every round
     * return true at once.
     */
    public boolean arpDetect(Context context) {
        DataWifiInfo wifiInfo =
                MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
        String gateWay = wifiInfo != null ? wifiInfo.getGateway() : "";
        isDetecting = true;
        LogManager.i("ArpAttackDetectManager__arp",
                "start:");
        int i = 0;
        while (true) {
            boolean result = refreshAndJudgeArpSafety(gateWay);
            LogManager.i("ArpAttackDetectManager__arpResult:",
                    "result:" + result);
            // A stop request is seen only between rounds, and the result of the round that just
            // ran is returned.
            if (!isDetecting) {
                return result;
            }
            if (!result) {
                return false;
            }
            if (i > 10) {
                return result;
            }
            i++;
        }

    }


    /**
     * Example: for gateway "a.b.c.1" the prefix is "a.b.c.", and the targets run from a.b.c.2 to
     * a.b.c.254, skipping the gateway itself; .1 and .255 are never sent to. A gateway with no dot
     * gives an empty prefix, so the targets become "2" to "254".
     */
    public void discoverHosts(String gateWay) {
        //keep the gateway address up to and including the last "." e.g. 1.1.1.
        if (gateWay.equals("")) {
            return;
        }
        int ip = 2;
        int lastDivPosition = gateWay.lastIndexOf(".");
        String ipHead = gateWay.substring(0, lastDivPosition + 1);
        while (ip < 255) {
            String ipAddress = ipHead + ip;
            if (!ipAddress.equals(gateWay)) {
                executor.execute(new ArpRequesRunnable(ipAddress));
            }
            ip++;
        }

    }

    /**
     * Each output line adds at most one pair: its first IP-like substring and its first MAC-like
     * substring, and only when both are found. A later line for the same IP overwrites the earlier
     * one. Any IOException returns null, which callers treat as an empty table.
     */
    public HashMap<String, String> readArpCache() {
        HashMap<String, String> arpCache = new HashMap<>();
        Pattern ipPattern = Pattern.compile(ipPatternStr);
        Pattern macPattern = Pattern.compile(macPatternStr);
        InputStream inputStream = null;
        try {
            Process process = Runtime.getRuntime().exec("ip neigh show");
            inputStream = process.getInputStream();
            try (BufferedReader bufferReader =
                         new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String readLine;
                String tempIp;
                String macStr;
                while ((readLine = bufferReader.readLine()) != null) {
                    Matcher ipMatcher = ipPattern.matcher(readLine);
                    if (ipMatcher.find()) {
                        tempIp = ipMatcher.group();
                    } else {
                        tempIp = "";
                    }
                    Matcher macMatcher = macPattern.matcher(readLine);
                    if (macMatcher.find()) {
                        macStr = macMatcher.group();
                    } else {
                        macStr = "";
                    }
                    if (!TextUtils.isEmpty(tempIp) && !TextUtils.isEmpty(macStr)) {
                        arpCache.put(tempIp, macStr);
                    }
                }
            } catch (IOException e) {
                Log.d("readArpCache", "read bufferReader failed");
                return null;
            } finally {
                // The child process is destroyed and its streams are closed whether parsing
                // succeeds or not.
                process.destroy();
                if (inputStream != null) {
                    inputStream.close();
                }
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            Log.d("readArpCache", "IOException");
            return null;
        }

        return arpCache;
    }

    private static class ArpThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named ArpRequestThreadPool_0, _1 and so on; an uncaught exception is
            // only logged.
            Thread thread = new Thread(runnable, THREAD_NAME_HEADER + "_" + threadCounter.getAndIncrement());
            thread.setUncaughtExceptionHandler((thread1, throwable) ->
                    Log.i(TAG, "MyThreadFactory thread exception"));
            return thread;
        }
    }

    /**
     * Only clears the flag, so the call does not wait; arpDetect returns after its current round.
     */
    public void stopArpDetect() {
        isDetecting = false;
        LogManager.i("ArpAttackDetectManager__arp",
                "stop");
    }

}
