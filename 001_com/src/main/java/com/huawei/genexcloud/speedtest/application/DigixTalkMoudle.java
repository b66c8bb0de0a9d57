package com.huawei.genexcloud.speedtest.application;

import android.content.Context;

import c.a.a.e_2;
import c.a.a.f_2;
import c.a.a.k;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.q.c.o;
import com.huawei.genexcloud.speedtest.base.factory.InternalFileDiskCacheFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the image disk cache size and drops every ImageHeaderParser of type o from the registry.
 */
public class DigixTalkMoudle extends c.a.a.r.a_2 {

    @Override
    public void applyOptions(Context context, f_2 builder) {
        // 新建内部缓存目录的对象
        int diskCacheSizeBytes = 1024 * 1024 * INT_260; // 272629760 260MB
        builder.a(new InternalFileDiskCacheFactory(context, "image", diskCacheSizeBytes));
    }

    private static final int INT_260 = 260;
    @Override
    public void registerComponents(Context context, e_2 glide, k registry) {
        super.registerComponents(context, glide, registry);
        // 移除类型为 o 的 ImageHeaderParser
        List<ImageHeaderParser> nonExistent;
        // Matching parsers are gathered first and removed afterwards, because removing inside the
        // for-each loop could throw ConcurrentModificationException.
        List<ImageHeaderParser> decodersList = glide.g().a();
        nonExistent = new ArrayList<>(0);
        for (ImageHeaderParser parser : decodersList) {
            if (parser instanceof o) {
                nonExistent.add(parser);
            }
        }
        glide.g().a().removeAll(nonExistent);
    }
}
