/*
 * Base presenter for network calls. Construction fetches the shared network engine and parcel
 * format. doRxSubscribe gates each request by its function id: empty ids are dropped, onIntercept
 * rejects the request when there is no network, and an optional check drops repeats within 300 ms.
 * A request that passes runs on the io scheduler and delivers its results on the Android main
 * thread.
 */
package com.huawei.cloudtwopizza.storm.foundation.arch.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFoundView;
import com.huawei.cloudtwopizza.storm.foundation.http.IfsNetworkEngine;
import com.huawei.cloudtwopizza.storm.foundation.http.NetworkEngineHelper;
import com.huawei.cloudtwopizza.storm.foundation.http.NetworkUtil;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.parcel.IfsParcelFormat;
import com.huawei.cloudtwopizza.storm.foundation.parcel.ParcelFormatImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * description HttpPresenter.
 */
public abstract class HttpPresenter extends FoundPresenter {
    /**
     * The window, in milliseconds, measured with elapsedRealtime. Example: a request at 1000
     * followed by a repeat at 1200 gives 200 < 300, so the repeat is dropped; a repeat at 1400
     * gives 400 and proceeds.
     */
    private static final long REQUEST_TIME_LIMIT = 300;
    private static final int DEFAULT_ARRARY_LENGHT = 16;
    /**
     * Holds the last accepted start time for each function id. Entries are never removed, and a
     * dropped repeat does not update its timestamp because it returns before the put.
     */
    private HashMap<String, Long> mRequestMap = new HashMap<String, Long>(DEFAULT_ARRARY_LENGHT);

    private IfsNetworkEngine mNetwork;
    private IfsParcelFormat mParcel;

    public HttpPresenter(IfsFoundView view) {
        super(view);

        mNetwork = onBuildNetwork();
        mParcel = onBuildParcel();
    }

    private IfsNetworkEngine onBuildNetwork() {
        return NetworkEngineHelper.getInstance().getNetworkEngine();
    }

    private IfsParcelFormat onBuildParcel() {
        return ParcelFormatImpl.getInstance();
    }

    @Deprecated
    public IfsNetworkEngine getNetwork() {
        return mNetwork;
    }

    public IfsParcelFormat getParcel() {
        return mParcel;
    }

    /**
     * http.
     *
     * @param clazz class
     * @param <E>   T
     * @return E
     */
    public static <E> E http(Class<E> clazz) {
        // Delegates to the static http method of the HttpPresenter class in the mvp.presenter
        // package.
        return com.huawei.cloudtwopizza.storm.foundation.mvp.presenter.HttpPresenter.http(clazz);
    }

    @Override
    public boolean onIntercept(String funcId) {
        // Expects the view to still be attached, meaning this is called before onDestroy. With no
        // network, the view gets onFinish and then onFail with the net_error text and isShow set
        // to false.
        if (needCheckNetwork(funcId) && (NetworkUtil.getNetworkType() == NetworkUtil.NETWORK_NONE)) {
            getmView().onFinish(funcId);
            getmView().onFail(funcId, getString(R.string.net_error), false, true);
            return true;
        }

        return false;
    }

    /**
     * Defaults to false, so repeat suppression is off unless a subclass overrides this.
     */
    protected boolean isInterceptRepetRequest() {
        return false;
    }

    protected boolean needCheckNetwork(String funcId) {
        return true;
    }

    protected <T> void doRxSubscribe(String funcId, Observable<T> observable, DisposableObserver<T> subscriber) {
        // An empty id returns without subscribing or disposing, so the subscriber and the view get
        // no callbacks at all.
        if (TextUtils.isEmpty(funcId)) {
            return;
        }

        if (onIntercept(funcId)) {
            // The subscriber is disposed without ever being subscribed, so its onStart never runs.
            // The intercept has already sent finish and fail to the view.
            subscriber.dispose();
            return;
        }

        long now = SystemClock.elapsedRealtime();
        if (isInterceptRepetRequest() && mRequestMap.containsKey(funcId)) {
            Long old = mRequestMap.get(funcId);
            if (old != null && now - old < REQUEST_TIME_LIMIT) {
                LogManager.getInstance().i("HttpPresenter", "Request " + funcId + " is repet!");
                // A dropped repeat only gets onFinish. No failure is reported and the subscriber
                // is left as it is.
                getmView().onFinish(funcId);
                return;
            }
        }

        // The timestamp is recorded even when suppression is off, so an override that later
        // enables it compares against earlier requests.
        mRequestMap.put(funcId, now);

        // Subscribing calls the observer's onStart on the subscribing thread, which shows loading.
        // onNext and onError arrive on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
