/*
 * Looks up this attribute's skin drawable and places it to the left of the text of a TextView.
 * Non-TextViews and a null lookup are skipped.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 绘制TextView左边的图片属性
 *
 */
public class DrawableLeftAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof TextView) {
            Drawable drawableLeft = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            // This call sets all four sides at once, so the nulls remove any top, right or bottom
            // drawable the view already had.
            if (drawableLeft != null) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }
        }
    }
}
