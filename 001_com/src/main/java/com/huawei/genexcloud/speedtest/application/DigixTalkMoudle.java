/*
 * A Glide module that tunes Glide before its first use. applyOptions places the image disk cache
 * in a directory named "image" through the project's internal cache factory. registerComponents
 * then edits the header parser list that Glide has already built.
 */
package com.huawei.genexcloud.speedtest.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.module.AppGlideModule;
import com.huawei.genexcloud.speedtest.base.factory.InternalFileDiskCacheFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the image disk cache size and drops every ExifInterfaceImageHeaderParser from the registry.
 */
public class DigixTalkMoudle extends AppGlideModule {

    /**
     * The limit is 260 MiB, that is 260 × 1,048,576 bytes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 新建内部缓存目录的对象
        int diskCacheSizeBytes = 1024 * 1024 * INT_260; // 272629760 260MB
        builder.setDiskCache(new InternalFileDiskCacheFactory(context, "image", diskCacheSizeBytes));
    }

    private static final int INT_260 = 260;
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The base class registers first, and the removal below then works on the resulting parser
        // list.
        super.registerComponents(context, glide, registry);
        // 移除类型为 ExifInterfaceImageHeaderParser 的 ImageHeaderParser
        List<ImageHeaderParser> nonExistent;
        // Matches are gathered first and removed after the loop, because changing a list while an
        // enhanced for loop walks it can throw ConcurrentModificationException.
        List<ImageHeaderParser> decodersList = glide.getRegistry().getImageHeaderParsers();
        nonExistent = new ArrayList<>(0);
        for (ImageHeaderParser parser : decodersList) {
            if (parser instanceof ExifInterfaceImageHeaderParser) {
                nonExistent.add(parser);
            }
        }
        // If no Exif parser was found, nonExistent is empty and removeAll leaves the list
        // unchanged.
        glide.getRegistry().getImageHeaderParsers().removeAll(nonExistent);
    }
}
