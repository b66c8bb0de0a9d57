/*
 * Caches query strings returned by the URL service, keyed by each URL's directory path, and
 * appends them to URLs. On a cache miss it fetches the value through UrlPresenter, either
 * asynchronously, with the answer handed to a CallBack through the IView methods, or by blocking
 * in getEncrypUrl(String). Every URL sent is also recorded in time-keyed batches in mOriginalUrls.
 * A background task re-requests any batch older than one hour so the cached values stay fresh.
 */
package com.huawei.genexcloud.speedtest.update;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.http.HttpResponse;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;
import com.huawei.secure.android.common.util.SafeString;

import h.E;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EncrypUrlHelper implements IView<Map<String, String>> {
    private static final String TAG = "EncrypUrlHelper";

    /**
     * 请求url 的时间间隔  ms
     */
    private static final long REQUEST_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * A single thread, so refresher runs never overlap; after shutdownNow, isShutdown lets a run
     * exit at once.
     */
    private ScheduledExecutorService mExecutorService =
            Executors.newScheduledThreadPool(1);

    /**
     * Maps a batch start time (elapsedRealtime ms) to the URLs recorded in that batch. The
     * synchronized wrapper locks on itself, so the explicit synchronized(mOriginalUrls) blocks and
     * single calls such as remove in onSuccess share one lock.
     */
    private Map<Long, List<String>> mOriginalUrls = Collections.synchronizedMap(new HashMap<Long, List<String>>(2));
    /**
     * 回调
     */
    private HashMap<String, CallBack> mCallBacks = new HashMap<>(5);
    /**
     * 加密后的urls
     */
    private HashMap<String, String> mEncryUrls = new HashMap<>(20);
    private UrlPresenter mUrlPresenter;
    /**
     * Key of the current batch; only the constructor and addOriginalUrls set it.
     */
    private long mTime;

    /**
     * Registers one interceptor with EncryptConfig as its OnEncrypUrlHelper and also passes it to
     * b_2.a; calling init again replaces the EncryptConfig entry with a new interceptor.
     */
    public static void init() {
        EncrypUrlInterceptor interceptor = new EncrypUrlInterceptor();
        EncryptConfig.setOnEncrypUrlHelper(interceptor);
        com.liulishuo.okdownload.core.connection.b_2.a(interceptor);
    }

    /**
     * Holder idiom: the instance, and with it the refresh schedule, is created on the first call
     * and only once.
     */
    public static EncrypUrlHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EncrypUrlHelper() {

        mUrlPresenter = new UrlPresenter(this);

        // first run after 5 minutes, then every 5 minutes
        mExecutorService.scheduleWithFixedDelay(new PeriodicUrlRefresher(), 5, 5,
                TimeUnit.MINUTES);
        mTime = SystemClock.elapsedRealtime();
    }

    /**
     * 获取加密的url
     * @param url
     * @param callBack
     */
    public void getEncrypUrl(String url, CallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String encrypInfoByCache = getEncrypInfoByCache(url);
        if (!TextUtils.isEmpty(encrypInfoByCache)) {
            if (callBack != null) {
                callBack.onResult(composeUrl(url, encrypInfoByCache));
            }
            return;
        }
        if (callBack != null) {
            // A second request for the same URL made before the reply arrives replaces the first
            // callback, so the first callback never hears back.
            mCallBacks.put(url, callBack);
        }
        addOriginalUrls(url);
        // The URL doubles as the request key; a normal URL does not parse as a long, so onSuccess
        // treats the reply as a single-URL answer.
        mUrlPresenter.getEncrypUrl(url, url);
    }

    /**
     * Blocking variant: an empty input is returned unchanged, otherwise the query-stripped URL
     * with the service's value appended, or only the stripped URL if no value is found or the call
     * fails.
     */
    public String getEncrypUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        //判断是否能加密的url
        if (!isCanEncryp(originUrl)) {
            return originUrl;
        }
        int index = originUrl.indexOf("?");
        if (index > 0) {
            originUrl = SafeString.substring(originUrl, 0, index);
        }
        String encrypInfoByCache = getEncrypInfoByCache(originUrl);
        if (!TextUtils.isEmpty(encrypInfoByCache)) {
            return composeUrl(originUrl, encrypInfoByCache);
        }
        try {
            E<HttpResponse<Map<String,
                    String>>> execute = mUrlPresenter.getUrlEncrypInfosSyn(originUrl).execute();
            if (execute.a() != null) {
                Map<String, String> data = execute.a().getData();
                if (data != null && !data.isEmpty()) {
                    // Only the first entry with a non-empty key and value is used; it is cached
                    // under its directory path and recorded for refresh.
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            String path = getUrlPath(key);
                            synchronized (mEncryUrls) {
                                mEncryUrls.put(path, value);
                            }
                            addOriginalUrls(key);
                            originUrl = composeUrl(originUrl, value);
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogManager.getInstance().e(TAG, "getEncrypUrl" , e);
        }
        return originUrl;
    }

    private boolean isCanEncryp(String url) {
        return true;
    }

    boolean isShutdown() {
        return mExecutorService.isShutdown();
    }

    /**
     * Adds a URL to the current batch and starts a new batch when the current one is over an hour
     * old or already holds 101 URLs. E.g. with mTime 1,000,000 and now 4,700,000, the gap of
     * 3,700,000 exceeds 3,600,000, so the URL goes under key 4,700,000.
     */
    private void addOriginalUrls(String path) {
        synchronized (mOriginalUrls) {
            long time = SystemClock.elapsedRealtime();
            if (time - mTime > REQUEST_INTERVAL_MS) {
                mTime = time;
            }
            List<String> list = mOriginalUrls.get(mTime);
            if (list == null) {
                list = new ArrayList<>();
                mOriginalUrls.put(mTime, list);
            } else if (list.size() > 100) {
                mTime = time;
                list = new ArrayList<>();
                mOriginalUrls.put(mTime, list);
            }
            // Duplicates are checked only within the current batch, so one URL can sit in several
            // batches.
            if (list.contains(path)) {
                return;
            }
            list.add(path);
        }
    }

    public void shutdownNow() {
        mExecutorService.shutdownNow();
    }

    @Override
    public void onSuccess(String path, Map<String, String> stringStringMap) {
        if (stringStringMap != null && !stringStringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    String urlPath = getUrlPath(key);
                    synchronized (mEncryUrls) {
                        mEncryUrls.put(urlPath, value);
                    }
                    addOriginalUrls(key);
                }
            }
            try {
                long time = Long.parseLong(path);
                if (mOriginalUrls.get(time) == null) {
                    return;
                }
                // Removing the answered batch stops the refresher from sending it again; its URLs
                // were just re-added to the current batch above.
                mOriginalUrls.remove(time);
            } catch (NumberFormatException e) {
                LogManager.getInstance().i(TAG, "path is not time");
                CallBack remove = mCallBacks.remove(path);
                if (remove != null) {
                    // The reply value is looked up by the exact requested URL and appended to that
                    // URL.
                    remove.onResult(composeUrl(path, stringStringMap.get(path)));
                }
            }
        } else {
            // A null or empty map is handled as an error, so a waiting callback still gets its URL
            // back.
            onError(path, null);
        }
    }

    @Override
    public void onFailed(String path, int resultCode, Map<String, String> stringStringMap, String message) {
        onError(path, null);
    }

    @Override
    public void onError(String path, Throwable throwable) {
        CallBack remove = mCallBacks.remove(path);
        if (remove != null) {
            remove.onResult(path);
        }
    }

    /**
     * Joins with '?' only, e.g. "x" and "q" give "x?q"; any query already on originUrl is kept.
     */
    private String composeUrl(String originUrl, String completeUrl) {
        return originUrl + "?" + completeUrl;
    }

    /**
     * 根据url获取缓存中的地址
     */
    private String getEncrypInfoByCache(String url) {
        String urlPath = getUrlPath(url);
        synchronized (mEncryUrls) {
            return mEncryUrls.get(urlPath);
        }
    }

    private String getUrlPath(String url) {
        String path = "";
        try {
            URL parsedUrl = new URL(url);
            String fullPath = parsedUrl.getPath();
            int index = fullPath.lastIndexOf("/");
            if (index != -1) {
                path = SafeString.substring(fullPath, 0, index + 1);
            }
        } catch (MalformedURLException e) {
            LogManager.getInstance().e(TAG, "getUrlPath", e);
            return url;
        }
        return path;
    }

    /**
     * URL 回调接口
     */
    public interface CallBack {
        void onResult(String url);
    }

    private static final class InstanceHolder {
        static final EncrypUrlHelper INSTANCE = new EncrypUrlHelper();
    }

    /**
     * Holds the map lock while scanning, so no batch can be added or removed during the iteration.
     */
    final class PeriodicUrlRefresher implements Runnable {

        @Override
        public void run() {
            if (isShutdown()) {
                return;
            }
            long currTime = SystemClock.elapsedRealtime();
            synchronized (mOriginalUrls) {
                for (Long time : mOriginalUrls.keySet()) {
                    // A batch becomes due once its start key is over an hour old, and with
                    // five-minute runs it is sent within five minutes after that.
                    if (currTime - time > REQUEST_INTERVAL_MS) {
                        List<String> list = mOriginalUrls.get(time);
                        // A missing or empty batch ends the scan, and any later keys wait for the
                        // next run.
                        if (list == null || list.isEmpty()) {
                            break;
                        }
                        // Sends a copy so later additions to this batch don't change the request,
                        // and passes the key as a decimal string that onSuccess parses back.
                        mUrlPresenter.getEncrypUrls(Long.toString(time), new ArrayList<>(list));
                    }
                }
            }
        }
    }
}
