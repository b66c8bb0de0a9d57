/*
 * Adds grid spacing: every item gets the column spacing on its left, and each item past the first
 * row also gets the row spacing above it.
 */
package com.huawei.genexcloud.speedtest.tools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemSpace extends RecyclerView.ItemDecoration {//RecyclerView的间距类
    private int mSpanCount;//列数
    private int mRowSpacing;//行间距
    private int mColumnSpacing;//列间距


    public RecyclerViewItemSpace(int mSpanCount, int mRowSpacing, int mColumnSpacing) {//间距类的构造方法
        this.mSpanCount = mSpanCount;
        this.mRowSpacing = mRowSpacing;
        this.mColumnSpacing = mColumnSpacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {//得到item偏移量
        int childPosition = parent.getChildAdapterPosition(view);//item在adapter中的位置
        outRect.left = mColumnSpacing;
        // With mSpanCount 4, positions 0 to 3 get no top gap and positions 4 onward do. A position
        // of -1 (NO_POSITION) also takes this early return.
        if (childPosition < mSpanCount)
            return;
        outRect.top = mRowSpacing;
    }
}
