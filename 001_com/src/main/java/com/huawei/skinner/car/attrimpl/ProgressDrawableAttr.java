/*
 * Replaces the progress drawable of a ProgressBar with this attribute's skin drawable. An
 * AppCompatSeekBar is handled separately: the drawable first goes through
 * ProgressDrawableHelper.tileify and is then set. For any other ProgressBar, the old drawable's
 * bounds are carried over to the new one.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.huawei.skinner.car.utils.ProgressDrawableHelper;
import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * ProgressBar进度背景属性
 *
 */
public class ProgressDrawableAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        // The lookup happens before any type check. A null result ends the method for every view
        // type.
        Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
        if (drawable == null) {
            return;
        }
        // AppCompatSeekBar is itself a ProgressBar, so it must be tested first, or the generic
        // branch would catch it.
        if (view instanceof AppCompatSeekBar) {
            ((AppCompatSeekBar) view).setProgressDrawable(ProgressDrawableHelper.tileify(drawable, false));
        } else if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            Rect rect = null;
            if (bar.getProgressDrawable() != null) {
                // The bounds Rect is copied, because Drawable.getBounds may return the drawable's
                // own stored Rect, and that object goes away with the old drawable.
                rect = new Rect(bar.getProgressDrawable().getBounds());
            }
            // A ProgressBar that had no progress drawable keeps rect null. In that case the new
            // drawable keeps whatever bounds the setter gives it.
            bar.setProgressDrawable(drawable);
            if (rect != null) {
                bar.getProgressDrawable().setBounds(rect);
            }
        }
    }
}
