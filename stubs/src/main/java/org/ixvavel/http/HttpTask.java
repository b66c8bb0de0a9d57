// Stand-in for xUtils3's HttpTask (org.xutils.http.HttpTask, repackaged as org.ixvavel; the
// library is not served): runs one request and tells its callback how it went (waiting, started,
// loading, then success, error or cancelled, then finished). A GET whose callback takes a cache
// looks in the disk cache first and stores the text it loads there; failed tries are repeated as
// the params' HttpRetryHandler allows.
package org.ixvavel.http;

import org.ixvavel.cache.DiskCacheEntity;
import org.ixvavel.cache.LruDiskCache;
import org.ixvavel.common.Callback;
import org.ixvavel.http.app.HttpRetryHandler;
import org.ixvavel.http.loader.Loader;
import org.ixvavel.http.loader.LoaderFactory;
import org.ixvavel.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class HttpTask<ResultType> implements Callback.Cancelable {
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final RequestParams params;

    private final Callback.Cancelable cancelHandler;

    private final Callback.CommonCallback<ResultType> callback;

    private volatile boolean cancelled;

    private volatile boolean finished;

    private volatile UriRequest request;

    private Executor delivery;

    private long lastProgressTime;

    public HttpTask(RequestParams params, Callback.Cancelable cancelHandler,
                    Callback.CommonCallback<ResultType> callback) {
        this.params = params;
        this.cancelHandler = cancelHandler;
        this.callback = callback;
    }

    @Override
    public void cancel() {
        cancelled = true;
        UriRequest current = request;
        if (current != null && params.isCancelFast()) {
            current.close();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled || (cancelHandler != null && cancelHandler.isCancelled());
    }

    /** isFinished. */
    public boolean g() {
        return finished;
    }

    /**
     * Runs the request on the calling thread; each callback goes through delivery. Returns the
     * result, which is null when the cache answered; throws what stopped the request.
     */
    @SuppressWarnings("unchecked")
    public ResultType run(Executor delivery) throws Throwable {
        this.delivery = delivery;
        Callback.ProgressCallback<ResultType> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<ResultType>) callback : null;
        try {
            if (progress != null) {
                delivery.execute(progress::onWaiting);
                delivery.execute(progress::onStarted);
            }
            Type loadType = callback instanceof Callback.TypedCallback
                    ? ((Callback.TypedCallback<?>) callback).getLoadType() : String.class;
            Loader<?> loader = LoaderFactory.a(loadType, params);
            boolean cacheable = callback instanceof Callback.CacheCallback && params.getMethod() == HttpMethod.GET;
            ResultType result = null;
            if (!cacheable || !answeredByCache(loader)) {
                result = (ResultType) load(loader, progress);
                if (cacheable && result instanceof String) {
                    LruDiskCache cache = LruDiskCache.b(params.f());
                    cache.setMaxSize(params.getCacheSize());
                    cache.put(params.g(), (String) result, params.getCacheMaxAge());
                }
            }
            checkCancelled();
            ResultType done = result;
            delivery.execute(() -> callback.onSuccess(done));
            return result;
        } catch (Throwable e) {
            if (e instanceof Callback.CancelledException || isCancelled()) {
                Callback.CancelledException cex = e instanceof Callback.CancelledException
                        ? (Callback.CancelledException) e : new Callback.CancelledException(String.valueOf(e));
                delivery.execute(() -> callback.onCancelled(cex));
                throw cex;
            }
            delivery.execute(() -> callback.onError(e, false));
            throw e;
        } finally {
            finished = true;
            delivery.execute(callback::onFinished);
        }
    }

    /**
     * Offers a cached copy to the callback; true when it trusts the copy or wants the cache only.
     */
    @SuppressWarnings("unchecked")
    private boolean answeredByCache(Loader<?> loader) throws Throwable {
        DiskCacheEntity entity = LruDiskCache.b(params.f()).a(params.g());
        Object cached = entity == null ? null : loader.a(entity);
        boolean trusted = cached != null
                && onDelivery(() -> ((Callback.CacheCallback<Object>) callback).onCache(cached));
        return trusted || (callback instanceof Callback.ProxyCacheCallback
                && onDelivery(((Callback.ProxyCacheCallback<?>) callback)::onlyCache));
    }

    private boolean onDelivery(Callable<Boolean> step) throws Throwable {
        FutureTask<Boolean> task = new FutureTask<>(step);
        delivery.execute(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    private Object load(Loader<?> loader, Callback.ProgressCallback<ResultType> progress) throws Throwable {
        HttpRetryHandler retryHandler = params.getHttpRetryHandler();
        for (int retried = 1; ; retried++) {
            checkCancelled();
            UriRequest current = new UriRequest(params,
                    (total, done, isUploading) -> onProgress(progress, total, done, isUploading));
            request = current;
            try {
                return loader.load(current);
            } catch (Throwable e) {
                if (isCancelled() || !retryHandler.canRetry(current, e, retried)) {
                    throw e;
                }
            } finally {
                current.close();
            }
        }
    }

    private void onProgress(Callback.ProgressCallback<ResultType> progress, long total, long current,
                            boolean isUploading) {
        checkCancelled();
        long now = System.currentTimeMillis();
        if (progress != null && (current == total || now - lastProgressTime >= PROGRESS_INTERVAL_MS)) {
            lastProgressTime = now;
            delivery.execute(() -> progress.onLoading(total, current, isUploading));
        }
    }

    private void checkCancelled() {
        if (isCancelled()) {
            throw new Callback.CancelledException("cancelled: " + params);
        }
    }
}
