/*
 * Stand-in for the Huawei UI kit's HwButton: the phone-styled HwButton.
 */
package com.huawei.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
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
