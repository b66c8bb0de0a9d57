/*
 * Stand-in for the Huawei UI kit's HwImageView: the phone-styled HwImageView.
 */
package com.huawei.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwImageView extends com.huawei.uikit.hwimageview.widget.HwImageView {
    public HwImageView(Context context) {
        this(context, null);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
