/*
 * Runs the system ping or ping6 command against a host and parses each reply line into a
 * FrameData. Each frame is streamed to an optional listener, and the frames are then summarized
 * into a PingReport. ping resolves the host, getPingCommand builds the command line, and execCmd
 * starts the process. getFrameData reads its output line by line, and getPingReport aggregates the
 * frames. The singleton keeps networkCard, pingCount and cancel for every caller, and cancel() may
 * be called from another thread to stop reading. Every failure ends in the one shared
 * invalidReport.
 */
package com.huawei.hms.petalspeed.speedtest.sence.ping;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ping management class
 */
public class ScenePingManager {
    private static final String REGEX_PING_IPV6
        = "64 bytes from ((?:[\\da-fA-F]+::?)+[\\da-fA-F]+): icmp_seq=\\d+ ttl=(\\d+) time=(\\d+\\.?\\d*) ms";
    private static final String REGEX_PING_IPV4
        = "64 bytes from (\\d+\\.\\d+\\.\\d+\\.\\d+): icmp_seq=\\d+ ttl=(\\d+) time=(\\d+\\.?\\d*) ms";

    private static final String TAG = "ScenePingManager";
    private static final ScenePingManager INSTANCE = new ScenePingManager();
    /**
     * Used only to drain each ping process's stderr in handlerErrorAsync. Its five threads serve
     * every caller of the singleton.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Written by cancel() from another thread and read both in the read loop and in execCmd, hence
     * volatile. ping() resets it to false at the start of each run.
     */
    private volatile boolean cancel = false;
    /**
     * Single report returned for every failure: TTL, delay and jitter of -1, an empty IP, loss of
     * 1 and no replies. Failing pings overwrite its exit code.
     */
    private final PingReport invalidReport = new PingReport(-1, -1, "", 1, 0, -1);
    private String networkCard;
    /**
     * Count requested by the latest ping call. getPingReport treats it as the number of packets
     * sent when it computes loss.
     */
    private int pingCount;

    private ScenePingManager() {
    }

    /**
     * Returns null only if the process could not be started. Stdout is read to its end before
     * stderr is drained. When cancel is set, the process is destroyed without waiting, so the
     * report keeps exitCode -1. Otherwise waitFor blocks until ping exits and the exit value is
     * stored.
     */
    private PingReport execCmd(String cmd, boolean isIpv4, PingResultListener listener) {
        PingReport report = null;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStream stream = process.getInputStream();
            report = getFrameData(stream, isIpv4, listener);
            handlerErrorAsync(process.getErrorStream());
        } catch (IOException e) {
            LogManager.w(TAG, "ping: exec command error ", e);
        }

        if (process == null) {
            return null;
        }

        try {
            if (cancel) {
                process.destroy();
                LogManager.i(TAG, "execCmd: ping process destroy");
            } else {
                int exit = process.waitFor();
                process.destroy();
                LogManager.i(TAG, "execCmd: ping process exit value is " + exit);
                if (report != null) {
                    report.setExitCode(exit);
                }
            }
        } catch (InterruptedException e) {
            LogManager.w(TAG, "execCmd: ping process exit exception ", e);
        }
        return report;
    }

    /**
     * Lines without the reply prefix, such as the header and the statistics, are only logged. Each
     * parsed reply goes to the listener at once unless the run was cancelled. An IOException ends
     * reading, but the frames collected so far still reach getPingReport.
     */
    private PingReport getFrameData(InputStream stream, boolean isIpv4, PingResultListener listener) {
        if (stream == null) {
            return invalidReport;
        }

        List<FrameData> frameDataList = new ArrayList<>();
        try (BufferedReader bufferReader = new BufferedReader(
            new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            while (true) {
                // Checked only between lines, so a cancel takes effect once the next line arrives
                // or the stream closes.
                if (cancel) {
                    break;
                }
                String pingResultLine = bufferReader.readLine();
                if (pingResultLine == null) {
                    break;
                }
                if (!pingResultLine.startsWith("64 bytes from")) {
                    LogManager.i(TAG, pingResultLine);
                    continue;
                }

                FrameData frameData = getFrameData(pingResultLine, isIpv4);
                if (frameData != null) {
                    frameDataList.add(frameData);
                    if (listener != null && !cancel) {
                        listener.onProgressResult(frameData);
                    }
                }
            }
        } catch (IOException e) {
            LogManager.w(TAG, "getFrameData: read bufferReader failed", e);
        }
        return getPingReport(frameDataList);
    }

    public static ScenePingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns half the spread between the largest and smallest delay, with the first value seeding
     * both bounds. For example, delays 10, 14 and 12 give (14 - 10) / 2 = 2.
     */
    private long getJitter(long[] delays) {
        long maxValue = 0;
        long minValue = 0;
        for (long delay : delays) {
            if ((maxValue == 0) && (minValue == 0)) {
                minValue = delay;
                maxValue = minValue;
                continue;
            }
            if (maxValue < delay) {
                maxValue = delay;
            } else if (minValue > delay) {
                minValue = delay;
            }
        }
        return (maxValue - minValue) / 2;
    }

    private String getPingCommand(boolean isIpv4, int count, int timeout, String ip) {
        String ping = "ping";
        if (!isIpv4) {
            ping = "ping6";
        }

        if (!TextUtils.isEmpty(networkCard)) {
            return ping + " -I " + networkCard + " -c" + count + " -A -w" + timeout + " " + ip;
        }
        return ping + " -c" + count + " -A -w" + timeout + " " + ip;
    }

    private void handlerErrorAsync(InputStream stream) {
        if (stream == null) {
            return;
        }

        // Waits at most one second for the reader task. On timeout this method returns while the
        // task may still be reading on the pool.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        threadPool.execute(() -> {
            try (BufferedReader errorReader =
                new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String result;
                do {
                    result = errorReader.readLine();
                    LogManager.i(TAG, "ping error " + result);
                } while (result != null);
            } catch (IOException e) {
                LogManager.w(TAG, " exception happened when read ping error inputStream " + e);
            }
            countDownLatch.countDown();
        });

        boolean result;
        try {
            result = countDownLatch.await(1000, TimeUnit.MILLISECONDS);
            if (!result) {
                LogManager.i(TAG, " exception happened when read ping error inputStream timeout");
            }
        } catch (InterruptedException e) {
            LogManager.w(TAG, "exception is handlerErrorAsync", e);
        }
    }

    public void cancel() {
        cancel = true;
    }

    private PingReport getPingReport(List<FrameData> frameDataList) {
        int validSize;
        if ((frameDataList == null) || frameDataList.isEmpty()) {
            return invalidReport;
        }

        // Delays are summed into an int by compound assignment, so each step truncates. For
        // example, 10.4 and then 12.7 give 10 and then 22, an average of 11. Jitter uses each
        // delay rounded to the nearest millisecond. TTL and IP come from the last reply in the
        // list.
        validSize = frameDataList.size();
        int total = 0;
        int ttl = -1;
        String ip = "";
        long[] jitterValue = new long[validSize];
        for (int i = 0; i < frameDataList.size(); i++) {
            if (frameDataList.get(i) == null) {
                validSize--;
                continue;
            }
            total += frameDataList.get(i).delay;
            ttl = frameDataList.get(i).ttl;
            ip = frameDataList.get(i).ip;
            jitterValue[i] = Math.round(frameDataList.get(i).delay);
        }

        int jitter = (int) getJitter(jitterValue);
        if (validSize == 0) {
            return invalidReport;
        }

        int delay = total / validSize;
        // Using the larger of the requested count and the reply count keeps sent at least
        // validSize, so loss stays within 0 to 1. The percentage is computed in integers before it
        // is stored: count 4 with 2 replies gives (4 - 2) * 100 / 4 = 50, then 0.5.
        int sent = Math.max(pingCount, frameDataList.size());
        float loss = (sent - validSize) * 100 / sent;
        loss = loss / 100;
        return new PingReport(ttl, delay, ip, loss, frameDataList.size(), jitter);
    }

    /**
     * Runs a ping without a progress listener and never hands null back to the caller.
     */
    public PingReport ping(String ipOrDomain, int count) {
        if (ipOrDomain == null) {
            return invalidReport;
        }

        PingReport report = ping(ipOrDomain, count, null);
        if (report == null) {
            return invalidReport;
        }
        return report;
    }

    public void setNetworkCard(String netcard) {
        this.networkCard = netcard;
    }

    /**
     * ping 命令
     *
     * @param ipOrDomain ip地址或者域名
     * @param count      次数
     * @param listener   监听
     * @return PingReport
     */
    public PingReport ping(String ipOrDomain, int count, PingResultListener listener) {
        if (ipOrDomain == null) {
            return invalidReport;
        }
        LogManager.i(TAG, "ping domain is not null");

        // Resets per-run state on the singleton, so a cancel() issued before this call has no
        // effect on the new run.
        cancel = false;
        pingCount = count;
        boolean isIpv4 = true;
        String addr = "";
        try {
            // Resolves a domain through DNS. Any address that is not an Inet6Address is pinged
            // with ping, and an IPv6 address with ping6. If resolution fails, addr stays empty and
            // invalidReport is returned.
            InetAddress inetAddress = InetAddress.getByName(ipOrDomain);
            isIpv4 = !(inetAddress instanceof Inet6Address);
            LogManager.i(TAG, "domain is ipv4 " + isIpv4);
            addr = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            LogManager.w(TAG, "ping get address occur UnknownHostException", e);
        }
        if (TextUtils.isEmpty(addr)) {
            return invalidReport;
        }
        String cmd = getPingCommand(isIpv4, count, 3, addr);
        PingReport report = execCmd(cmd, isIpv4, listener);

        if (report == null) {
            return invalidReport;
        }
        int exitCode = report.exitCode;
        // Exit code 0 returns the parsed report. Exit code 159 gets one IPv4 retry with a
        // five-second deadline, and that retry's report is returned whatever its own exit code.
        // Any other code, including -1 after a cancel, ends in invalidReport carrying that code.
        if (exitCode == 0) {
            return report;
        } else if (exitCode == 159) {
            // retry with plain ping on an IPv4 address of the original host and a longer deadline
            String ipv4Addr = isIpv4 ? addr : getIpv4Address(ipOrDomain);
            if (!TextUtils.isEmpty(ipv4Addr)) {
                cmd = getPingCommand(true, count, 5, ipv4Addr);
                report = execCmd(cmd, true, listener);
                if (report != null) {
                    return report;
                }
            }
        }
        invalidReport.setExitCode(exitCode);
        return invalidReport;
    }

    /**
     * Returns the first IPv4 address among all those the host resolves to. It returns an empty
     * string when there is none or resolution fails, and then no retry happens.
     */
    private String getIpv4Address(String host) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            LogManager.w(TAG, "ping get ipv4 address occur UnknownHostException", e);
        }
        return "";
    }

    /**
     * The pattern is compiled on each call, and find matches anywhere in the line. Returns null
     * for a line that does not match, and the caller skips it.
     */
    private FrameData getFrameData(String frameStr, boolean isIpv4) {
        if (isIpv4) {
            Pattern pattern = Pattern.compile(REGEX_PING_IPV4);
            Matcher matcher = pattern.matcher(frameStr);
            if (matcher.find()) {
                String ip;
                String delayStr;
                String ttl;

                ip = matcher.group(1);
                ttl = matcher.group(2);
                delayStr = matcher.group(3);
                LogManager.i(TAG, "pingLineStr==" + frameStr + "    ttl==" + ttl + "     delayStr==" + delayStr);
                int ttlValue = StringUtil.stringToInteger(ttl, 0);
                float delay = StringUtil.stringToFloat(delayStr, 0);
                return new FrameData(ip, ttlValue, delay);
            }
        } else {
            Pattern pattern = Pattern.compile(REGEX_PING_IPV6);
            Matcher matcher = pattern.matcher(frameStr);
            if (matcher.find()) {
                String delayStr;
                String ttl;
                String ip;

                ip = matcher.group(1);
                ttl = matcher.group(2);
                delayStr = matcher.group(3);
                LogManager.i(TAG, "pingLineStr==" + frameStr + "    ttl==" + ttl + "     delayStr==" + delayStr);
                int ttlValue = StringUtil.stringToInteger(ttl, 0);
                float delay = StringUtil.stringToFloat(delayStr, 0);
                return new FrameData(ip, ttlValue, delay);
            }
        }

        return null;
    }
}
