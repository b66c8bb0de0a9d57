/*
 * GridView that measures to the full height of its items instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 重写gridView高度
 */
public class ScrollGridView extends GridView {
    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shifted right by 2 because a MeasureSpec keeps its mode in the top two bits; this is the
        // largest size that fits, and AT_MOST lets the grid size to its content.
        int expandSpec =
            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
