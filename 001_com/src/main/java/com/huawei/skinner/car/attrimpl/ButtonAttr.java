/*
 * Looks up this attribute's drawable for the given skin through SkinResUtils and sets it as the
 * button drawable of a CompoundButton. Any other view type, or a null lookup, leaves the view
 * unchanged.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * button属性
 *
 */
public class ButtonAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof CompoundButton) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ((CompoundButton) view).setButtonDrawable(drawable);
            }
        }
    }
}
