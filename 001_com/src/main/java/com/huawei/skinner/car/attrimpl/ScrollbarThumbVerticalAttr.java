/*
 * Sets this attribute's skin drawable as the vertical scrollbar thumb of a ScrollView or
 * NestedScrollView. Any other view returns early.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.huawei.skinner.car.utils.SkinResUtils;

public class ScrollbarThumbVerticalAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (!(view instanceof NestedScrollView) && !(view instanceof ScrollView)) {
            return;
        }
        Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
        // View.setVerticalScrollbarThumbDrawable exists only from Android 10 (Q). On older devices
        // a resolved drawable is silently not applied.
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setVerticalScrollbarThumbDrawable(drawable);
        }
    }
}
