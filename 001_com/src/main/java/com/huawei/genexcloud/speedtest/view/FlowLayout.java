/*
 * Lays children out left to right and starts a new row when the next child would pass the
 * available width; in right-to-left locales the positions are mirrored. onMeasure measures the
 * children, then compute works out each child's bounds, stores them as a Rect in the child's tag
 * and returns the total width and height. onLayout only applies those stored Rects, so measuring
 * must run first, and the layout uses the children's tags for itself.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义流式布局
 */
public class FlowLayout extends LinearLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * widthSize is the width without right padding. With a width of 300, a left padding of 10 and
     * children 120 wide including margins, the first child ends at 130 and the second at 250; the
     * third would reach 370, so it starts a new row at 10, below the tallest child of the first
     * row.
     */
    private Map<String, Integer> compute(int widthSize) {
        int allWidth = getPaddingLeft();
        int allHeight = getPaddingTop();
        // Becomes 0 at the first wrap and stays there, so any wrap makes the reported width the
        // full available width.
        int line = 1;
        int maxRowChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast needs margin layout params; the params LinearLayout gives its children are
            // of that kind.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childWidth += layoutParams.leftMargin + layoutParams.rightMargin;
            childHeight += layoutParams.topMargin + layoutParams.bottomMargin;
            // A child wider than the whole row is still placed, starting at the left padding.
            if (allWidth + childWidth > widthSize) {
                allWidth = getPaddingLeft();
                allHeight += maxRowChildHeight;
                line = 0;
                maxRowChildHeight = childHeight;
            }
            if (childHeight > maxRowChildHeight) {
                maxRowChildHeight = childHeight;
            }
            allWidth += childWidth;
            // In RTL the x position is mirrored from widthSize, so the first child sits at the
            // right edge; with widthSize 290 and allWidth 130 its left is 160 plus its left
            // margin.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                Rect rect =
                    new Rect(widthSize - allWidth + layoutParams.leftMargin, allHeight + layoutParams.topMargin,
                        widthSize - allWidth + childWidth - layoutParams.rightMargin,
                        allHeight + childHeight - layoutParams.bottomMargin);
                child.setTag(rect);
            } else {
                // The stored bounds leave out the margins, which only affect spacing.
                child.setTag(new Rect(allWidth - childWidth + layoutParams.leftMargin,
                        allHeight + layoutParams.topMargin,
                        allWidth - layoutParams.rightMargin,
                        allHeight + childHeight - layoutParams.bottomMargin));
            }

        }
        Map<String, Integer> dimensionMap = new HashMap<>();
        if (line != 0) {
            dimensionMap.put("allChildWidth", allWidth);
        } else {
            dimensionMap.put("allChildWidth", widthSize);
        }
        // Adds the last row's height, which the loop never adds.
        allHeight += maxRowChildHeight;
        dimensionMap.put("allChildHeight", allHeight + getPaddingBottom());
        return dimensionMap;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses only the tags set in compute; l, t, r and b are not read.
            Rect rect = (Rect) child.getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Right padding is removed here, and compute adds the left padding itself.
        int realWidth = widthSize - this.getPaddingRight();
        Map<String, Integer> dimensionMap = compute(realWidth);
        // AT_MOST takes the total height of all rows, even when that is more than the limit;
        // EXACTLY keeps the given size.
        if (heightModel == MeasureSpec.AT_MOST) {
            heightSize = dimensionMap.get("allChildHeight");
        } else if (heightModel != MeasureSpec.EXACTLY) {
            // UNSPECIFIED uses the height of all rows.
            heightSize = dimensionMap.get("allChildHeight");
        }
        // AT_MOST takes the children's width, or the full width after a wrap; UNSPECIFIED gives 0,
        // and EXACTLY keeps the size from the spec.
        if (widthModel == MeasureSpec.AT_MOST) {
            widthSize = dimensionMap.get("allChildWidth");
        } else if (widthModel != MeasureSpec.EXACTLY) {
            widthSize = 0;
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
