/*
 * Changes only the shadow color of a TextView's text, using the color this attribute resolves for
 * the skin. The view's existing shadow radius and offsets are kept.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * 文字阴影颜色属性
 *
 */
public class ShadowColorAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        if (!(view instanceof TextView)) {
            return;
        }
        int color = SkinResUtils.getSkinColor(view.getContext(), skinName, this);
        // A resolved value equal to Color.TRANSPARENT counts as no color. A skin color that really
        // is fully transparent (0x00000000) is therefore never applied.
        if (color != Color.TRANSPARENT) {
            float shadowRadius = 0f;
            float shadowDx = 0f;
            float shadowDy = 0f;
            // The shadow getters were added in API 16 (Jelly Bean). Below that, setShadowLayer
            // gets a zero radius and zero offsets together with the new color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                shadowRadius = ((TextView) view).getShadowRadius();
                shadowDx = ((TextView) view).getShadowDx();
                shadowDy = ((TextView) view).getShadowDy();
            }
            ((TextView) view).setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }
    }
}
