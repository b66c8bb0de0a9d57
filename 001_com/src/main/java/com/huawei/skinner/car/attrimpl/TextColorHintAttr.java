/*
 * Looks up this attribute's color state list for the skin and sets it as a TextView's hint text
 * color. Other views and a null list are skipped.
 */
package com.huawei.skinner.car.attrimpl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 提示字体颜色属性
 *
 */
public class TextColorHintAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof TextView) {
            ColorStateList colorList = SkinResUtils.getSkinColorStateList(view.getContext(), skinName, this);
            if (colorList != null) {
                ((TextView) view).setHintTextColor(colorList);
            }
        }
    }
}
