/*
 * Supplies Glide with a disk LRU cache of diskCacheSize bytes placed in the app's internal files
 * directory, or in a subfolder of it named diskCacheName.
 */
package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class InternalFileDiskCacheFactory extends DiskLruCacheFactory {
    public InternalFileDiskCacheFactory(final Context context, final String diskCacheName, long diskCacheSize) {
        // The directory is worked out inside this callback, so getFilesDir runs only when Glide
        // asks for the cache location. If getFilesDir returns null, no directory is given. If
        // diskCacheName is null, the files directory itself is used.
        super(() -> {
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return null;
            }
            if (diskCacheName != null) {
                return new File(filesDir, diskCacheName);
            }
            return filesDir;
        }, diskCacheSize);
    }
}
