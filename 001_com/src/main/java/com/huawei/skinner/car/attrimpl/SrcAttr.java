package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 贴图SRC属性
 *
 */
public class SrcAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        // Only ImageView and its subclasses are handled. When no drawable comes back, the current
        // image stays.
        if (view instanceof ImageView) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }
}
