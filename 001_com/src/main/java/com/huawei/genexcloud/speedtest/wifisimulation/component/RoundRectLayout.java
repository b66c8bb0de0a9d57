/*
 * Clips a relative layout, and everything it draws, to a rounded rectangle over a fixed background
 * colour. init sets the background, creates the clip path and sets an 8 dp radius. On each draw,
 * checkPathIfChanged rebuilds the path only when the size or radius differs from the cached
 * values, and the canvas is clipped to that path around the normal drawing. roundMode picks which
 * corners are rounded, and MODE_TYPE_NONE skips the clip entirely.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class RoundRectLayout extends RelativeLayout {
    /**
     * Starts as MODE_TYPE_ALL, which the default branch of checkPathIfChanged handles by rounding
     * all four corners.
     */
    private int roundMode = MODE_TYPE_ALL;

    public final static int MODE_TYPE_NONE = 0;
    public final static int MODE_TYPE_ALL = 1;
    public final static int MODE_TYPE_LEFT = 2;
    public final static int MODE_TYPE_TOP = 3;
    public final static int MODE_TYPE_RIGHT = 4;
    public final static int MODE_TYPE_BOTTOM = 5;

    private Path path;
    private int radius;
    private int width;
    private int height;
    /**
     * width, height and lastRadius cache the values the current path was built from; all start at
     * 0, so the first draw with a nonzero radius builds the path.
     */
    private int lastRadius;

    public RoundRectLayout(Context context) {
        super(context);
        init();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void checkPathIfChanged() {
        if (getWidth() == width && getHeight() == height && lastRadius == radius) {
            return;
        }
        width = getWidth();
        height = getHeight();
        lastRadius = radius;
        path.reset();
        // Each radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left;
        // for MODE_TYPE_LEFT with radius 16 it is {16,16,0,0,0,0,16,16}, rounding only the two
        // left corners.
        switch (roundMode) {
            case MODE_TYPE_LEFT:
                path.addRoundRect(new RectF(0, 0, width, height),
                        new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
                break;
            case MODE_TYPE_TOP:
                path.addRoundRect(new RectF(0, 0, width, height), new float[]{radius, radius, radius,
                        radius, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            case MODE_TYPE_RIGHT:
                path.addRoundRect(new RectF(0, 0, width, height), new float[]{0, 0, radius, radius,
                        radius, radius, 0, 0}, Path.Direction.CW);
                break;
            case MODE_TYPE_BOTTOM:
                path.addRoundRect(new RectF(0, 0, width, height), new float[]{0, 0, 0, 0, radius,
                        radius, radius, radius}, Path.Direction.CW);
                break;
            default:
                path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
                break;
        }
    }


    /**
     * Initialize
     */
    private void init() {
        ColorDrawable colorDrawable = new ColorDrawable(ResUtil.getColor(R.color.color_bg_202224));
        setBackground(colorDrawable);
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // corner radius
        setRadius(DisplayUtil.dip2px(ContextHolder.getContext(), 8));
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode != MODE_TYPE_NONE) {
            // Saving first and restoring to that count afterwards keeps the clip from affecting
            // whatever is drawn next on the same canvas.
            int sc = canvas.save();
            checkPathIfChanged();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(sc);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Set the fillet radius
     *
     * @param radius radius of circle generating ellipse
     */
    public void setRadius(int radius) {
        // Takes pixels, which is why init converts 8 dp before calling this; checkPathIfChanged
        // sees the new value on the next draw.
        this.radius = radius;
    }

}
