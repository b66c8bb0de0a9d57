/*
 * Supplies per-item spacing for a RecyclerView by filling the offset rectangle according to its
 * layout manager. getItemOffsets sends grid managers to a grid path, which splits by orientation,
 * and other linear managers to a linear path. Leading items get padStart before them, the rest get
 * padMiddle, and the last item, row or column gets padEnd after it. Grid items also split
 * padMiddle across their two cross-axis sides.
 */
package com.huawei.cloudtwopizza.storm.foundation.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    private int padStart;
    private int padEnd;
    private int padMiddle;

    /**
     * Leaves padEnd at 0, so no trailing space is added after the last item or row.
     */
    public DefaultItemDecoration(int start, int middle) {
        this.padStart = start;
        this.padMiddle = middle;
    }

    public DefaultItemDecoration(int start, int end, int middle) {
        this.padStart = start;
        this.padEnd = end;
        this.padMiddle = middle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Order matters: GridLayoutManager extends LinearLayoutManager, so testing the linear type
        // first would send grids down the linear path. Any other manager gets no offsets.
        if (parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            gridItemOffsets(outRect, view, parent);
        }
        else if (parent.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            linearItemOffsets(outRect, view, parent);
        }
    }

    private void gridItemOffsets(Rect outRect, View view, RecyclerView parent) {
        androidx.recyclerview.widget.GridLayoutManager layoutManager = (androidx.recyclerview.widget.GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // orientation: 0 = horizontal, 1 = vertical
        int orientation = layoutManager.getOrientation();
        if (orientation == 0) {
            gridHorizontalItemOffsets(outRect, view, parent);
        } else if (orientation == 1) {
            gridVerticalItemOffsets(outRect, view, parent);
        }
    }

    private void gridVerticalItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildViewHolder(view).getLayoutPosition();
        int total = parent.getAdapter().getItemCount();

        androidx.recyclerview.widget.GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int spanSize = layoutManager.getSpanCount();
        // Positions below the span count form the first row, e.g. with 3 spans positions 0 to 2
        // get padStart on top.
        if (position < spanSize) {
            outRect.top = padStart;
        } else {
            outRect.top = padMiddle;
        }

        // Counts the items in the last row. With 10 items and 3 spans, remain is 1, so only
        // position 9 gets padEnd. With 9 items, remain is 0 and becomes 3, so positions 6 to 8 get
        // it.
        int remain = total % spanSize;
        remain = remain != 0 ? remain : spanSize;
        if (position >= (total - remain)) {
            outRect.bottom = padEnd;
        }

        // Half of padMiddle on each side gives neighbouring columns a combined gap of padMiddle;
        // integer division drops an odd remainder, e.g. 5 gives 2 per side.
        outRect.right = padMiddle / DEFAULT_SIZE;
        outRect.left = padMiddle / DEFAULT_SIZE;
    }

    /**
     * Mirrors the vertical grid case with the axes swapped: the first column gets padStart on the
     * left, the last column gets padEnd on the right, and padMiddle is halved above and below.
     */
    private void gridHorizontalItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildViewHolder(view).getLayoutPosition();
        int total = parent.getAdapter().getItemCount();

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int spanSize = layoutManager.getSpanCount();
        if (position < spanSize) {
            outRect.left = padStart;
        } else {
            outRect.left = padMiddle;
        }

        int remain = total % spanSize;
        remain = remain != 0 ? remain : spanSize;
        if (position >= (total - remain)) {
            outRect.right = padEnd;
        }

        outRect.top = padMiddle / DEFAULT_SIZE;
        outRect.bottom = padMiddle / DEFAULT_SIZE;
    }

    private void linearItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return;
        }

        int position = parent.getChildViewHolder(view).getLayoutPosition();
        // Holds the last index, not the count, so position == total marks the final item; with an
        // empty adapter it is -1 and never matches.
        int total = parent.getAdapter().getItemCount() - 1;

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // orientation: 0 = horizontal, 1 = vertical
        int orientation = layoutManager.getOrientation();
        if (orientation == 1) {
            if (position == 0) {
                outRect.top = padStart;
            } else {
                outRect.top = padMiddle;
            }
            if (position == total) {
                outRect.bottom = padEnd;
            }
        } else if (orientation == 0) {
            handlerHorizontal(outRect, position, total, parent.getLayoutDirection());
        }
    }

    private void handlerHorizontal(Rect outRect, int position, int total, int layoutDirection) {
        // In right-to-left layouts the first item's padStart goes on its right edge and the last
        // item's padEnd on its left edge.
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            if (position == 0) {
                outRect.left = padStart;
            } else {
                outRect.left = padMiddle;
            }
            if (position == total) {
                outRect.right = padEnd;
            }
        } else {
            if (position == 0) {
                outRect.right = padStart;
            } else {
                outRect.right = padMiddle;
            }
            if (position == total) {
                outRect.left = padEnd;
            }
        }
    }
}
