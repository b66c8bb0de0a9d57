package com.huawei.genexcloud.speedtest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.huawei.naie.data.Marker;
import com.huawei.naie.data.Point;

import java.util.List;

/**
 * Helpers of the house view: icon bitmaps, distances and marker selection.
 */
public class HouseViewUtils {
    /**
     * How far from a marker's point (house units, mm) a touch still hits the marker.
     */
    public static final int MARKER_HIT_DISTANCE = 600;

    private HouseViewUtils() {
    }

    /**
     * Draws the drawable into a new bitmap of the given size (at least 1 x 1). The caller owns the
     * bitmap and may recycle it.
     *
     * @param context context
     * @param res drawable resource id
     * @param width width in pixels
     * @param height height in pixels
     * @return bitmap
     */
    public static Bitmap getBitmap(Context context, int res, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * @return the distance between the two points, rounded
     */
    public static int distance(Point a, Point b) {
        return (int) Math.round(Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()));
    }

    /**
     * Marks the given marker selected and all others not; null clears the selection.
     */
    public static void selectMarker(List<Marker> markers, Marker selected) {
        for (Marker marker : markers) {
            marker.setSelect(marker == selected);
        }
    }

    /**
     * @return the marker nearest to the point within {@link #MARKER_HIT_DISTANCE}, or null
     */
    public static Marker findMarker(List<Marker> markers, Point point) {
        Marker found = null;
        int best = MARKER_HIT_DISTANCE;
        for (Marker marker : markers) {
            int d = distance(marker.getPoint(), point);
            if (d <= best) {
                best = d;
                found = marker;
            }
        }
        return found;
    }
}
