/*
 * Progress bar whose fill color comes from a resource id, read once from the hwFillColor
 * attribute. applySkin reloads that color and redraws, and setFillColor puts it in place of any
 * color passed in.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.uikit.hwprogressbar.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import skin.support.widget.SkinCompatSupportable;

public class SkinHwProgressBar extends HwProgressBar implements SkinCompatSupportable {
    /**
     * Zero when the attribute is absent, which turns off both skin paths and lets setFillColor
     * pass colors through. Until the constructor assigns it, the field reads 0, so a setFillColor
     * call made from the superclass constructor takes the plain branch.
     */
    private final int fillColorResId;

    public SkinHwProgressBar(Context context) {
        this(context, null);
    }

    public SkinHwProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinHwProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HwProgressBar, defStyleAttr, 0);
        this.fillColorResId = typedArray.getResourceId(R.styleable.HwProgressBar_hwFillColor, 0);
        typedArray.recycle();
    }

    @Override
    public void applySkin() {
        if (this.fillColorResId > 0) {
            super.setFillColor(getContext().getResources().getColor(this.fillColorResId, null));
            // postInvalidate schedules a redraw with the new color and may be called from any
            // thread.
            postInvalidate();
        }
    }

    @Override
    public void setFillColor(int color) {
        if (this.fillColorResId > 0) {
            super.setFillColor(getContext().getResources().getColor(this.fillColorResId, null));
        } else {
            super.setFillColor(color);
        }
    }
}
