package com.huawei.hms.network.file.download.api;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.Closeable;
import java.io.File;

/**
 * Stand-in for HMS Network Kit's download callback (the kit is not served). It is called on the
 * main thread.
 */
public abstract class FileRequestCallback {
    /**
     * The download begins; a non-null return replaces the request.
     */
    public abstract GetRequest onStart(GetRequest request);

    public abstract void onProgress(GetRequest request, Progress progress);

    public abstract void onSuccess(Response<GetRequest, File, Closeable> response);

    public abstract void onException(GetRequest request, NetworkException exception,
            Response<GetRequest, File, Closeable> response);
}
