/*
 * Rebuilds progress-bar drawables so that bitmap layers are drawn as horizontally repeated images
 * in rounded rectangles, and are clipped where they show progress. The recursive tileify method
 * does the rebuilding, and getDrawableShape supplies the rounded outline for each tiled bitmap.
 */
package com.huawei.skinner.car.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;

/**
 * 设置进度条Drawable的工具类
 *
 */
public class ProgressDrawableHelper {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ProgressDrawableHelper() {}

    private static Shape getDrawableShape() {
        // Eight values give the x and y radius for each of the four corners, here 5 pixels each;
        // the null inset and inner radii make a solid rounded rectangle.
        final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

        return new RoundRectShape(roundedCorners, null, null);
    }

    /*
     * 将进度条 Drawable 转为平铺形式：包装类递归处理其内部 Drawable，
     * LayerDrawable 逐层处理并保留各层 id（progress 与 secondaryProgress 层需要裁剪），
     * BitmapDrawable 转为平铺的 ShapeDrawable，需要时再包一层 ClipDrawable。
     */
    public static Drawable tileify(Drawable drawable, boolean clip) {
        // For wrapper types the same object is returned with only its inner drawable replaced; a
        // null inner drawable leaves it unchanged.
        if (SkinVersionUtils.isV4WrappedDrawable(drawable)) {
            Drawable wrappedDrawable = SkinVersionUtils.getV4WrappedDrawableWrappedDrawable(drawable);
            if (wrappedDrawable != null) {
                Drawable clipDrawable = tileify(wrappedDrawable, clip);
                SkinVersionUtils.setV4WrappedDrawableWrappedDrawable(drawable, clipDrawable);
            }
            return drawable;
        } else if (SkinVersionUtils.isV4DrawableWrapper(drawable)) {
            Drawable wrappedDrawable = SkinVersionUtils.getV4DrawableWrapperWrappedDrawable(drawable);
            if (wrappedDrawable != null) {
                Drawable clipDrawable = tileify(wrappedDrawable, clip);
                SkinVersionUtils.setV4DrawableWrapperWrappedDrawable(drawable, clipDrawable);
            }
            return drawable;
        } else {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int numberOfLayers = layerDrawable.getNumberOfLayers();
                Drawable[] drawables = new Drawable[numberOfLayers];

                // Example: layers with ids background, secondaryProgress and progress are
                // tileified with clip false, true and true.
                for(int i = 0; i < numberOfLayers; ++i) {
                    int id = layerDrawable.getId(i);
                    drawables[i] = tileify(layerDrawable.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
                }

                LayerDrawable newLayerDrawable = new LayerDrawable(drawables);

                // A LayerDrawable built from an array carries no ids, so each one is copied back
                // by index so lookups by layer id still find the progress layers.
                for(int i = 0; i < numberOfLayers; ++i) {
                    newLayerDrawable.setId(i, layerDrawable.getId(i));
                }

                return newLayerDrawable;
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
                // REPEAT tiles the bitmap along the width, while CLAMP stretches its edge pixels
                // vertically.
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                shapeDrawable.getPaint().setShader(bitmapShader);
                // 复制原 BitmapDrawable 的 ColorFilter
                shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
                if (clip) {
                    // 参见 ClipDrawable 源码：{@link ClipDrawable#ClipDrawable(Drawable, int, int)}
                    drawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                } else {
                    drawable = shapeDrawable;
                }
            }
            // Drawables of any other type are returned unchanged.
            return drawable;
        }
    }
}
