/*
 * Looks up this attribute's skin drawable and places it below the text of a TextView.
 * Non-TextViews and a null lookup are skipped.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 绘制TextView下面的图片属性
 *
 */
public class DrawableBottomAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (view instanceof TextView) {
            Drawable drawableBottom = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            // This call sets all four sides at once, so the nulls remove any left, top or right
            // drawable the view already had.
            if (drawableBottom != null) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBottom);
            }
        }
    }
}
