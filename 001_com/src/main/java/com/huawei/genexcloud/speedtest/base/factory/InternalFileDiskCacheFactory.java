/*
 * Glide disk LRU cache factory that places the cache in the app's internal files directory instead
 * of the cache directory.
 */
package com.huawei.genexcloud.speedtest.base.factory;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * 内部磁盘缓存DiskCacheFactory
 *
 */
public class InternalFileDiskCacheFactory extends DiskLruCacheFactory {
    /**
     * the constructor of InternalFileDiskCacheFactory
     *
     * @param context
     * @param diskCacheName
     * @param diskCacheSize
     */
    public InternalFileDiskCacheFactory(final Context context, final String diskCacheName, long diskCacheSize) {
        // The directory is resolved in the lambda each time it is asked for, not in the
        // constructor.
        super(
                () -> {
                    File cacheDirectory = context.getFilesDir();
                    if (cacheDirectory == null) {
                        return null;
                    }
                    // A null name uses the files directory itself; otherwise a subdirectory of
                    // that name is used.
                    return diskCacheName != null ? new File(cacheDirectory, diskCacheName) : cacheDirectory;
                },
                diskCacheSize);
    }
}
