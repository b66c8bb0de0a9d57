/*
 * Sets a Toolbar subtitle color from this attribute's skin color. Only the AndroidX Toolbar is
 * handled.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 副标题字体颜色属性
 *
 */
public class SubtitleTextColorAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof Toolbar) {
            int color = SkinResUtils.getSkinColor(view.getContext(), skinName, this);
            // Color.TRANSPARENT acts as the no-value marker, so a truly transparent subtitle color
            // is never set.
            if (color != Color.TRANSPARENT) {
                ((Toolbar) view).setSubtitleTextColor(color);
            }
        }
    }
}
