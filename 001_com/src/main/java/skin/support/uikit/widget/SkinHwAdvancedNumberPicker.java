/*
 * Number picker that, when built, reads two text-color resource ids from the
 * HwAdvancedNumberPicker attributes. It maps each id to the active skin's color through
 * SkinResUtils and sets the results as the selector and secondary paint colors. Skinning happens
 * only in the constructor, and applySkin leaves the picker unchanged.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.utils.SkinResUtils;
import com.huawei.uikit.hwadvancednumberpicker.R;
import com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

public class SkinHwAdvancedNumberPicker extends HwAdvancedNumberPicker implements ISkinAble {
    /**
     * Attribute resource ids for the master and slaver text colors; 0 means the attribute was not
     * given.
     */
    private final int masterTextColorResId;
    private final int slaverTextColorResId;

    public SkinHwAdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public SkinHwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinHwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwAdvancedNumberPicker,
                defStyleAttr, 0);
        masterTextColorResId = array.getResourceId(R.styleable.HwAdvancedNumberPicker_hwMasterTextColor, 0);
        slaverTextColorResId = array.getResourceId(R.styleable.HwAdvancedNumberPicker_hwSlaverTextColor,0);
        array.recycle();
        // Both ids must be set; if either is 0, neither paint color changes, which keeps the two
        // colors in step.
        if (masterTextColorResId != 0  && slaverTextColorResId != 0) {
            int masterTextColor = SkinResUtils.getSkinColor(getContext(), masterTextColorResId);
            int slaverTextColor = SkinResUtils.getSkinColor(getContext(), slaverTextColorResId);
            // A resolved color of 0 is taken as not found, so fully transparent black can never be
            // applied here.
            if (masterTextColor != 0 && slaverTextColor != 0) {
                super.setSelectorPaintColor(masterTextColor);
                super.setSecondaryPaintColor(slaverTextColor);
            }
        }
    }

    @Override
    public void applySkin(String name) {

    }
}
