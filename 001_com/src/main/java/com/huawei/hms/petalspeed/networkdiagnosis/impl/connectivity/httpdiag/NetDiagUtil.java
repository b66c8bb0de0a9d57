/*
 * Checks HTTPS reachability of a connectivity-check service and reads application manifest
 * meta-data. getConnectDetail asks a GRS client for up to two base addresses, appends the check
 * path to each, and sends a POST to each in turn until one answers with the success status, timing
 * that request. All requests share one lazily built SSL socket factory cached in a static field,
 * and each connection also gets a strict hostname verifier. Meta-data lookups go through a helper
 * that falls back to an empty bundle whenever the package information cannot be read.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.httpdiag;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class NetDiagUtil {
    public static final String APP_KEY = "DETECT_APP_ID";
    private static final String TAG = NetDiagUtil.class.getSimpleName();

    /**
     * Milliseconds. This is used as both the connect timeout and the read timeout.
     */
    private static final int REQUEST_TIME_OUT = 4500;

    /**
     * Service key passed to the GRS client to look up the base addresses of the check service.
     */
    private static final String DETECT_DOMAIN = "com.huawei.cloud.networkcheck";

    /**
     * Relative path appended to each base address; getDomainList makes sure every base ends with a
     * slash before the two are joined.
     */
    private static final String BASE_URI = "detectserivce/checkConnectivity";

    private static final String CON_METHOD_POST = "POST";
    private static final String CON_APP_NAME = "App-Name";
    private static final String CON_APP_ID = "AppID";
    private static final String CON_AUTH_ID = "App-ID";
    private static final String CON_CONTENT_TYPE = "Content-Type";

    /**
     * 返回从Application中读取的meta-data
     *
     * @param context android上下文
     * @return Bundle
     */
    private static Bundle getBundleFromApp(Context context) {
        // Bundle.EMPTY is kept for a null context, a missing package manager, a failed lookup or
        // absent meta-data, so this method never returns null.
        Bundle bundle = Bundle.EMPTY;
        if (context == null) {
            return bundle;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return bundle;
        }
        try {
            ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                bundle = applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // RuntimeException is caught alongside NameNotFoundException so a failing package
            // manager call degrades to the empty bundle instead of propagating.
            LogManager.w(TAG, "getBundleFromApp fail !!");
        }
        return bundle;
    }

    /**
     * Returns a ResponseInfo whose code and delay both stay -1 when GRS yields no addresses;
     * otherwise the code is the one from the last attempt made.
     */
    public static ResponseInfo getConnectDetail(Context context) {
        ResponseInfo response = new ResponseInfo();
        List<String> domainList = getDomainList(context);
        if (domainList.isEmpty()) {
            return response;
        }
        for (String domain : domainList) {
            URL url;
            String destUrl = domain + BASE_URI;
            try {
                url = new URL(destUrl);
            } catch (MalformedURLException e) {
                // A malformed address is skipped without touching the response, so it keeps the
                // code from any earlier attempt.
                continue;
            }
            // The monotonic clock brackets the whole call, including connection setup and, on the
            // first call, building the socket factory; for example, start 1000 and end 1180 give a
            // delay of 180 ms.
            long startTime = SystemClock.elapsedRealtime();
            int responseCode = requestCommonService(context, url);
            long endTime = SystemClock.elapsedRealtime();
            response.setResponseCode(responseCode);
            // The delay is recorded only on success, so after failed attempts it stays -1 while
            // the code reflects the last address tried.
            if (response.isSuccess()) {
                int delay = (int) (endTime - startTime);
                response.setDelay(delay);
                // The first success ends the loop; the second address is only tried when the first
                // fails.
                break;
            }
        }
        return response;
    }

    /* 从GRS获取检测域名，最多取两个 */
    private static List<String> getDomainList(Context context) {
        // No fields are set on this GrsBaseInfo before the lookup.
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        GrsClient grsClient = new GrsClient(context, grsBaseInfo);
        Map<String, String> synGetGrsUrls = grsClient.synGetGrsUrls(DETECT_DOMAIN);
        List<String> domainList = new ArrayList<>();
        for (Map.Entry<String, String> domainEntry : synGetGrsUrls.entrySet()) {
            // Stops after two entries; which two are kept depends on the iteration order of the
            // returned map, and null values are skipped without counting.
            if (domainList.size() >= 2) {
                break;
            }
            String domain = domainEntry.getValue();
            if (domain == null) {
                continue;
            }
            // A trailing slash is added when missing so that appending BASE_URI starts a new path
            // segment instead of running into the host part.
            if (!domain.endsWith("/")) {
                domain = domain + "/";
            }
            domainList.add(domain);
        }
        return domainList;
    }

    /**
     * 返回从Application中读取的meta-data
     *
     * @param context      android上下文
     * @param metaDataName meta-data名称
     * @param defaultValue 默认值
     * @return meta-data的值，读取不到时返回默认值
     */
    public static String getMetaDataFromApp(Context context, String metaDataName, String defaultValue) {
        // Bundle.getString with a default returns defaultValue when the key is absent, so a
        // missing entry and an unreadable manifest give the same result.
        String value = defaultValue;
        Bundle bundle = getBundleFromApp(context);
        if (bundle != null) {
            value = bundle.getString(metaDataName, defaultValue);
        }
        return value;
    }

    /**
     * Cached factory shared by all requests; it stays null after a failed creation, so the next
     * call tries again.
     */
    private static SSLSocketFactory sslSocketFactory;

    /**
     * 自定义sslSocketFactory
     *
     * @param context 安卓上下文
     * @return SSLSocketFactory
     */
    private static SSLSocketFactory getSSLSocketFactory(Context context) {
        if (sslSocketFactory == null) {
            try {
                sslSocketFactory = SSFCompatiableSystemCA.getInstance(context);
            } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                | KeyManagementException e) {
                LogManager.w(TAG, "getConnectDetail:  sslSocketFactory create fail !!");
                // Returning null leaves the cache unset; requestCommonService turns this into
                // failure code -1.
                return null;
            }
        }
        return sslSocketFactory;
    }

    /**
     * Returns the HTTP status, or -1 when no socket factory is available or an IOException occurs
     * before a status is read.
     */
    private static int requestCommonService(Context context, URL url) {
        SSLSocketFactory sslSocketFactory = getSSLSocketFactory(context);
        if (sslSocketFactory == null) {
            return -1;
        }
        HttpsURLConnection httpsURLConnection = null;
        int responseCode = -1;
        try {
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            // Connect and read are each capped at 4500 ms, so one attempt can block for about 9 s,
            // and a run over two addresses for about twice that.
            httpsURLConnection.setConnectTimeout(REQUEST_TIME_OUT);
            httpsURLConnection.setReadTimeout(REQUEST_TIME_OUT);
            httpsURLConnection.addRequestProperty(CON_APP_NAME, context.getPackageName());
            // 鉴权
            httpsURLConnection.addRequestProperty(CON_AUTH_ID, "appmarket");
            httpsURLConnection.addRequestProperty(CON_APP_ID, "testspeed");
            httpsURLConnection.setRequestMethod(CON_METHOD_POST);
            // The factory and verifier must be set before getResponseCode, which opens the
            // connection.
            httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
            httpsURLConnection.setHostnameVerifier(new StrictHostnameVerifier());
            // 返回的状态码
            responseCode = httpsURLConnection.getResponseCode();
        } catch (IOException exception) {
            LogManager.w(TAG, "error occurred requesting commonServer");
        } finally {
            if (httpsURLConnection != null) {
                // Disconnecting in finally releases the connection whether or not a status was
                // read.
                httpsURLConnection.disconnect();
            }
        }
        return responseCode;
    }
}
