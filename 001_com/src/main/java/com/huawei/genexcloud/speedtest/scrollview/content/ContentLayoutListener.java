/*
 * Keeps a RecyclerView as tall as its nearest ScrollLayout ancestor's measured height minus that
 * sheet's minOffsetSp, and rechecks this on every global layout pass.
 */
package com.huawei.genexcloud.speedtest.scrollview.content;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.scrollview.ScrollLayout;

/**
 * Sizes a content list to the height of its nearest ScrollLayout ancestor less the sheet's
 * opened offset, as ContentRecyclerViewSp does for itself.
 */
class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RecyclerView recyclerView;

    ContentLayoutListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        ViewParent parent = recyclerView.getParent();
        // Walks up the parents to the first ScrollLayout; with none above, the height is left as
        // it is.
        while (parent != null) {
            if (parent instanceof ScrollLayout) {
                ScrollLayout scrollLayout = (ScrollLayout) parent;
                int height = scrollLayout.getMeasuredHeight() - scrollLayout.minOffsetSp;
                // Returning when the height already matches avoids requesting another layout for
                // nothing; e.g. a sheet 1800 tall with minOffsetSp 300 gives 1500, set once.
                if (layoutParams == null || layoutParams.height == height) {
                    return;
                }
                layoutParams.height = height;
                recyclerView.setLayoutParams(layoutParams);
                return;
            }
            parent = parent.getParent();
        }
    }
}
