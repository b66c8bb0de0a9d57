/*
 * Each getter returns null and each setter does nothing unless the drawable is of the matching
 * wrapper type, so callers can pass any drawable and test the result. A drawable may match either
 * wrapper type or neither, so callers check both.
 */
package com.huawei.skinner.car.utils;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Reaches the drawable inside the support libraries' drawable wrappers (AndroidX core's
 * WrappedDrawable and AppCompat's DrawableWrapper), so a skin can replace it in place.
 */
public final class SkinVersionUtils {
    private SkinVersionUtils() {
    }

    public static boolean isV4WrappedDrawable(Drawable drawable) {
        return drawable instanceof WrappedDrawable;
    }

    public static Drawable getV4WrappedDrawableWrappedDrawable(Drawable drawable) {
        return isV4WrappedDrawable(drawable) ? ((WrappedDrawable) drawable).getWrappedDrawable() : null;
    }

    /**
     * Swaps the inner drawable but keeps the wrapper object, so a view that holds the wrapper
     * shows the new drawable without being given a new one.
     */
    public static void setV4WrappedDrawableWrappedDrawable(Drawable drawable, Drawable inner) {
        if (isV4WrappedDrawable(drawable)) {
            ((WrappedDrawable) drawable).setWrappedDrawable(inner);
        }
    }

    public static boolean isV4DrawableWrapper(Drawable drawable) {
        return drawable instanceof DrawableWrapper;
    }

    public static Drawable getV4DrawableWrapperWrappedDrawable(Drawable drawable) {
        return isV4DrawableWrapper(drawable) ? ((DrawableWrapper) drawable).getWrappedDrawable() : null;
    }

    public static void setV4DrawableWrapperWrappedDrawable(Drawable drawable, Drawable inner) {
        if (isV4DrawableWrapper(drawable)) {
            ((DrawableWrapper) drawable).setWrappedDrawable(inner);
        }
    }
}
