/*
 * Blurs images for Glide. The source is first shrunk by the sampling factor onto a pooled bitmap,
 * then blurred with RenderScript, or with a Java blur when RenderScript is unavailable or throws.
 * The radius and sampling set at construction decide both equality and the disk cache key, so
 * Glide reuses cached results only for matching settings. Constructors without a pool take Glide's
 * shared pool, and those without values use radius 25 and sampling 1.
 */
package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    /**
     * Feeds both the disk cache key and the hash code, so changing it makes earlier cache entries
     * stop matching.
     */
    private static final String ID = "com.sample.glidetest.BlurTransformation";
    private static final byte[] ID_BYTES;
    private static Charset CHARSET;
    private static String STRING_CHARSET_NAME = "UTF-8";
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;

    static {
        CHARSET = Charset.forName(STRING_CHARSET_NAME);
        ID_BYTES = ID.getBytes(CHARSET);
    }

    private Context mContext;

    private BitmapPool mBitmapPool;
    private int mRadius;
    private int mSampling;

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(), MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool) {
        this(context, bitmapPool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius) {
        this(context, bitmapPool, radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius, int sampling) {
        // Only the application context is kept, so the transformation never holds an activity.
        mContext = context.getApplicationContext();
        this.mBitmapPool = bitmapPool;
        this.mRadius = radius;
        this.mSampling = sampling;
    }

    /**
     * Two BlurTransformation instances compare equal when their radius and sampling match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius
                && ((BlurTransformation) o).mSampling == mSampling;
    }

    @Override
    public int hashCode() {
        // Equal instances always share this hash because it ignores radius and sampling.
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int sampling = this.mSampling;
        width /= sampling;
        int scaledHeight = height / sampling;
        Bitmap scaled = this.mBitmapPool.get(width, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        sampling = this.mSampling;
        // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap; for
        // example, sampling 4 turns an 800x600 source into a 200x150 bitmap.
        canvas.scale(1f / ((float) sampling), 1f / ((float) sampling));
        Paint paint = new Paint();
        // Smooths the downscaled image.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0f, 0f, paint);
        // RenderScript is tried only on API 18 and up; an RSRuntimeException there falls through
        // to the Java blur below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // blurs the bitmap in place
                RSBlur.blur(this.mContext, scaled, this.mRadius);
                return scaled;
            } catch (RSRuntimeException e) {
            }
        }

        // The true argument lets FastBlur reuse the given bitmap for its output.
        scaled = FastBlur.blur(scaled, this.mRadius, true);
        return scaled;
    }

    /**
     * The cache key is the fixed ID bytes followed by the radius and sampling.
     */
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding radius and sampling as text, such as "25:1" for the defaults, keeps cache entries
        // for different settings apart.
        messageDigest.update(ID_BYTES);
        messageDigest.update((mRadius + ":" + mSampling).getBytes(CHARSET));
    }

}
