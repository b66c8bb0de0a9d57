/*
 * Scales ViewPager pages by their distance from the centre: a page at position 0 is drawn at the
 * maximum scale, a page one full step away at the minimum, and anything farther stays at the
 * minimum. Scaling pivots horizontally at the page centre and vertically 200dp from the top.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * page transform
 *
 */
public class NetStatePageTransformer implements HwViewPager.PageTransformer {
    private static final float PIVOT_Y = 200f;

    private static final float FLOAT_HALF = 0.5f;

    private float mMinScale;

    private float mMaxScale;

    public NetStatePageTransformer(float maxScale, float minScale) {
        this.mMaxScale = maxScale;
        this.mMinScale = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        int selfHeight = view.getLayoutParams().height;
        view.setPivotY(DisplayUtil.dip2px(view.getContext(), PIVOT_Y));
        view.setPivotX(view.getWidth() * FLOAT_HALF);
        if (Math.abs(position) <= 1f) {
            // Linear interpolation on |position|: for max 1.0, min 0.8 and position 0.5, the
            // factor is 0.8 + 0.2 × 0.5 = 0.9, and the page shifts by -1.8 px.
            float scaleFactor = mMinScale + (mMaxScale - mMinScale) * (1f - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0f) {
                view.setTranslationX(-scaleFactor * 2f);
            } else if (position < 0f) {
                view.setTranslationX(scaleFactor * 2f);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }

        // Writes back the height read on entry so the page keeps its layout height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = selfHeight;
        view.setLayoutParams(layoutParams);
    }

}
