/*
 * Stand-in for the Huawei UI kit's HwProgressBar: a ProgressBar whose fill colour can be set.
 * An indeterminate bar with no indeterminate drawable of its own shows the kit's gravitational
 * loading animation.
 */
package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;

public class HwProgressBar extends ProgressBar {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int fillColor;

    public HwProgressBar(Context context) {
        this(context, null);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean ownDrawable = attrs != null && attrs.getAttributeValue(ANDROID_NS, "indeterminateDrawable") != null;
        if (isIndeterminate() && !ownDrawable) {
            setIndeterminateDrawable(new HwGravitationalLoadingDrawable());
        }
    }

    /**
     * Colours the progress (or the loading animation of an indeterminate bar).
     */
    public void setFillColor(int color) {
        fillColor = color;
        if (getIndeterminateDrawable() instanceof HwGravitationalLoadingDrawable) {
            ((HwGravitationalLoadingDrawable) getIndeterminateDrawable()).setColor(color);
        } else {
            setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        setProgressTintList(ColorStateList.valueOf(color));
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }
}
