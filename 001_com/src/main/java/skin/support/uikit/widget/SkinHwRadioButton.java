/*
 * Radio button that reads the android:button attribute from the CompoundButton styleable. When the
 * attribute is set, it loads that drawable through SkinCompatResources in place of the default.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import skin.support.content.res.SkinCompatResources;
import com.huawei.hms.skin.uikit.R;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;

/**
 * Not SkinCompatSupportable: the button drawable is resolved through SkinCompatResources only once, at
 * construction. A later skin change does not refresh it.
 */
public class SkinHwRadioButton extends HwRadioButton {
    public SkinHwRadioButton(Context context) {
        this(context, null);
    }

    public SkinHwRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinHwRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CompoundButton, defStyleAttr, 0);
        int resourceId = typedArray.getResourceId(R.styleable.CompoundButton_android_button, 0);
        // Zero means the attribute was not given, so the superclass's own button drawable stays.
        if (resourceId != 0) {
            setButtonDrawable(SkinCompatResources.getDrawable(getContext(), resourceId));
        }
        // The TypedArray is recycled on both branches, after the id has been read.
        typedArray.recycle();
    }
}
