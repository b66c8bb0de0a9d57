/*
 * Stand-in for the Huawei UI kit's HwOverScrollLayout: a vertical scroll container (a
 * NestedScrollView) around the page content.
 */
package com.huawei.uikit.phone.hwoverscrolllayout.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class HwOverScrollLayout extends NestedScrollView {
    public HwOverScrollLayout(Context context) {
        this(context, null);
    }

    public HwOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwOverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
