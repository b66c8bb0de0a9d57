/*
 * Looks up this attribute's skin drawable and sets it as the navigation icon of either the
 * AndroidX Toolbar or the framework Toolbar. Any other view, or a null lookup, is left as is.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 替换toolbar中的iCon属性
 *
 */
public class NavigationIconAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        // The AndroidX Toolbar does not extend android.widget.Toolbar, so each class needs its own
        // instanceof check and cast, even though the lookup is the same in both branches.
        if (view instanceof Toolbar) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ((Toolbar) view).setNavigationIcon(drawable);
            }
        } else if (view instanceof android.widget.Toolbar) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ((android.widget.Toolbar) view).setNavigationIcon(drawable);
            }
        }
    }
}
