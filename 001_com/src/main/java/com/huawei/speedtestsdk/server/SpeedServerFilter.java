/*
 * Picks the lowest-latency server from a list by timing small HTTP requests with OkHttp.
 * getBestServer hands the list to a new BestServerThread. requestBestServer builds each server's
 * probe URL with getCarrierUrl or getCdnUrl, depending on the server's type, and times it with
 * latencyTest. It keeps the server whose three samples have the smallest sum, using compare, and
 * reports that server through ServerManager.ServerBeanCallBack.
 */
package com.huawei.speedtestsdk.server;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.util.LogUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器过滤类，通过时延过滤出最好的服务器
 */
public class SpeedServerFilter {
    /**
     * 比较两个数组元素之和的大小
     *
     * @param a 第一个数组
     * @param b 第二个数组
     * @return a的总和大于等于b的总和时返回true，否则返回false
     */
    private static boolean compare(long[] a, long[] b) {
        long sumA = 0;
        long sumB = 0;
        // Loops over a.length, so b must be at least as long; latencyTest always returns arrays of
        // length 3.
        for (int i = 0; i < a.length; i++) {
            sumA = sumA + a[i];
            sumB = sumB + b[i];
        }
        // Ties return true, so in requestBestServer a later server with an equal total replaces
        // the earlier one: {20,30,40} and {25,25,40} both sum to 90, and the second wins.
        if (sumA >= sumB) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取最好的服务器
     *
     * @param list 服务器列表
     * @param callBack 回调 {@link ServerManager.ServerBeanCallBack} 回调返回最佳的服务器
     */
    public static void getBestServer(List<ServerBean> list, ServerManager.ServerBeanCallBack callBack) {
        new BestServerThread(list, callBack).start();
    }

    /**
     * 获取运营商的URL
     *
     * @param url 服务器Url
     * @param port 端口号
     * @return url 最终的url地址
     */
    public static String getCarrierUrl(String url, int port) {
        // Every :digits group becomes the given port, and a /speedtest/name.ext path becomes
        // latency.txt with the current time as its query. For example, port 80 turns
        // ...:8080/speedtest/upload.php into ...:80/speedtest/latency.txt?x=<millis>.
        return url.replaceAll("(:\\d+)", ":" + port)
                .replaceAll("(\\/speedtest\\/[a-z]+\\.[a-z]+)",
                        "/speedtest/latency.txt?x=" + System.currentTimeMillis());
    }

    /**
     * 获取CDN URL
     *
     * @param domainName cdn 域名
     * @return url 最终的url地址
     */
    public static String getCdnUrl(String domainName) {
        // CDN probes always use port 80 and a fixed path, whatever ports the bean carries.
        return "http://" + domainName + ":80/download/index.bin";
    }

    /**
     * 服务器时延测试接口
     *
     * @param url 服务器url地址
     * @return 本轮测试时延组，长度为3
     */
    public static long[] latencyTest(String url) {
        long[] latencyArr = new long[3];
        // Four blocking requests run, but iteration 0 is dropped, so slots 0 to 2 hold iterations
        // 1 to 3. Being blocking network calls, they cannot run on Android's main thread.
        for (int i = 0; i < 4; i++) {
            try {
                // Each iteration builds a fresh client with 500 ms connect, read and whole-call
                // limits, so a slow server fails quickly.
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(500L, TimeUnit.MILLISECONDS)
                        .callTimeout(500L, TimeUnit.MILLISECONDS)
                        .readTimeout(500L, TimeUnit.MILLISECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // Timing starts after the client is built, so it covers only creating, executing
                // and closing the call; the response body is never read.
                long start = System.currentTimeMillis();
                Call call = client.newCall(request);
                call.execute().close();
                //测试第一次不用
                if (i != 0) {
                    latencyArr[i - 1] = System.currentTimeMillis() - start;
                }
            } catch (IOException e) {
                if (i != 0) {
                    // A failed request counts as 3600 ms, so a server that fails every timed
                    // attempt sums to 10800. Exceptions other than IOException propagate to the
                    // caller.
                    latencyArr[i - 1] = 3600L;
                }
            }
        }
        LogUtil.logE("SpeedServerFilter", "getBestServer latencyArr=" + Arrays.toString(latencyArr));
        return latencyArr;
    }

    static void requestBestServer(List<ServerBean> list, ServerManager.ServerBeanCallBack callBack) {
        // One-element holder for the current server's samples.
        long[][] latancys = new long[1][];
        String url;
        ServerBean bestServerData = null;
        long[] bestLatancys = null;
        for (ServerBean data : list) {
            if (data.getType() == 0) {
                url = SpeedServerFilter.getCarrierUrl(data.getUrl(), data.getDlport());
            } else {
                url = SpeedServerFilter.getCdnUrl(data.getDomainName());
            }
            try {
                latancys[0] = SpeedServerFilter.latencyTest(url);
                LogUtil.logE("SpeedServerFilter",
                        "getBestServer latencyArr[0]=" + Arrays.toString(latancys[0]));
                // bestLatancys is null only while bestServerData is null, and the short-circuit
                // keeps compare from ever receiving it.
                if (bestServerData == null || SpeedServerFilter.compare(bestLatancys, latancys[0])) {
                    bestLatancys = latancys[0];
                    bestServerData = data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.logE("SpeedServerFilter", "Arrays.toString(bestLatancys)=" + Arrays.toString(bestLatancys));
        }
        // The result is null when the list is empty or every server threw, so callbacks must
        // handle null.
        callBack.callBack(bestServerData);
    }
}
