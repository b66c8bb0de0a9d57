/*
 * Wraps the xUtils HTTP stack as a FaqRequest: it builds RequestParams from the request's URL,
 * headers, JSON body, form fields and files, picks a callback class from the result type and cache
 * mode, and runs an HttpTask either asynchronously (start) or on the calling thread (startSync).
 * The task is kept only through a WeakReference, so cancel, isCancelled and isFinished act on it
 * only while it is still reachable, and createHttpTask reuses it rather than building a second
 * one. Callbacks parse string bodies through FaqIResultParser, deliver the result to the
 * FaqRequestManager.Callback, and report timing and failures to FaqTrack and HiAnalyticsUtils. The
 * debug and consumer flags are static, so the last three-argument constructor call sets them for
 * every instance.
 */
package com.huawei.phoneservice.faq.base.network;

import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.phoneservice.faq.base.tracker.FaqTrack;
import com.huawei.phoneservice.faq.base.tracker.HiAnalyticsUtils;
import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.faq.base.util.FaqRegexMatches;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.FaqUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.cache.LruDiskCache;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.http.app.DefaultParamsBuilder;
import org.xutils.http.app.HttpRetryHandler;
import org.xutils.http.loader.Loader;
import org.xutils.http.loader.LoaderFactory;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

public class FaqXUtilsRequest<T> extends FaqRequest<T> {
    /**
     * Sub-folder name appended to the cache directory to form DOWNLOAD_DIR.
     */
    private static final String CACHE_DIR = "picCache";

    private static final String CACHE_FOLDER_NAME = "xutils_cache";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, applied as the disk cache size on every RequestParams
     * built here.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Computed once when the class loads, from x.app(), so the xUtils application must already be
     * set by then; null when the cache directory is null or does not exist.
     */
    public static final String DOWNLOAD_DIR = getCompressFolder();

    /**
     * Download/FeedbackDownload under the cache directory, created when the class loads; null if
     * it is absent and mkdirs fails.
     */
    public static final File DOWNLOAD_DIR_XUTILS = getDownloadFolder();

    /**
     * Shared by every request. A SocketException is retried while retriedTimes is at most
     * maxRetryCount, so with the count of 2 set in createRequestParams a value of 3 stops;
     * blacklisted exception classes stop at once; any other exception goes to the default xUtils
     * rule.
     */
    private static final HttpRetryHandler sRetryHandler = new HttpRetryHandler() {
        @Override
        public boolean canRetry(UriRequest request, Throwable e, int retriedTimes) {
            if (e instanceof SocketException) {
                if (retriedTimes > maxRetryCount) {
                    LogUtil.d(request.toString());
                    LogUtil.d("The Max Retry times has been reached!");
                    return false;
                } else if (blackList.contains(e.getClass())) {
                    LogUtil.d(request.toString());
                    LogUtil.d("The Exception can not be retried.");
                    return false;
                } else {
                    return true;
                }
            } else {
                return super.canRetry(request, e, retriedTimes);
            }
        }
    };

    private static final String TAG = "XUtilsRequest";

    /**
     * Static: written by the three-argument constructor and read by every instance when building
     * params.
     */
    private static boolean isConsumerConfig;

    private static boolean isDebugConfig;

    /**
     * Weak, so holding the request object does not by itself keep a finished task alive.
     */
    private WeakReference<HttpTask<T>> mTask;

    /**
     * Only builds the path string <filesDir>/picCache; the folder itself is not created here.
     */
    private static String createCompressFolder(File filesDir) {
        if (filesDir == null || !filesDir.exists()) {
            return null;
        }
        File file = new File(filesDir.toString() + File.separator + CACHE_DIR);
        return file.toString();
    }

    /**
     * Reuses the folder when it is already a directory, otherwise tries mkdirs and returns null on
     * failure.
     */
    private static File createSubFolder(File filesDir, String subFolderName) {
        if (filesDir == null || !filesDir.exists()) {
            return null;
        }
        File result =
                new File(filesDir, Environment.DIRECTORY_DOWNLOADS + File.separator + "FeedbackDownload");
        if (result.isDirectory()) {
            return result;
        }
        if (result.mkdirs()) {
            return result;
        } else {
            return null;
        }
    }

    private static String getCompressFolder() {
        File file = getFileFolder();
        return createCompressFolder(file);
    }

    private static File getDownloadFolder() {
        File file = getFileFolder();
        return createSubFolder(file, Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Below Android N (API 24) the external cache directory is used, which can be null when shared
     * storage is unavailable; from N on the internal cache directory is used.
     */
    private static File getFileFolder() {
        ContextWrapper context = x.app();
        File cacheFolder = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cacheFolder = context.getExternalCacheDir();
        } else {
            cacheFolder = context.getCacheDir();
        }
        return cacheFolder;
    }

    private HttpTask<T> getHttpTask() {
        HttpTask<T> task = null;
        if (mTask != null) {
            task = mTask.get();
        }
        return task;
    }

    FaqXUtilsRequest(String url) {
        super(url);
    }

    /**
     * Overwrites the static flags, which changes the timeout and TLS setup for all later requests,
     * not just this one.
     */
    FaqXUtilsRequest(String url, boolean isDebug, boolean isConsumer) {
        super(url);
        isDebugConfig = isDebug;
        isConsumerConfig = isConsumer;
    }

    @Override
    public synchronized void cancel() {
        // No-op when no task was created yet or it has been collected.
        HttpTask task = getHttpTask();
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Returns the still-reachable task if there is one, so a second start or startSync reuses it
     * and the callback argument is then ignored.
     */
    private HttpTask<T> createHttpTask(FaqRequestManager.Callback<T> callback) {
        HttpTask<T> task = getHttpTask();
        if (task != null) {
            return task;
        }
        RequestParams params = createRequestParams();

        // File downloads never use the cache. The file name comes from params.toString() through
        // MD5.md5, so identical requests share one file under DOWNLOAD_DIR.
        if (mResultType == File.class) {
            useCache(false);
            try {
                params.setSaveFilePath(new File(DOWNLOAD_DIR, MD5.md5(params.toString())).getCanonicalPath());
            } catch (IOException e) {
                FaqLogger.e(TAG, e.getMessage());
            }
            params.setAutoRename(true);
            params.setAutoResume(true);
        }
        // startSync passes null; a no-op callback keeps resultCallback non-null, since
        // XCallback.onSuccess drops the result when resultCallback is null.
        if (callback == null) {
            callback = new FaqRequestManager.Callback<T>() {
                @Override
                public void onResult(Throwable error, T result) {

                }
            };
        }
        // The choice is ordered: a File result always gets FileXCallback, even when caching was
        // requested; only non-file types look at the cache mode.
        XCallback callbackToUse = null;
        if (mResultType == File.class) {
            callbackToUse = new FileXCallback((FaqRequestManager.Callback<File>) callback,
                    progressCallback, isLogUpload, params, mResultParser);
        } else if (mCacheMode.useCache()) {
            callbackToUse = new CachableJsonXCallback<T>(mCacheMode, mResultType,
                    mResultParser, callback, progressCallback, mUrl, mJsonParam, isLogUpload);
        } else {
            callbackToUse = new JsonXCallback<T>(mResultType, mResultParser, callback,
                    progressCallback, mUrl, mJsonParam, isLogUpload);
        }
        // Shares the request's cancel state so that XCallback.isCancelled reflects cancellation
        // made through the request.
        callbackToUse.setCanceller(cancelState);
        task = new HttpTask<T>(params, callbackToUse, callbackToUse);
        // Must follow task creation: onSuccess reads the task through this reference and returns
        // early when it is null, so without this step no success would ever be delivered.
        callbackToUse.setRequest(task);
        mTask = new WeakReference<HttpTask<T>>(task);
        return task;
    }

    private RequestParams createRequestParams() {
        RequestParams params = getRequestParams();

        // Only debug builds get the 30 000 ms connect timeout; otherwise the xUtils default stays.
        if (isDebugConfig) {
            params.setConnectTimeout(30 * 1000);
        }
        params.setCacheDirName(CACHE_FOLDER_NAME);
        params.setCacheSize((long) CACHE_SIZE);
        params.setCancelFast(false);
        params.setMaxRetryCount(2);
        params.setHttpRetryHandler(sRetryHandler);
        // A negative mCacheMaxAge leaves the xUtils default max age.
        if (mCacheMaxAge >= 0) {
            params.setCacheMaxAge(mCacheMaxAge);
        }
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            params.setHeader(entry.getKey(), entry.getValue());
        }

        // A JSON body takes precedence: when mJsonParam is set, mPostParams and mFileParams are
        // not sent.
        if (mJsonParam != null) {
            params.setAsJsonContent(true);
            params.setBodyContent(mJsonParam);
        } else {
            for (Map.Entry<String, String> entry : mPostParams.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            for (File file : mFileParams) {
                // Every file goes under the same part name "file"; the content type is added only
                // when one was given.
                if (TextUtils.isEmpty(contentType)) {
                    params.addBodyParameter("file", file);
                } else {
                    params.addBodyParameter("file", file, contentType);
                }
            }
        }
        // An explicit method name wins over the body-based choice and also drops the lang and
        // country parameters; HttpMethod.valueOf throws IllegalArgumentException for a name that
        // is not a constant.
        if (!TextUtils.isEmpty(methodUpload)) {
            params.setMethod(HttpMethod.valueOf(methodUpload));
            params.removeParameter("lang");
            params.removeParameter("country");
        } else {
            // POST when there is any JSON body, form field or file; e.g. a request with only
            // headers goes out as GET.
            boolean canPost = mJsonParam != null || !mPostParams.isEmpty()
                    || !mFileParams.isEmpty();
            if (canPost) {
                params.setMethod(HttpMethod.POST);
            } else {
                params.setMethod(HttpMethod.GET);
            }
        }
        return params;
    }

    @Override
    public synchronized boolean isCancelled() {
        HttpTask task = getHttpTask();
        return task != null && task.isCancelled();
    }

    @Override
    public synchronized boolean isFinished() {
        if (mTask == null) {
            return false;
        }
        HttpTask task = getHttpTask();
        return task != null && task.isFinished();
    }

    @Override
    public T loadFromCache() {
        RequestParams params = createRequestParams();
        String cacheKey = params.getCacheKey();
        // When params.getCacheKey() gives an empty value, params.toString() is used as the key.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = params.toString();
        }

        // The directory name is "xutils_cache", set in createRequestParams.
        LruDiskCache diskCache = LruDiskCache.getDiskCache(params.getCacheDirName());
        DiskCacheEntity diskCacheEntity = diskCache.get(cacheKey);
        T diskCacheValue = null;
        if (diskCacheEntity != null) {
            Loader<?> loader = LoaderFactory.getLoader(mResultType == File.class
                    ? File.class : String.class);
            loader.setParams(params);
            try {
                Object obj = loader.loadFromCache(diskCacheEntity);
                if (obj instanceof String) {
                    diskCacheValue = (T) JsonXCallback.parse(mResultParser, mResultType,
                            (String) obj, isLogUpload);
                } else {
                    diskCacheValue = (T) obj;
                }
            } catch (Throwable e) {
                FaqLogger.e(TAG, "Failed to load from cache", e);
            }
        }

        return diskCacheValue;
    }

    /**
     * Consumer, non-debug builds get a params builder that supplies SecureSSLSocketFactory; if
     * getInstance throws, the error is logged and the builder returns null for the factory.
     */
    private RequestParams getRequestParams() {
        RequestParams params;
        if (isConsumerConfig && !isDebugConfig) {
            params = new RequestParams(mUrl, new DefaultParamsBuilder() {
                @Override
                public SSLSocketFactory getSSLSocketFactory() {
                    SecureSSLSocketFactory socketFactory = null;
                    try {
                        socketFactory = SecureSSLSocketFactory.getInstance(x.app());
                        FaqLogger.d(TAG, "createRequestParams with SecureSSLSocketFactory");
                    } catch (IOException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (NoSuchAlgorithmException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (CertificateException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (KeyStoreException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (IllegalAccessException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (KeyManagementException e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    } catch (Exception e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    }
                    return socketFactory;
                }
            }, null, null);
        } else {
            params = new RequestParams(mUrl);
        }
        return params;
    }

    /**
     * Buckets a duration in ms for analytics, upper bounds inclusive: 300 gives "0-300ms", 450
     * gives "300-500ms", 3000 gives "1000-3000ms", and anything above 3000 or below 0 falls to the
     * last label.
     */
    private static String getHttpRequestTimeDes(long time) {
        if (time >= 0L && time <= 300L) {
            return "0-300ms";
        } else if (time > 300L && time <= 500L) {
            return "300-500ms";
        } else if (time > 500L && time <= 1000L) {
            return "500-1000ms";
        } else if (time > 1000L && time <= 3000L) {
            return "1000-3000ms";
        } else {
            return "大于3000ms";
        }
    }

    @Override
    public void start(FaqRequestManager.Callback<T> callback) {
        HttpTask<T> requestTask = createHttpTask(callback);
        x.task().start(requestTask);
    }

    @Override
    public T startSync() throws Throwable {
        // Forced before the task is built, so the callback is not chosen from an earlier cache
        // mode; an already existing task is still reused as is.
        cacheMode(CacheMode.NETWORK_ONLY);
        HttpTask<T> requestTask = createHttpTask(null);
        // A String result is the raw body and is parsed here; any other object is returned
        // unchanged.
        Object result = x.task().startSync(requestTask);
        T syncResult;
        if (result instanceof String) {
            syncResult = (T) JsonXCallback.parse(mResultParser, mResultType, (String) result,
                    isLogUpload);
        } else {
            syncResult = (T) result;
        }
        return syncResult;
    }

    /**
     * Connects xUtils cache hooks to FaqRequest.CacheMode. onCache records a hit and the cached
     * body; the later network result, an error or a miss then decides whether that body is
     * delivered.
     */
    private static class CachableJsonXCallback<T> extends JsonXCallback<T> implements Callback.ProxyCacheCallback<String> {
        private boolean cacheHitted = false;
        protected FaqRequest.CacheMode cacheMode;
        protected String cachedResult = null;

        CachableJsonXCallback(FaqRequest.CacheMode cacheMode,
                              Type resultType,
                              FaqIResultParser resultParser,
                              FaqRequestManager.Callback<T> resultCallback,
                              FaqRequestManager.ProgressCallback progressCallback, String mUrl, String mRequestParameter,
                              boolean isLogUpload) {
            super(resultType, resultParser, resultCallback, progressCallback, mUrl, mRequestParameter, isLogUpload);
            this.cacheMode = cacheMode;
        }

        /**
         * With NETWORK_ELSE_CACHE a network error is turned into a success carrying the cached
         * body; clearing cachedResult first means it is delivered at most once.
         */
        @Override
        public void onError(Throwable error, boolean isCallbackError) {
            if (cacheMode == FaqRequest.CacheMode.NETWORK_ELSE_CACHE && cachedResult != null) {
                String result = cachedResult;
                cachedResult = null;
                isCache = true;
                onSuccess(result);
            } else {
                super.onError(error, isCallbackError);
            }
        }

        @Override
        public boolean onlyCache() {
            // For CACHE_THEN_NETWORK with no hit, onSuccess(null) reports the miss; handleResult
            // then sees null for both result and cachedResult.
            if (!cacheHitted && cacheMode == CacheMode.CACHE_THEN_NETWORK) {
                isCache = true;
                onSuccess(null); // cache miss
            }
            // True only for CACHE_ONLY, telling xUtils not to go to the network.
            return cacheMode == FaqRequest.CacheMode.CACHE_ONLY;
        }

        @Override
        protected FaqRequestResult<T> handleResult(FaqRequestManager.Callback<T> resultCallback, String result) {
            // A null network result falls back to the cached body and marks the delivery as from
            // cache, so onSuccess skips the timing report.
            if (result == null && cachedResult != null) {
                isCache = true;
            }
            return super.handleResult(resultCallback, result == null ? cachedResult : result);
        }

        @Override
        public boolean onCache(String result) {
            cacheHitted = true;
            cachedResult = result;
            // CACHE_THEN_NETWORK delivers the cached body at once; the network result may follow
            // as a second delivery.
            if (cacheMode == FaqRequest.CacheMode.CACHE_THEN_NETWORK) {
                isCache = true;
                onSuccess(result);
            }
            // Whether the cached body counts as usable depends on whether the mode always needs
            // the network.
            return !cacheMode.alwaysUseNetwork();
        }
    }

    /**
     * Inner (non-static) class; empty URL and request strings are passed up, so its logs and
     * analytics carry no URL.
     */
    private class FileXCallback extends XCallback<File, File> {
        private final RequestParams xparams;

        private final FaqIResultParser resultParser;

        FileXCallback(FaqRequestManager.Callback<File> resultCallback,
                      FaqRequestManager.ProgressCallback progressCallback,
                      boolean isLoadUpload, RequestParams xparams,
                      FaqIResultParser resultParser) {
            super(File.class, resultCallback, progressCallback, "", "", isLoadUpload);
            this.xparams = xparams;
            this.resultParser = resultParser;
        }

        public Object parse(FaqIResultParser resultParser,
                            Type resultType,
                            String result,
                            boolean isLogUpload) throws Throwable {
            return resultParser.parse(resultType, result, isLogUpload);
        }

        /**
         * The server response from xparams.getSaveFilePath() is parsed only so that an error can surface; its
         * value is discarded. The file is delivered only when parsing does not throw.
         */
        @Override
        protected FaqRequestResult<File> handleResult(FaqRequestManager.Callback<File> resultCallback,
                                                      File file) {
            try {
                parse(resultParser, resultType, xparams.getSaveFilePath(), isLogUpload);
            } catch (Throwable e) {
                // onError already passes the error to resultCallback; the returned error also
                // makes onSuccess skip the success timing report.
                onError(e, false);
                return new FaqRequestResult<>(null, e);
            }
            resultCallback.onResult(null, file);


            return new FaqRequestResult<>(file, null);
        }
    }

    /**
     * Loads the body as a String and parses it into the requested type with FaqIResultParser.
     */
    private static class JsonXCallback<T> extends XCallback<String, T> {
        private final FaqIResultParser resultParser;

        JsonXCallback(Type resultType,
                      FaqIResultParser resultParser,
                      FaqRequestManager.Callback<T> resultCallback,
                      FaqRequestManager.ProgressCallback progressCallback, String mUrl, String mRequestParameter,
                      boolean isLogUpload) {
            super(resultType, resultCallback, progressCallback, mUrl, mRequestParameter, isLogUpload);
            this.resultParser = resultParser;
        }

        /**
         * Static so loadFromCache and startSync can parse a body without a callback instance.
         */
        public static Object parse(FaqIResultParser resultParser,
                                   Type resultType,
                                   String result,
                                   boolean isLogUpload) throws Throwable {
            return resultParser.parse(resultType, result, isLogUpload);
        }

        @Override
        public Type getLoadType() {
            return String.class;
        }

        @Override
        protected FaqRequestResult<T> handleResult(FaqRequestManager.Callback<T> resultCallback,
                                                   String result) {
            Object parseResult = null;
            try {
                // A parse failure is sent to onError, so the caller's callback gets the error
                // instead of a value.
                parseResult = parse(resultParser,resultType, result, isLogUpload);
            } catch (Throwable e) {
                onError(e, false);
                return new FaqRequestResult<>(null, e);
            }
            resultCallback.onResult(null, (T) parseResult);
            return new FaqRequestResult<>((T) parseResult, null);
        }
    }

    /**
     * T is the type xUtils loads, R the type delivered to the caller's callback. Subclasses only
     * supply handleResult; logging, progress, timing and analytics live here.
     */
    private abstract static class XCallback<T, R> implements Callback.TypedCallback<T>, Callback.ProgressCallback<T>, Callback.Cancelable {
        protected final Type resultType;
        protected final FaqRequestManager.Callback<R> resultCallback;
        protected FaqRequest.ICancelStateChecker canceler;
        protected final FaqRequestManager.ProgressCallback progressCallback;
        protected WeakReference<HttpTask<T>> request;
        protected String mUrl = "";
        /**
         * Set by subclasses right before a cache-sourced onSuccess and reset at the end of
         * onSuccess; while true, success timing is not reported.
         */
        protected boolean isCache = false;
        private String mRequestParameter = "";
        /**
         * Set in onStarted and used to compute elapsed time in onSuccess and onError.
         */
        private long mRequestTime;
        protected boolean isLogUpload;

        private final String netWorkType;

        XCallback(Type resultType,
                  FaqRequestManager.Callback<R> resultCallback,
                  FaqRequestManager.ProgressCallback progressCallback, String mUrl, String mRequestParameter,
                  boolean isLogUpload) {
            this.resultType = resultType;
            this.resultCallback = resultCallback;
            this.progressCallback = progressCallback;
            this.mUrl = mUrl;
            this.mRequestParameter = mRequestParameter;
            this.isLogUpload = isLogUpload;
            // Captured once when the callback is built, not when the response arrives.
            netWorkType = FaqUtil.isWifi(x.app()) ? "wifi" : "mobile";
        }

        public void setCanceller(FaqRequest.ICancelStateChecker checker) {
            this.canceler = checker;
        }

        public void setRequest(HttpTask<T> task) {
            if (task != null) {
                request = new WeakReference<HttpTask<T>>(task);
            }
        }

        @Override
        public Type getLoadType() {
            return resultType == null ? String.class : resultType;
        }

        @Override
        public boolean isCancelled() {
            // xUtils checks cancellation through the callback; this defers to the request's cancel
            // state, and cancel below does nothing itself.
            return canceler != null && canceler.isCancelled();
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onError(Throwable error, boolean isCallbackError) {
            // Only the shortened URL and the message with IP addresses masked by encryptIP reach
            // the print log; the debug log line below holds the full values.
            FaqLogger.print(TAG, "onError url : " + getUrl(mUrl) + "Request Error " + FaqRegexMatches.encryptIP(error.getMessage()));
            if (resultCallback != null) {
                FaqLogger.d("XCallback", "onError url : " + mUrl + " request params : " + mRequestParameter + " response params : " + error.getMessage());
                resultCallback.onResult(error, null);
            }
            long doneTime = System.nanoTime();
            float totalTimeNs = (float) (doneTime - mRequestTime);
            // Nanoseconds to ms by multiplying with 0.000001f, e.g. 1,500,000,000 ns becomes 1500
            // ms, in the "1000-3000ms" bucket.
            long totalTimeMs = (long) (totalTimeNs * 0.000001f);
            // Analytics are sent only for a non-negative elapsed time.
            if (totalTimeMs >= 0) {
                FaqLogger.d("GA", "接口异常监控 time:" + totalTimeMs + "  level:" + getHttpRequestTimeDes(totalTimeMs));
                FaqTrack.event("接口异常监控", mUrl, getHttpRequestTimeDes(totalTimeMs));

                // The failure code comes from an HttpException status or a FaqWebServiceException
                // error code; -1 means no code, and the event is then sent as a plain failure.
                int httpCode = -1;
                //请求error
                if (error instanceof HttpException) {
                    HttpException e = (HttpException) error;
                    httpCode = e.getCode();
                } else if (error instanceof FaqWebServiceException) {
                    FaqWebServiceException e = (FaqWebServiceException) error;
                    httpCode = e.errorCode;
                } else {
                    httpCode = -1;
                }
                StringWriter stringWriter = new StringWriter();
                error.printStackTrace(new PrintWriter(stringWriter));

                HiAnalyticsUtils.Builder builder = new HiAnalyticsUtils.Builder()
                        .setType("webapi")
                        .setNetType(netWorkType)
                        .setResultFailed()
                        .setURL(mUrl)
                        .setTotalTime(totalTimeMs)
                        .setErrInfo(stringWriter.toString());
                if (httpCode != -1) {
                    builder.setResultFailed(httpCode);
                }
                HiAnalyticsUtils.trackEvent("api", builder.build());
            }
        }

        private String getUrl(String url) {
            try {
                if (!FaqStringUtil.isEmpty(url)) {
                    String[] urls = url.split("/");
                    if (urls.length > 2) {
                        url = urls[urls.length - 2];
                    }
                }
            } catch (Exception ignored) {
            }
            return url;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (progressCallback != null) {
                progressCallback.onUpdate(total, current);
            }
        }

        @Override
        public void onStarted() {
            // Uses System.nanoTime, which is only meaningful as a difference, as both time reports
            // use it.
            mRequestTime = System.nanoTime();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public final void onSuccess(T result) {
            // Results are dropped when the task is gone or cancelled, or when there is no
            // callback, before any logging or parsing.
            boolean isResponseEmpty = false;
            HttpTask<T> task = request == null ? null : request.get();
            if (task == null || task.isCancelled() || resultCallback == null) {
                return;
            }

            FaqLogger.d("XCallback", "onSuccess isCache : " + isCache + " url : " + mUrl + "   request params : " + mRequestParameter + "    response params : " + result);
            // Inspects the raw body before handleResult; the flag only changes the analytics code
            // below.
            isResponseEmpty = writeLog(result);

            FaqRequestResult<R> handleResult = handleResult(resultCallback, result);
            // Timing is reported only for a network response that handleResult accepted without
            // error.
            if (!isCache && handleResult.getError() == null) {
                long doneTime = System.nanoTime();
                float totalTimeNs = (float) (doneTime - mRequestTime);
                long totalTimeMs = (long) (totalTimeNs * 0.000001f);
                if (totalTimeMs >= 0) {
                    FaqLogger.d("GA", "性能监控 time:" + totalTimeMs + "  level:" + getHttpRequestTimeDes(totalTimeMs));
                    FaqTrack.event("性能监控", mUrl, getHttpRequestTimeDes(totalTimeMs));
                    HiAnalyticsUtils.Builder builder = new HiAnalyticsUtils.Builder().setType("webapi")
                            .setResultSucceed()
                            .setNetType(netWorkType)
                            .setURL(mUrl)
                            .setTotalTime(totalTimeMs);
                    // A body whose responseData looks empty is still a success, tagged with code
                    // 404.
                    if (isResponseEmpty) {
                        builder.setResultSucceed(404);
                    }
                    HiAnalyticsUtils.trackEvent("api", builder.build());
                }
            }
            // Reset so a later network delivery on the same callback is timed again.
            isCache = false;

        }


        protected abstract FaqRequestResult<R> handleResult(FaqRequestManager.Callback<R> resultCallback, T result);

        private boolean writeLog(T result) {
            boolean isResponseEmpty = false;
            try {
                // Casts the loaded value to String; for FileXCallback the value is a File, the
                // cast throws, the catch swallows it, and the method returns false.
                RestResult gson = new Gson().fromJson((String) result, RestResult.class);
                Object requestCode = gson == null ? null : gson.responseCode;
                if (gson != null) {
                    isResponseEmpty = isEmptyResponse(gson.responseData);
                }
                FaqLogger.print(TAG, "onSuccess isCache : " + isCache + " url : " + getUrl(mUrl) + " responseCode:" + requestCode + " request params is empty:" + isResponseEmpty + " responseDesc:" + (gson == null ? null : gson.responseDesc));
            } catch (Exception ignored) {
            }
            return isResponseEmpty;
        }

        /**
         * Looks only at the first key: true when its value is missing or its JSON text is at most
         * two characters, e.g. {"list":[]} gives "[]" and true, {"a":1} gives "1" and true; {} has
         * no key and gives false, and a null object throws inside the try and gives false.
         */
        private boolean isEmptyResponse(JsonObject resposeData) {
            try {
                if (FaqStringUtil.isEmpty(resposeData.toString())) {
                    return true;
                } else {
                    Set<String> set = resposeData.keySet();
                    Iterator<String> iterator = set.iterator();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        JsonElement value = resposeData.get(key);
                        if (value == null) {
                            return true;
                        } else {
                            return value.toString().length() <= 2;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
