/*
 * Stand-in for the Huawei UI kit's HwGravitationalLoadingDrawable: an animated loading drawable,
 * a dot circling on a ring, in a colour that can be set.
 */
package com.huawei.uikit.animations.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class HwGravitationalLoadingDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MS = 16L;
    private static final long TURN_MS = 1200L;
    private static final int RING_ALPHA = 0x33;
    private static final int DEFAULT_COLOR = 0xFF007DFF;
    private static final int DEFAULT_SIZE = 48;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public HwGravitationalLoadingDrawable() {
        ringPaint.setStyle(Paint.Style.STROKE);
        setColor(DEFAULT_COLOR);
    }

    public void setColor(int color) {
        dotPaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setAlpha(RING_ALPHA);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float dotRadius = size / 10f;
        float ringRadius = size / 2f - dotRadius;
        ringPaint.setStrokeWidth(dotRadius / 2f);
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0L;
        double angle = 2 * Math.PI * (elapsed % TURN_MS) / TURN_MS - Math.PI / 2;
        canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                cy + (float) (ringRadius * Math.sin(angle)), dotRadius, dotPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return DEFAULT_SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return DEFAULT_SIZE;
    }

    @Override
    public void setAlpha(int alpha) {
        dotPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        dotPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }
}
