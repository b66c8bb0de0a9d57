package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.uikit.hwprogressbar.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import skin.support.widget.SkinCompatSupportable;

public class SkinHwProgressBar extends HwProgressBar implements SkinCompatSupportable {
    private final int fillColorResId;

    public SkinHwProgressBar(Context context) {
        this(context, null);
    }

    public SkinHwProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinHwProgressBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Keeps the XML fill color resource id so the color can be re-read from the current skin.
        // A value of 0 means the attribute was absent.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HwProgressBar, i, 0);
        this.fillColorResId = obtainStyledAttributes.getResourceId(R.styleable.HwProgressBar_hwFillColor, 0);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void applySkin() {
        if (this.fillColorResId > 0) {
            super.setFillColor(getContext().getResources().getColor(this.fillColorResId, null));
            postInvalidate();
        }
    }

    @Override
    public void setFillColor(int i) {
        // A fill color set in XML always overrides the passed value. While the super constructor
        // runs the field is still 0, so calls from it pass straight through.
        if (this.fillColorResId > 0) {
            super.setFillColor(getContext().getResources().getColor(this.fillColorResId, null));
        } else {
            super.setFillColor(i);
        }
    }
}
