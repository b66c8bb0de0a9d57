/*
 * Swaps the indeterminate drawable of a ProgressBar for the one this attribute resolves for the
 * skin. Other views and a null lookup are ignored.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * ProgressBar设置不确定状态属性
 *
 */
public class IndeterminateDrawableAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof ProgressBar) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ProgressBar bar = (ProgressBar) view;
                // The new drawable takes the bounds of the drawable it replaces, so it draws in
                // the same rectangle without waiting for a new bounds pass.
                drawable.setBounds(bar.getIndeterminateDrawable().getBounds());
                bar.setIndeterminateDrawable(drawable);
            }
        }
    }
}
