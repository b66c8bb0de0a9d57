/*
 * Runs the system ping or ping6 command against a host and turns its text output into a
 * PingReport. ping resolves the host, picks the command from the address family, and execCmd
 * starts the process. The error stream is closed and the output is parsed on a shared five-thread
 * pool, while the caller waits up to 5 s for the parse and then for the process to exit. Each
 * reply line is matched by a family-specific pattern into a FrameData. Missing replies are padded
 * as nulls from the transmitted count, so getPingReport can derive loss and average delay. One
 * shared invalid report, with loss 1, is returned for failed runs.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {

    /**
     * The groups are the replying address, the TTL and the time in ms; only lines for 64-byte
     * replies match.
     */
    private static final String REGEX_PING_IPV4 =
        "64 bytes from (\\d+\\.\\d+\\.\\d+\\.\\d+): icmp_seq=\\d+ ttl=(\\d+) time=(\\d+\\.?\\d*) ms";
    private static final String REGEX_PING_IPV6 =
        "64 bytes from ((?::?:?)(?:[\\da-fA-F]+::?)+[\\da-fA-F]+:?:?): icmp_seq=\\d+ ttl=(\\d+) time=(\\d+\\.?\\d*) "
            + "ms";

    private static final String TAG = "PingUtil";
    /**
     * Used both as the -W wait in seconds and, through ping(String), as the packet count.
     */
    private static final int PING_TIMEOUT_SECOND = 3;

    private static PingUtil instance = new PingUtil();

    /**
     * Shared by all callers of the singleton; each ping uses one thread briefly to close the error
     * stream and another to parse the output.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);
    private final Pattern patternIpv4 = Pattern.compile(REGEX_PING_IPV4);
    private final Pattern patternIpv6 = Pattern.compile(REGEX_PING_IPV6);
    /**
     * Returned for unresolved hosts, runs with no parsed replies and failed runs; its fields also
     * supply the -1 fallbacks when a TTL or time cannot be parsed.
     */
    private final PingReport invalidReport = new PingReport(-1, -1, "", 1);

    private PingUtil() {
    }

    private PingReport getFrameData(InputStream inputStream, boolean isIpv4) {
        List<FrameData> frameList = new ArrayList<>();
        int sent = 0;
        try (BufferedReader bufferedReader =
            new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String string;
            while ((string = bufferedReader.readLine()) != null) {
                // The first token of the summary line is the number of packets sent, so '3 packets
                // transmitted, 2 received' gives 3; a parse failure gives 0.
                if (string.contains("packets transmitted")) {
                    String trimmed = string.trim();
                    int end = trimmed.indexOf(' ');
                    sent = StringUtil.stringToInteger(end > 0 ? trimmed.substring(0, end) : trimmed, 0);
                }
                // Only reply lines go on to the pattern; headers and statistics lines are skipped
                // here.
                if (!string.startsWith("64 bytes from")) {
                    continue;
                }
                // 解析每一条ping命令成功的数据
                FrameData frameData = getFrameData(string, isIpv4);
                if (frameData != null) {
                    frameList.add(frameData);
                }
            }
        } catch (IOException e) {
            LogManager.d(TAG, "getFrameData: read bufferReader failed");
        }
        // Pads with nulls up to the sent count so each lost packet counts toward loss, e.g. sent 3
        // with two replies gives [a, b, null]; with no parsed reply the list stays empty and the
        // invalid report results.
        while (!frameList.isEmpty() && frameList.size() < sent) {
            frameList.add(null);
        }
        return getPingReport(frameList);
    }

    public static PingUtil getInstance() {
        return instance;
    }

    private String getPingCommand(boolean isIpv4, int cout, int wtime, String ip) {
        // ping6 is chosen for IPv6; -c sets the count, -A the adaptive mode and -W the wait in
        // seconds, so count 3 and wait 3 for an IPv4 target give 'ping -c3 -A -W3 ' followed by
        // the address.
        String commandHead = isIpv4 ? "ping" : "ping6";
        return commandHead + " -c" + cout + " -A -W" + wtime + " " + ip;
    }

    private PingReport getPingReport(List<FrameData> frameList) {
        if (frameList == null || frameList.isEmpty()) {
            return invalidReport;
        }
        // Starts from the full size and drops one per null, so validCount ends as the number of
        // parsed replies.
        int validCount = frameList.size();
        int ttl = -1;
        int delay = 0;
        String targetIp = "";
        for (FrameData frameData : frameList) {
            if (frameData == null) {
                validCount--;
                continue;
            }
            // The compound assignment narrows to int after each addition, so times 12.7 and 13.5
            // sum to 25 rather than 26.2; TTL and address come from the last parsed reply.
            delay += frameData.delay;
            ttl = frameData.ttl;
            targetIp = frameData.ip;
        }
        if (validCount == 0) {
            return invalidReport;
        }
        int averageDelay = delay / validCount;
        // Integer arithmetic: 3 entries with 2 replies gives (3 - 2) * 100 / 3 = 33, so a loss of
        // 0.33; the average delay 25 / 2 is likewise truncated to 12.
        int loss = (frameList.size() - validCount) * 100 / frameList.size();
        float over = loss / 100.0f;
        return new PingReport(ttl, averageDelay, targetIp, over);
    }

    private void handlerErrorAsync(InputStream inputStream) {
        threadPool.execute(() -> {
            try {
                // The error stream is only closed, never read.
                inputStream.close();
            } catch (IOException e) {
                LogManager.d(TAG, " exception happened when closing ping  error inputStream ");
            }
        });
    }

    private PingReport handlerInputStreamAsync(InputStream inputStream, boolean isIpv4) {
        AtomicReference<PingReport> atomicReference = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        threadPool.execute(() -> {
            atomicReference.set(getFrameData(inputStream, isIpv4));
            latch.countDown();
        });
        try {
            // If parsing takes longer than 5 s the reference is still empty and null is returned,
            // while the pool task keeps running.
            boolean await = latch.await(5000L, TimeUnit.MILLISECONDS);
            LogManager.d(TAG, "handlerInputStreamAsync: success : " + await);
        } catch (InterruptedException e) {
            LogManager.d(TAG, "handlerInputStreamAsync: wait failed");
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
        return atomicReference.get();
    }

    /**
     * Returns null when the process cannot start; otherwise it waits for the process to exit and
     * stores the exit status on the parsed report, which is null if parsing timed out.
     */
    public PingReport execCmd(String command, boolean isIpv4) {
        Process process = null;
        PingReport pingReport = null;
        try {
            process = Runtime.getRuntime().exec(command);
            handlerErrorAsync(process.getErrorStream());
            pingReport = handlerInputStreamAsync(process.getInputStream(), isIpv4);
        } catch (IOException e) {
            LogManager.e(TAG, "ping:  error ");
        }
        if (process == null) {
            return null;
        }
        try {
            int status = process.waitFor();
            if (pingReport != null) {
                pingReport.setExitCode(status);
            }
        } catch (InterruptedException e) {
            LogManager.i(TAG, "execCmd: ping process exit exception ");
            Thread.currentThread().interrupt();
        }
        return pingReport;
    }

    public PingReport ping(String url) {
        if (url == null) {
            return invalidReport;
        }
        // The timeout constant is passed as the count, so this sends three echo requests.
        PingReport pingReport = ping(url, PING_TIMEOUT_SECOND);
        return pingReport == null ? invalidReport : pingReport;
    }

    PingReport ping(String url, int count) {
        if (url == null) {
            return invalidReport;
        }
        boolean isIpv4 = true;
        String ip = "";
        try {
            // Resolving here picks between ping and ping6 and gives a literal address to pass to
            // the command; an unresolvable host leaves ip empty and yields the invalid report.
            InetAddress inetAddress = InetAddress.getByName(url);
            isIpv4 = !(inetAddress instanceof Inet6Address);
            ip = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            LogManager.w(TAG, "ping get address occur UnknownHostException");
        }
        if (TextUtils.isEmpty(ip)) {
            return invalidReport;
        }
        PingReport pingReport = execCmd(getPingCommand(isIpv4, count, PING_TIMEOUT_SECOND, ip), isIpv4);
        if (pingReport == null) {
            return invalidReport;
        }
        // Only exit code 0 is accepted directly; any other code except 159 yields the invalid
        // report.
        if (pingReport.exitCode == 0) {
            return pingReport;
        }
        if (pingReport.exitCode == 159) {
            // Bad system call : may need try ping url not ip
            pingReport = execCmd(getPingCommand(true, count, PING_TIMEOUT_SECOND + 2, url), true);
            if (pingReport != null) {
                return pingReport;
            }
        }
        return invalidReport;
    }

    private FrameData getFrameData(String string, boolean isIpv4) {
        Pattern pattern = isIpv4 ? patternIpv4 : patternIpv6;
        Matcher matcher = pattern.matcher(string);
        FrameData frameData = null;
        if (matcher.find()) {
            String ip = matcher.group(1);
            String ttlString = matcher.group(2);
            String timeString = matcher.group(3);
            // An unparsable TTL or time falls back to -1, taken from the invalid report.
            int ttl = StringUtil.stringToInteger(ttlString, invalidReport.ttl);
            float time = StringUtil.stringToFloat(timeString, invalidReport.delay);
            frameData = new FrameData(ip, ttl, time);
        }
        return frameData;
    }

    /**
     * One parsed reply line: the replying address, the TTL and the round-trip time in ms.
     */
    static class FrameData {
        String ip;
        int ttl;

        FrameData(String ip, int ttl, float delay) {
            this.ip = ip;
            this.ttl = ttl;
            this.delay = delay;
        }

        float delay;
    }
}
