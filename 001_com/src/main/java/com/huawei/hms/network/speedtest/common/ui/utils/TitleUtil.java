/*
 * Fades a title in as an AppBarLayout collapses by mapping the scroll offset to the alpha of white
 * text.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 标题栏的帮助类
 */
public class TitleUtil {

    /**
     * Example: a total range of 400 and an offset of -200 give percent 0.5 and alpha 127, which is
     * white text at about half opacity. Offsets beyond the range leave the colour as it was. A
     * range of 0 with offset 0 gives NaN, which the int cast turns into alpha 0.
     */
    public static void evaluateDy(AppBarLayout appBarLayout, int verticalOffset, TextView title) {
        int offsetScrollRange = appBarLayout.getTotalScrollRange();
        verticalOffset = Math.abs(verticalOffset);
        if (verticalOffset <= offsetScrollRange) {
            float percent = (float) verticalOffset / (float) offsetScrollRange;
            int alpha = (int) (255 * percent);
            title.setTextColor(Color.argb(alpha, 255, 255, 255));
        }
    }
}
