// Stand-in for xUtils3's callback types (org.xutils.common.Callback, repackaged as org.ixvavel; the
// library is not served).
package org.ixvavel.common;

import java.lang.reflect.Type;

public interface Callback {
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * getLoadType tells what the response is loaded as: String, or File to save it to a file.
     */
    interface TypedCallback<ResultType> extends CommonCallback<ResultType> {
        Type getLoadType();
    }

    /**
     * onCache gets a cached copy first; true trusts it, so no network request is made.
     */
    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    /**
     * onlyCache is asked after the cache lookup; true stops there.
     */
    interface ProxyCacheCallback<ResultType> extends CacheCallback<ResultType> {
        boolean onlyCache();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isUploading);
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
