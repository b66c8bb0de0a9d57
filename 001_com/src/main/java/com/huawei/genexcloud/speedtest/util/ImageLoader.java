/*
 * Static helpers that start Glide loads into an ImageView, each building one request from the
 * given context, model and options and ending with into(imageView), which starts the load. Most
 * URL and bitmap loads use disk cache strategy s.a and show defaultRes as the placeholder, error
 * and fallback image. loadResImage uses s.e instead, and the two loadImageGif overloads keep
 * Glide's defaults with no placeholder or error image.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.b.s;
import com.bumptech.glide.load.resource.bitmap.i;
import com.bumptech.glide.load.resource.bitmap.z;
import com.huawei.genexcloud.speedtest.application.GlideApp;

public class ImageLoader {

    /**
     * Private constructor: the class only offers static methods and is never instantiated.
     */
    private ImageLoader() {
    }

    public static void loadCircleImage(Context context, String url, int defaultRes,
        ImageView imageView) {
        // circleCrop cuts the image to a circle, dontAnimate drops the transition when the image
        // appears, and a null url shows the fallback image defaultRes.
        GlideApp.with(context).load(url).diskCacheStrategy(s.a)
            .dontAnimate()
            .circleCrop()
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }

    public static void loadImage(Context context, String url, int defaultRes, ImageView imageView) {
        GlideApp.with(context).load(url).diskCacheStrategy(s.a)
            .dontAnimate()
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }

    public static void loadImageGif(Context context, Drawable resId, ImageView imageView) {
        GlideApp.with(context).load(resId)
            .into(imageView);
    }

    public static void loadImageGif(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url)
            .into(imageView);
    }

    public static void loadLocalImageGif(Context context, String url, int defaultRes,
        ImageView imageView) {
        // asGif requires the source to decode as an animated GIF; a source that does not decode as
        // one ends in the error image defaultRes.
        GlideApp.with(context).asGif().load(url)
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }

    public static void loadResImage(Context context, Drawable resId, int defaultRes,
        ImageView imageView) {
        GlideApp.with(context).load(resId).diskCacheStrategy(s.e)
            .dontAnimate()
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }

    public static void loadRoundImage(Context context, String url, int defaultRes,
        ImageView imageView, int roundRes) {
        // Transformations run in the order given: new i() first, then new z(roundRes) on its
        // result.
        GlideApp.with(context).load(url).diskCacheStrategy(s.a)
            .dontAnimate()
            .transforms(new i(), new z(roundRes))
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }

    public static void loadRoundImage(Context context, Bitmap bitmap, int defaultRes,
        ImageView imageView, int roundRes) {
        GlideApp.with(context).load(bitmap).diskCacheStrategy(s.a)
            .dontAnimate()
            .transforms(new i(), new z(roundRes))
            .error(defaultRes)
            .placeholder(defaultRes)
            .fallback(defaultRes)
            .into(imageView);
    }
}
