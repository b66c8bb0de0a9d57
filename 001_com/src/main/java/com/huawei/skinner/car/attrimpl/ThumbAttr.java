/*
 * Looks up this attribute's skin drawable and sets it as the thumb of a SeekBar. Other views and a
 * null lookup leave the view unchanged.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 滑动条SEEKBAR属性
 *
 */
public class ThumbAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof SeekBar) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ((SeekBar) view).setThumb(drawable);
            }
        }
    }
}
