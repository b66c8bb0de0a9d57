/*
 * Sets a toolbar's title colour from the skin package for both the AndroidX Toolbar and the
 * platform Toolbar; the colour for this attribute comes from SkinResUtils.getSkinColor, and any
 * other view type is ignored.
 */
package com.huawei.skinner.car.attrimpl;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * SkinAttr根据资源属性实现类
 *
 */
public class TitleTextColorAttr extends SkinAttr {
    @Override
    public void applySkin(View view, String skinPkgName) {
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            int color = SkinResUtils
                .getSkinColor(view.getContext(), skinPkgName, this);
            // A colour of 0 leaves the title unchanged, so transparent black is never applied.
            if (color != 0) {
                toolbar.setTitleTextColor(color);
            }
        } else if (view instanceof android.widget.Toolbar) {
            android.widget.Toolbar toolbar = (android.widget.Toolbar) view;
            int color = SkinResUtils
                .getSkinColor(view.getContext(), skinPkgName, this);
            if (color != 0) {
                toolbar.setTitleTextColor(color);
            }
        }
    }
}
