package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots of views.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Draws the whole view, laying it out first at its measured size if it has none yet.
     */
    public static Bitmap getBitmapByCanvas(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
            Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the view and cuts out the given area (clipped to the view).
     *
     * @return the picture, or null when the view is not laid out yet
     */
    public static Bitmap viewShot(View view, int x, int y, int width, int height) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(whole));
        int left = Math.max(0, Math.min(x, whole.getWidth() - 1));
        int top = Math.max(0, Math.min(y, whole.getHeight() - 1));
        int w = Math.min(width, whole.getWidth() - left);
        int h = Math.min(height, whole.getHeight() - top);
        if (w <= 0 || h <= 0) {
            return whole;
        }
        return Bitmap.createBitmap(whole, left, top, w, h);
    }

    /**
     * Screenshot of the activity's window, cut to the given area.
     */
    public static Bitmap activityShot(Activity activity, int x, int y, int width, int height) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return viewShot(activity.getWindow().getDecorView(), x, y, width, height);
    }

    /**
     * Cuts the given area out of the picture (clipped to it); null for no picture.
     */
    public static Bitmap creatBimap(Bitmap source, int x, int y, int width, int height) {
        if (source == null) {
            return null;
        }
        int left = Math.max(0, Math.min(x, source.getWidth() - 1));
        int top = Math.max(0, Math.min(y, source.getHeight() - 1));
        int w = Math.min(width, source.getWidth() - left);
        int h = Math.min(height, source.getHeight() - top);
        if (w <= 0 || h <= 0) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, w, h);
    }
}
