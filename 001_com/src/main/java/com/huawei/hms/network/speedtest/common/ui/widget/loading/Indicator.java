/*
 * Draws a loading animation as a Drawable that uses one shared paint for colour, alpha and colour
 * filter. draw saves the canvas, moves its origin to the bounds' top left and lets the subclass
 * draw one frame. start creates the subclass's animators only once and then reuses them. Update
 * listeners registered through addUpdateListener are kept in a map, because stop strips all
 * listeners from running animators and start has to attach them again.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A loading animation drawn as a Drawable: subclasses draw one frame with the shared paint and
 * build the value animators that move it; start/stop run those animators.
 */
public abstract class Indicator extends Drawable implements Animatable {
    /**
     * Opaque white, used until setColor is called.
     */
    private static final int DEFAULT_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Maps each animator to its listener so that start can reattach listeners after stop has
     * removed them with removeAllUpdateListeners.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();

    /**
     * Null until the first start. After a non-null list has been created, later starts reuse it
     * instead of asking the subclass again.
     */
    private ArrayList<ValueAnimator> animators;

    private int alpha = 255;

    public Indicator() {
        paint.setColor(DEFAULT_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws one frame into the drawable's bounds (origin at the bounds' top left).
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * @return the animators that drive the frames; they report through addUpdateListener
     */
    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring keeps the translation out of the caller's canvas, while the
        // subclass draws from (0, 0).
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        draw(canvas, paint);
        canvas.restoreToCount(save);
    }

    /**
     * Registers the listener that is attached to the animator while the indicator runs.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    @Override
    public void start() {
        // If onCreateAnimators returns null, it is asked again on the next start.
        if (animators == null) {
            animators = onCreateAnimators();
        }
        // isRunning is true when any animator has started; start then does nothing, so listeners
        // are not attached twice.
        if (animators == null || isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                // Removing before adding keeps the listener from being registered twice, because
                // ValueAnimator keeps duplicate update listeners.
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // The listeners are removed before end(), so the jump to the final value that end()
            // makes does not reach them. Animators that have not started are left as they are.
            if (animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    /**
     * The centre is relative to the bounds' top left, matching the translated canvas in draw:
     * bounds from 10 to 110 give 50, not 60.
     */
    public int centerX() {
        return getBounds().width() / 2;
    }

    public int centerY() {
        return getBounds().height() / 2;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The indicator always reports itself as translucent, whatever colour or alpha it has.
        return PixelFormat.TRANSLUCENT;
    }
}
