/*
 * Fades a toolbar title in as an AppBarLayout collapses, turning the absolute scroll offset into
 * the alpha of white text.
 */
package com.huawei.genexcloud.speedtest.util;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

public class TitleUtil {

    /**
     * 根据滑动距离计算外部标题title的透明度
     * @param appBarLayout 滑动容器layout
     * @param dy 滑动偏移量
     * @param toolbarTv title
     */
    public static void evaluateDy(AppBarLayout appBarLayout, int dy, TextView toolbarTv) {
        int height = appBarLayout.getTotalScrollRange();
        int dyAbs = Math.abs(dy);
        if (dyAbs <= height) {
            float p = (float) dyAbs / height;
            // For example, a range of 200 and a dy of -100 give p 0.5 and alpha 127. Offsets
            // beyond the range leave the colour unchanged.
            int alpha = (int) (255 * p);
            toolbarTv.setTextColor(Color.argb(alpha, 255, 255, 255));
        }
    }
}
