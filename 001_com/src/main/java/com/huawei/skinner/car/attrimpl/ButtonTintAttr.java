/*
 * Looks up this attribute's color state list for the given skin and applies it as the button tint
 * of a CompoundButton. Other views, and a null list, are left untouched.
 */
package com.huawei.skinner.car.attrimpl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 复选框CompoundButton属性
 *
 */
public class ButtonTintAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof CompoundButton) {
            ColorStateList colorList = SkinResUtils.getSkinColorStateList(view.getContext(), skinName, this);
            if (colorList != null) {
                // The AndroidX compat helper applies the tint on every supported API level, not
                // only where the framework setter exists.
                CompoundButtonCompat.setButtonTintList((CompoundButton) view, colorList);
            }
        }
    }
}
