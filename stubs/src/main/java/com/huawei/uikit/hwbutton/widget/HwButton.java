/*
 * Stand-in for the Huawei UI kit's HwButton: an AppCompat Button.
 */
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwButton extends androidx.appcompat.widget.AppCompatButton {
    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
