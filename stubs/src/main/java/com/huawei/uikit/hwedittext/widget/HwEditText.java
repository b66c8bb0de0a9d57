/*
 * Stand-in for the Huawei UI kit's HwEditText: an AppCompat EditText whose cursor colour can be set.
 */
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwEditText extends androidx.appcompat.widget.AppCompatEditText {
    public HwEditText(Context context) {
        this(context, null);
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the text cursor (the cursor drawable can be set from Android 10 on).
     */
    public void setTextCursorColor(int color) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return;
        }
        android.graphics.drawable.Drawable cursor = getTextCursorDrawable();
        if (cursor == null) {
            cursor = new android.graphics.drawable.ColorDrawable(color);
        }
        cursor = cursor.mutate();
        cursor.setTint(color);
        setTextCursorDrawable(cursor);
    }
}
