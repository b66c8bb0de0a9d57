package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 背景属性（drawable或color）
 *
 */
public class BackgroundAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        // A color reference resolves to a ColorDrawable, so color and drawable backgrounds take
        // the same path. When no drawable comes back, the current background stays.
        Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }
}
