// Stand-in for xUtils3's Loader (org.xutils.http.loader.Loader, repackaged as org.ixvavel; the
// library is not served): turns a response, or a disk cache entry (a()), into a result.
package org.ixvavel.http.loader;

import org.ixvavel.cache.DiskCacheEntity;
import org.ixvavel.http.request.UriRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Loader<T> {
    public abstract T a(DiskCacheEntity entity) throws Throwable;

    /**
     * Sends the request and reads its answer.
     */
    public abstract T load(UriRequest request) throws Throwable;

    protected static void copy(InputStream in, OutputStream out, UriRequest request, long total, long current)
            throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
            current += n;
            request.onProgress(total, current, false);
        }
    }
}
