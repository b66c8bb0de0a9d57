/*
 * Performs a traceroute with the system ping command. execute resets the state and calls query,
 * which pings the target with a TTL that starts at 1 and rises by one per hop, up to 30. Each
 * newly seen replying address is stored in traceList and passed to an optional TraceListener. The
 * replying address, the target's resolved address and the round-trip time are parsed from ping's
 * text output; when a hop answers with 100% loss, that hop is pinged directly up to three times to
 * get its time. The walk ends on reaching the target, on an unreachable, invalid or empty result,
 * at TTL 30, or on stop, and each outcome fires a listener callback.
 */
package com.huawei.hms.petalspeed.mobileinfo.utils;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRoute {
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\."
                    + "(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * The lookahead limits the total length to 3 to 255 characters. Each label starts with a
     * letter or digit and has at most 63 characters, and at least one dot is required, so
     * "example.com" matches and "localhost" does not.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile(
            "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");
    private static final String FROM_PING = "From";
    private static final String SMALL_FROM_PING = "from";
    private static final String PING = "PING";
    private static final String TAG = "TraceRoute";
    private static final String PARSE_OPEN_PING = "(";
    private static final String PARSE_CLOSE_PING = ")";
    private static final String TIME_PING = "time=";
    private static final String UNREACHABLE_PING = "100%";
    private static final String DESTINATION_NET_UNREACHABLE = "Unreachable";
    private static final String EXCEED_PING = "exceed";
    /**
     * Delays in milliseconds at or above this value are clamped to it.
     */
    private static final int MAX_DELAY = 460;
    private static final int PING_TRY_AGAIN_COUNT = 3;
    private static final int MAX_TTL = 30;
    private String url;
    private int ttl;
    private String ipToPing;
    /**
     * Counts pings that printed nothing. If all 30 TTL steps are empty, the count reaches MAX_TTL,
     * and the run ends as an invalid domain or IP rather than a timeout.
     */
    private int responseEmptyCount = 0;
    /**
     * isUnreachable, isStop and isDomainOrIpInvalid are end flags that query checks. The first and
     * last are set inside startPingUrl, which has already fired the matching callback.
     */
    private boolean isUnreachable;
    private boolean isStop;
    private boolean isDomainOrIpInvalid = false;
    private TraceListener service;
    private List<TraceResult> traceList = new ArrayList<>();

    public TraceRoute() {

    }

    public TraceRoute(String url) {
        this.url = url;
    }

    public TraceRoute(String url, TraceListener service) {
        this.url = url;
        this.service = service;
    }

    private static boolean isDomainValid(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (!domain.contains(".")) {
            return false;
        }
        Matcher matcher = DOMAIN_PATTERN.matcher(domain);
        boolean b = matcher.matches();
        LogManager.d("TraceRoute", "[isDomainValid] b = " + b);
        return b;
    }

    private static boolean isIpValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher matcher = IPV4_PATTERN.matcher(url);
        boolean b = matcher.matches();
        LogManager.d("TraceRoute", "[isIpValid] b = " + b);
        return b;
    }

    /**
     * Compares IPs case-insensitively. It returns false for an empty list or for a result without
     * an IP, so such results are appended each time they occur.
     */
    private boolean hasIP(List<TraceResult> traceList, TraceResult traceResult) {
        if (traceList == null || traceList.size() == 0 || traceResult == null || StringUtil.isEmpty(
                traceResult.getIp())) {
            return false;
        }
        String ip = traceResult.getIp();
        for (int i = 0; i < traceList.size(); i++) {
            if (ip.equalsIgnoreCase(traceList.get(i).getIp())) {
                return true;
            }
        }
        return false;
    }

    private String parseIpFromPing(String pingResult) {
        String pingStr = "";
        String ip;
        if (pingResult.contains(FROM_PING)) {
            pingStr = FROM_PING;
        }
        if (pingResult.contains(SMALL_FROM_PING)) {
            pingStr = SMALL_FROM_PING;
        }
        if (!TextUtils.isEmpty(pingStr)) {
            int fromPingIndex = pingResult.indexOf(pingStr);
            String extractPingResult = pingResult.substring(fromPingIndex + 5);
            if (extractPingResult.contains(PARSE_OPEN_PING)) {
                int bindexOpen = extractPingResult.indexOf(PARSE_OPEN_PING);
                int bdexClose = extractPingResult.indexOf(PARSE_CLOSE_PING);
                ip = extractPingResult.substring(bindexOpen + 1, bdexClose);
            } else {
                String lineExtract = extractPingResult.substring(0, extractPingResult.indexOf("\n"));
                if (lineExtract.contains(":")) {
                    ip = lineExtract.substring(0, lineExtract.indexOf(":"));
                } else {
                    ip = lineExtract.substring(0, lineExtract.indexOf(" "));
                }
            }
        } else {
            int closeIndex = pingResult.indexOf(PARSE_OPEN_PING);
            int openIndex = pingResult.indexOf(PARSE_CLOSE_PING);
            ip = pingResult.substring(closeIndex + 1, openIndex);
        }
        return ip;
    }

    private String parseIpToPingFromPing(String pingResult) {
        String ip = "";
        if (pingResult.contains(PING)) {
            int bindexOpen = pingResult.indexOf(PARSE_OPEN_PING);
            int bdexClose = pingResult.indexOf(PARSE_CLOSE_PING);
            ip = pingResult.substring(bindexOpen + 1, bdexClose);
        }
        return ip;
    }

    /**
     * Skips the 5 characters of "time=" and reads up to the next space, so "time=12.3 ms" gives
     * "12.3".
     */
    private String parseTimeFromPing(String pingResult) {
        String timeStr = "";
        if (pingResult.contains(TIME_PING)) {
            int indexTime = pingResult.indexOf(TIME_PING);
            String timeSub = pingResult.substring(indexTime + 5);
            timeStr = timeSub.substring(0, timeSub.indexOf(" "));
        }
        return timeStr;
    }

    /**
     * Each hop recurses with ttl one higher, so a full run nests up to 30 calls. The stop flag is
     * checked before the ping is launched, and the unreachable and invalid flags are checked after
     * it.
     */
    private void query() {
        try {
            if (isStop) {
                return;
            }
            TraceResult trace = startPingUrl(url);

            if (isUnreachable) {
                return;
            }
            if (isDomainOrIpInvalid) {
                return;
            }

            // A null trace means this TTL produced no usable hop. The walk moves on, and at the
            // limit the empty-response count decides which callback fires.
            if (trace == null) {
                if (ttl < MAX_TTL) {
                    ttl++;
                    query();
                    return;
                } else {
                    if (responseEmptyCount >= MAX_TTL) {
                        LogManager.i(TAG, "TTL = max ，response empty count = " + MAX_TTL + " ! Domain or ip invalid!");
                        if (service != null) {
                            service.onPingDomainOrIpInvalid(url);
                        }
                    } else {
                        LogManager.i(TAG, "TTL = max ，TraceRoute time out!");
                        if (service != null) {
                            service.onTraceRouteTimeOut();
                        }
                    }
                    return;
                }
            }
            // The reply came from the target's own address. ttl is forced to MAX_TTL, the target
            // hop is added once, and onComplete fires without further recursion.
            if (trace.getIp().equals(ipToPing)) {
                if (ttl <= MAX_TTL) {
                    ttl = MAX_TTL;
                    if (!hasIP(traceList, trace)) {
                        LogManager.d("TraceRoute",
                                "ip == ipToPing and trace.getIp = " + trace.getIp() + " ,TTL = " + ttl);
                        traceList.add(trace);
                        if (service != null) {
                            service.updateList(trace);
                        }
                    }
                }
                LogManager.v(TAG, "TraceRoute complete!");
                if (service != null) {
                    service.onComplete();
                }
            } else {
                // A router that answers at several TTLs is recorded and reported only once.
                if (!hasIP(traceList, trace)) {
                    LogManager.d("TraceRoute", "ip != ipToPing and trace.getIp = " + trace.getIp() + " ,TTL = " + ttl);
                    traceList.add(trace);
                    if (service != null) {
                        service.updateList(trace);
                    }
                }
                if (ttl < MAX_TTL) {
                    ttl++;
                    query();
                    return;
                } else {
                    LogManager.i(TAG, "TTL = max ，TraceRoute time out!");
                    if (service != null) {
                        service.onTraceRouteTimeOut();
                    }
                }
            }

        } catch (IllegalArgumentException | IOException e) {
            LogManager.i(TAG, "launchPing error: " + e.toString());
            if (e instanceof IllegalArgumentException) {
                if (service != null) {
                    service.onTraceRouteException();
                }
            } else {
                LogManager.i(TAG, "catch error,TraceRoute exception!");
                if (service != null) {
                    service.onTraceRouteException();
                }
            }
        }
    }

    private void setUnreachable() {
        isUnreachable = true;
    }

    /**
     * Sends one echo with a 1-second deadline and returns the whole output. It returns null when
     * stopped or when ip is not IPv4, and throws IllegalArgumentException when ping prints
     * nothing.
     */
    private String startPingIP(String ip) throws IllegalArgumentException, IOException {
        String response = null;
        if (isStop) {
            return null;
        }
        if (!isIpValid(ip)) {
            return null;
        }
        String cmd = "ping -c1 -w1 " + ip;

        LogManager.d(TAG, "[startPingIP_]Will launch : " + cmd);

        Process process = Runtime.getRuntime().exec(cmd);
        StringBuilder builder = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            while ((response = reader.readLine()) != null) {
                builder.append(response).append(System.lineSeparator());
            }
        } catch (IOException ex) {
            LogManager.i(TAG, "LaunchPing readLine error:");
        }

        process.destroy();
        if (builder.toString().equals("")) {
            throw new IllegalArgumentException();
        }
        return builder.toString();
    }

    /**
     * Runs one TTL-limited ping and turns its output into a hop result, or returns null to skip
     * this TTL. The delay falls back to the time from launch until the last "From"/"from" line and
     * is replaced by ping's own "time=" value when present.
     */
    private TraceResult startPingUrl(String url) throws IllegalArgumentException, IOException {
        boolean b = isDomainValid(url) || isIpValid(url);
        if (!b) {
            LogManager.i(TAG, "[startPingUrl_]The URL or IP is invalid!");
            isDomainOrIpInvalid = true;
            if (service != null) {
                service.onDomainOrIPInvalid();
            }
            return null;
        } else {
            // Sends one probe with a 1-second deadline at the current TTL; Locale.ENGLISH keeps
            // the digits ASCII in the command.
            String cmd = String.format(Locale.ENGLISH, "ping -c 1 -w 1 -t %d ", ttl);
            LogManager.d(TAG, "[startPingUrl_]Will launch : " + cmd + url + " , ipToPing:" + ipToPing);
            long startTime = System.nanoTime();
            Process process = Runtime.getRuntime().exec(cmd + url);
            StringBuilder builder = new StringBuilder();
            String readLine;
            float elapsedTime = 0;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                while ((readLine = reader.readLine()) != null) {
                    builder.append(readLine).append(System.lineSeparator());
                    if (readLine.contains(FROM_PING) || readLine.contains(SMALL_FROM_PING)) {
                        // Converts nanoseconds to milliseconds: 12,345,678 ns gives 12.345678,
                        // which is rounded below to 12.3.
                        elapsedTime = (float) (System.nanoTime() - startTime) / 1000000;
                        LogManager.i(TAG, "[startPingUrl_]Calculate elapsedTime = " + elapsedTime);
                    }
                }
            } catch (IOException e) {
                LogManager.i(TAG, "[startPingUrl_]LaunchPing readLine error:");
            }
            // The float is converted exactly and rounded half-up to one decimal place.
            BigDecimal decimal = new BigDecimal(elapsedTime);
            elapsedTime = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            process.destroy();

            if (builder.toString().equals("")) {
                LogManager.i(TAG, "[startPingUrl_]Response is empty ！");
                responseEmptyCount++;
                return null;
            }

            String response = builder.toString();
            LogManager.d(TAG, "[startPingUrl_]Ping urlOrIp response is : " + response);

            // ipToPing is overwritten on every call; query compares it with the hop IP to detect
            // arrival.
            ipToPing = parseIpToPingFromPing(builder.toString());
            String ip = parseIpFromPing(response);
            if (response.contains(TIME_PING)) {
                String elapsedTimeStr = parseTimeFromPing(response);
                if (!TextUtils.isEmpty(elapsedTimeStr)) {
                    elapsedTime = Float.parseFloat(elapsedTimeStr);
                }
            }

            // Any "Unreachable" text ends the whole walk: the flag makes query return once this
            // null comes back.
            if (response.contains(DESTINATION_NET_UNREACHABLE)) {
                setUnreachable();
                LogManager.v(TAG, "Target ip is unreachable !");
                if (service != null) {
                    service.onTraceRouteTimeOut();
                }
                return null;
            }

            // With 100% loss and a reply from a host other than the target, that hop is pinged
            // directly up to three times. Each miss fires onPingIpTimeOut, and with no answer the
            // TTL is skipped. An answer replaces response, so the final check below works on the
            // direct ping's output.
            if (response.contains(UNREACHABLE_PING)) {
                if (!ipToPing.equals(ip) && !TextUtils.isEmpty(ip)) {
                    boolean pingHadAnswer = false;
                    for (int reconnectCount = 1; reconnectCount <= PING_TRY_AGAIN_COUNT; reconnectCount++) {
                        String answer = startPingIP(ip);
                        if (TextUtils.isEmpty(answer)) {
                            // startPingIP throws on empty output, so this branch is taken only
                            // when stopping or when the hop IP is not IPv4.
                            return null;
                        }
                        LogManager.d(TAG, "[startPingUrl_]Ping " + ip + " answer is :" + answer);
                        if (answer.contains(TIME_PING)) {
                            response = answer;
                            String elapsedTimeStr = parseTimeFromPing(answer);
                            if (!TextUtils.isEmpty(elapsedTimeStr)) {
                                elapsedTime = Float.parseFloat(elapsedTimeStr);
                            }
                            pingHadAnswer = true;
                        } else {
                            LogManager.d(TAG,
                                    "[startPingUrl_] The " + reconnectCount + " time Ping " + ip + " time out!");
                            if (service != null) {
                                service.onPingIpTimeOut();
                            }
                        }
                        if (pingHadAnswer) {
                            break;
                        }
                    }
                    if (!pingHadAnswer) {
                        return null;
                    }
                }
            }
            // For example, 523.7 truncates to 523, which is at least 460, so the delay becomes
            // 460.
            int tempInt = (int) elapsedTime;
            if (tempInt >= MAX_DELAY) {
                elapsedTime = MAX_DELAY;
            }

            LogManager.i(TAG, "[startPingUrl_]Finally elapsedTime = " + elapsedTime);
            // A lossy reply that mentions "exceed" yields an unsuccessful hop that still carries
            // its IP and time. Other lossy replies give null, and replies without "100%" give a
            // successful hop.
            if (response.contains(UNREACHABLE_PING)) {
                if (response.contains(EXCEED_PING)) {
                    return new TraceResult("", ip, elapsedTime, false);
                }
                LogManager.i(TAG, "[startPingUrl_] Ping result is null ! ");
                return null;
            } else {
                return new TraceResult("", ip, elapsedTime, true);
            }
        }
    }

    /**
     * execute
     *
     * @return List
     */
    public List<TraceResult> execute() {
        // Each run resets the TTL, the flags and the list before starting. The trace runs
        // synchronously, so the caller is blocked for up to about one second per ping.
        ttl = 1;
        isStop = false;
        isUnreachable = false;
        responseEmptyCount = 0;
        isDomainOrIpInvalid = false;
        traceList = new ArrayList<>();
        query();
        return traceList;
    }

    /**
     * stop
     *
     * @return List
     */
    public List<TraceResult> stop() {
        // In-flight pings are not interrupted: the flag is seen only before the next ping is
        // launched. The list returned holds the hops gathered so far.
        isStop = true;
        return traceList;
    }

    /**
     * Called on the thread that runs execute. updateList fires once per newly seen hop; the other
     * methods report how the walk or a direct ping ended.
     */
    public interface TraceListener {
        void updateList(TraceResult result);

        void onComplete();

        void onTraceRouteTimeOut();

        void onTraceRouteException();

        void onPingIpTimeOut();

        void onPingDomainOrIpInvalid(String url);

        void onDomainOrIPInvalid();
    }

    /**
     * One hop of a trace. The shown code always passes "" as ipAddress, ip holds the hop's
     * address, delay is in milliseconds capped at 460, and isSuccessful is false for a hop that
     * answered only with a TTL-exceeded reply.
     */
    public static class TraceResult {

        private String ipAddress;
        private String ip;
        private float delay;
        private boolean isSuccessful;

        /**
         * TraceResult
         *
         * @param ipAddress    String
         * @param ip           String
         * @param delay        float
         * @param isSuccessful boolean
         */
        public TraceResult(String ipAddress, String ip, float delay, boolean isSuccessful) {
            this.ipAddress = ipAddress;
            this.ip = ip;
            this.delay = delay;
            this.isSuccessful = isSuccessful;
        }

        public float getDelay() {
            return delay;
        }

        public String getIp() {
            return ip;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setDelay(float delay) {
            this.delay = delay;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public void setSuccessful(boolean successful) {
            this.isSuccessful = successful;
        }

        @Override
        public String toString() {
            // Returns Object's identity string, not the field values.
            return super.toString();
        }
    }
}
