/*
 * Looks up this attribute's color state list for the skin and sets it as the indeterminate tint of
 * a ProgressBar. Other views and a null list are ignored.
 */
package com.huawei.skinner.car.attrimpl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * ProgressBar设置不确定状态修饰属性
 *
 */
public class IndeterminateTintAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof ProgressBar) {
            ColorStateList colorList = SkinResUtils.getSkinColorStateList(view.getContext(), skinName, this);
            if (colorList != null) {
                ProgressBar bar = (ProgressBar) view;
                bar.setIndeterminateTintList(colorList);
            }
        }
    }
}
