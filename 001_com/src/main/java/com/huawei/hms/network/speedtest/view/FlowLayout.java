/*
 * Places children in rows from left to right and wraps to a new row when the next child would pass
 * the available width. Under a right-to-left locale the x positions are mirrored. onMeasure
 * measures every child, then calls compute, which stores each child's box as a Rect in its view
 * tag and returns the total content size. onLayout only reads those tags, so it needs a measure
 * pass over the current children first. A child whose tag is not a Rect fails the cast. Child
 * layout params must be MarginLayoutParams.
 */
package com.huawei.hms.network.speedtest.view;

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
 * Flowlayout
 */
public class FlowLayout extends LinearLayout {
    /**
     * //注意：当使用自定义属性的时候（或者自定义view），该构造函数才会使用
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each Rect already includes padding and margins, so the l, t, r and b arguments are not
        // used.
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            // 获取在onMeasure中计算的view的位置
            Rect rect = (Rect) child.getTag();
            // 为view分配位置
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * maxWidth is the measured width minus the right padding, and a row wraps once a child's right
     * edge with margins would pass it. Example: with maxWidth 300, no padding, and children 120
     * wide and 40, 50 and 30 tall, the first two share row one. The third wraps to top 50, so the
     * total height is 80 and the total width is 300.
     */
    private Map<String, Integer> compute(int maxWidth) {
        int childLeft = getPaddingLeft(); //每一个childView 的左坐标
        int childTop = getPaddingTop();//每一个childView 的上坐标
        int lineMax = 0; //每一行中childView 的最大高度
        // Despite the name, this flag only records whether any row has wrapped; it picks which
        // width is reported.
        boolean isLtr = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast holds for LinearLayout's own layout params, which extend
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            //测量出childView 的宽高和外边距
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            int childWidth = measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin;

            //如果childView 右边已经超过leftout最大值，childView 左坐标设置为paddingLeft，
            //上坐标设置为childTop+lineMax  也就是第二行开始，否则childView X 增大
            if (childLeft + childWidth > maxWidth) {
                childLeft = getPaddingLeft();
                childTop += lineMax;
                isLtr = false;
                lineMax = childHeight;
            }
            //取出每一行的最大高度作为leftout高度
            lineMax = Math.max(lineMax, childHeight);
            //childView 摆放的位置左右参数。
            childLeft += childWidth;
            // Rects are stored whenever this layout has params, whatever the parent type.
            if (getLayoutParams() instanceof ViewGroup.LayoutParams) {
                // 为view设置位置定位，从右到左的语言镜像摆放
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    // Mirrors x from maxWidth, inside the margins. For example, maxWidth 300,
                    // childLeft 120, childWidth 50 and no margins give left 180 and right 230.
                    int childRight = childLeft;
                    Rect rect = new Rect(maxWidth - childRight + layoutParams.leftMargin, childTop + layoutParams.topMargin,
                        maxWidth - childRight + childWidth - layoutParams.rightMargin,
                        childTop + childHeight - layoutParams.bottomMargin);
                    child.setTag(rect);
                } else {
                    // In left-to-right order the box spans from the row position before this child
                    // to childLeft, inset by the margins.
                    int childRight = childLeft;
                    Rect rect = new Rect(childLeft - childWidth + layoutParams.leftMargin,
                        childTop + layoutParams.topMargin,
                        childRight - layoutParams.rightMargin, childTop + childHeight - layoutParams.bottomMargin);
                    child.setTag(rect);
                }
            }
        }
        // The two keys are fixed strings that onMeasure reads back.
        Map<String, Integer> heightMap = new HashMap<String, Integer>();
        if (isLtr) {
            heightMap.put("allChildWidth", childLeft);
        } else {
            heightMap.put("allChildWidth", maxWidth);
        }
        // childTop already starts at the top padding, so this adds the last row's tallest child
        // and the bottom padding.
        heightMap.put("allChildHeight", childTop + lineMax + getPaddingBottom());
        return heightMap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量所有子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 计算出所有的childView的宽和高
        Map<String, Integer> heightMap = compute(widthSize - getPaddingRight());
        int heightTmp = 0;
        int widthTmp = 0;
        // In UNSPECIFIED mode the height follows the children and the width stays 0.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightTmp = heightSize;
        } else {
            heightTmp = heightMap.get("allChildHeight");
        }

        // AT_MOST reports the summed row width while everything fits on one row, and the full
        // maxWidth once any row has wrapped.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthTmp = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthTmp = heightMap.get("allChildWidth");
        }
        setMeasuredDimension(widthTmp, heightTmp);

    }

}
