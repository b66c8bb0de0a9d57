// Stand-in for xUtils3's HttpRetryHandler (org.xutils.http.app.HttpRetryHandler, repackaged as
// org.ixvavel; the library is not served): whether a failed request is tried again.
package org.ixvavel.http.app;

import org.ixvavel.common.Callback;
import org.ixvavel.common.util.LogUtil;
import org.ixvavel.ex.HttpException;
import org.ixvavel.http.HttpMethod;
import org.ixvavel.http.request.UriRequest;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HttpRetryHandler {
    /**
     * Errors that another try would only repeat.
     */
    protected static final Set<Class<?>> blackList = new HashSet<>(Arrays.asList(HttpException.class,
            Callback.CancelledException.class, MalformedURLException.class, UnknownHostException.class,
            FileNotFoundException.class, IllegalArgumentException.class, NullPointerException.class));

    protected int maxRetryCount = 2;

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * retriedTimes counts this failure too. A POST is not sent again, as it may have been done.
     */
    public boolean canRetry(UriRequest request, Throwable e, int retriedTimes) {
        if (retriedTimes > maxRetryCount || blackList.contains(e.getClass())) {
            LogUtil.d("no retry of " + request + ": " + e);
            return false;
        }
        return request.getParams().getMethod() != HttpMethod.POST;
    }
}
