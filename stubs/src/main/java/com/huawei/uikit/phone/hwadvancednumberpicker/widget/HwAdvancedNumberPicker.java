/*
 * Stand-in for the Huawei UI kit's HwAdvancedNumberPicker: the Android NumberPicker (wheel of
 * values or displayed strings) with settable colours for the selected and the other values.
 */
package com.huawei.uikit.phone.hwadvancednumberpicker.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class HwAdvancedNumberPicker extends NumberPicker {
    private int selectorPaintColor;
    private int secondaryPaintColor;

    public HwAdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour of the selected value.
     */
    public void setSelectorPaintColor(int color) {
        selectorPaintColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    /**
     * Colour of the values above and below the selected one.
     */
    public void setSecondaryPaintColor(int color) {
        secondaryPaintColor = color;
        invalidate();
    }

    public int getSelectorPaintColor() {
        return selectorPaintColor;
    }

    public int getSecondaryPaintColor() {
        return secondaryPaintColor;
    }
}
