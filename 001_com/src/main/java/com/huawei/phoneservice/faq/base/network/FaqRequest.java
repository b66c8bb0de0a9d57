/*
 * Abstract base for FAQ HTTP requests. Chained setters each return this same request and fill in
 * the URL, post parameters, headers, files, JSON body, result parser and type, progress callback
 * and cache policy. Subclasses implement start, startSync, loadFromCache and cancel. A request can
 * be bound to an Activity or Fragment through a checker that holds it weakly and reports cancelled
 * once it is gone.
 */
package com.huawei.phoneservice.faq.base.network;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FaqRequest<T> {
    private static final String TAG = "Request";

    /**
     * Cache policies; the helpers below classify each one for subclasses.
     */
    public enum CacheMode {
        NETWORK_ONLY, NETWORK_ELSE_CACHE, CACHE_ELSE_NETWORK, CACHE_THEN_NETWORK, CACHE_ONLY;

        /**
         * True for CACHE_THEN_NETWORK, NETWORK_ELSE_CACHE and NETWORK_ONLY, the modes that contact
         * the network on every call.
         */
        boolean alwaysUseNetwork() {
            return this == CACHE_THEN_NETWORK || this == NETWORK_ELSE_CACHE || this == NETWORK_ONLY;
        }

        /**
         * Every mode except NETWORK_ONLY involves the cache.
         */
        boolean useCache() {
            return this != NETWORK_ONLY;
        }
    }

    protected final String mUrl;
    protected String contentType;
    protected String methodUpload;
    protected FaqIResultParser mResultParser;
    protected Type mResultType;
    protected final Map<String, String> mPostParams = new HashMap<>();
    protected final Map<String, String> mHeaders = new HashMap<>();
    protected final List<File> mFileParams = new ArrayList<>();
    /**
     * Stays -1 until cacheMaxAge is called.
     */
    protected long mCacheMaxAge = -1;
    /**
     * The default mode is the same one useCache(true) selects.
     */
    protected CacheMode mCacheMode = CacheMode.CACHE_ELSE_NETWORK;
    protected FaqRequestManager.ProgressCallback progressCallback;
    protected ICancelStateChecker cancelState;
    protected String mJsonParam;
    protected boolean isLogUpload;
    protected boolean isLogUploadFile;

    /**
     * Package-private, so only subclasses in this package can create requests.
     */
    FaqRequest(String url) {
        mUrl = url;
    }

    /**
     * Polled to learn whether the bound host is gone; it is null when the request was never bound.
     */
    protected interface ICancelStateChecker {
        boolean isCancelled();
    }

    public FaqRequest<T> setIsLogUpload(boolean isLogUpload) {
        this.isLogUpload = isLogUpload;
        return FaqRequest.this;
    }

    public FaqRequest<T> setIsUploadFile(boolean isLogUploadFile) {
        this.isLogUploadFile = isLogUploadFile;
        return FaqRequest.this;
    }

    public FaqRequest<T> setContentType(String contentType) {
        this.contentType = contentType;
        return FaqRequest.this;
    }

    public FaqRequest<T> setMethodUpload(String methodUpload) {
        this.methodUpload = methodUpload;
        return FaqRequest.this;
    }

    public String url() {
        return mUrl;
    }

    public FaqRequest<T> resultParser(FaqIResultParser parser) {
        mResultParser = parser;
        return FaqRequest.this;
    }

    public FaqRequest<T> resultType(Type resultType) {
        mResultType = resultType;
        return FaqRequest.this;
    }

    /**
     * A repeated key overwrites the earlier value; the same holds for header.
     */
    public FaqRequest<T> postParam(String key, String value) {
        mPostParams.put(key, value);
        return FaqRequest.this;
    }

    public FaqRequest<T> progressHandler(FaqRequestManager.ProgressCallback handler) {
        progressCallback = handler;
        return FaqRequest.this;
    }

    public FaqRequest<T> postParams(Map<String, String> params) {
        mPostParams.putAll(params);
        return FaqRequest.this;
    }

    public FaqRequest<T> header(String key, String value) {
        mHeaders.put(key, value);
        return FaqRequest.this;
    }

    public FaqRequest<T> headers(Map<String, String> headers) {
        mHeaders.putAll(headers);
        return FaqRequest.this;
    }

    /**
     * Files are kept in the order they were added, and duplicates are allowed.
     */
    public FaqRequest<T> postFiles(File file) {
        mFileParams.add(file);
        return FaqRequest.this;
    }

    public FaqRequest<T> jsonParam(String jsonParam) {
        this.mJsonParam = jsonParam;
        return FaqRequest.this;
    }

    public String getJsonParam() {
        return mJsonParam;
    }

    /**
     * Serializes the object with a new Gson instance and replaces any JSON body set earlier.
     */
    public FaqRequest<T> jsonObjectParam(Object jsonParam) {
        return jsonParam(new Gson().toJson(jsonParam));

    }

    /**
     * Parses the stored JSON body into the given class; Gson returns null when no body was set.
     */
    public <E> E getJsonObjectParam(Class<E> clazz) {
        return new Gson().fromJson(mJsonParam, clazz);
    }

    public FaqRequest<T> bindActivity(Activity activity) {
        return managed(activity);
    }

    /**
     * Replaces any earlier checker, so binding an Activity and then a Fragment keeps only the
     * Fragment.
     */
    public FaqRequest<T> managed(Activity activity) {
        cancelState = new ActivityStateChecker(activity);
        return FaqRequest.this;
    }

    public FaqRequest<T> bindFragment(Fragment fragment) {
        return managed(fragment);
    }

    public FaqRequest<T> managed(Fragment fragment) {
        cancelState = new FragmentStateChecker(fragment);
        return FaqRequest.this;
    }

    /**
     * true maps to CACHE_ELSE_NETWORK and false to NETWORK_ONLY.
     */
    public FaqRequest<T> useCache(boolean ifUse) {
        return cacheMode(ifUse ? CacheMode.CACHE_ELSE_NETWORK : CacheMode.NETWORK_ONLY);
    }

    public FaqRequest<T> cacheMode(CacheMode mode) {
        mCacheMode = mode;
        return FaqRequest.this;
    }

    public FaqRequest<T> cacheMaxAge(long maxAge) {
        mCacheMaxAge = maxAge;
        return FaqRequest.this;
    }

    public abstract void cancel();

    public abstract boolean isCancelled();

    public abstract boolean isFinished();

    public abstract void start(FaqRequestManager.Callback<T> callback);

    public abstract T loadFromCache();

    public abstract T startSync() throws Throwable;

    /**
     * Holds the Activity weakly, so a pending request does not keep the Activity in memory.
     */
    private class ActivityStateChecker implements ICancelStateChecker {
        private WeakReference<Activity> activity;

        public ActivityStateChecker(Activity activity) {
            this(new WeakReference<>(activity));
        }

        public ActivityStateChecker(WeakReference<Activity> activity) {
            this.activity = activity;
        }

        @Override
        public boolean isCancelled() {
            if (activity != null) {
                Activity at = activity.get();
                // Reports cancelled once the Activity has been garbage-collected or destroyed.
                return (at == null || at.isDestroyed());
            }
            return false;
        }
    }

    /**
     * Same as the Activity checker, but tests whether the Fragment is detached.
     */
    private class FragmentStateChecker implements ICancelStateChecker {
        private WeakReference<Fragment> fragment;

        public FragmentStateChecker(Fragment fragment) {
            this(new WeakReference<>(fragment));
        }

        public FragmentStateChecker(WeakReference<Fragment> fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean isCancelled() {
            if (fragment != null) {
                Fragment at = fragment.get();
                return (at == null || at.isDetached());
            }
            return false;
        }
    }
}
