package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

/**
 * Skinnable text view. It has the same helper pattern as SkinHwSwitch, but the default style
 * attribute is 0.
 */
public class SkinHwTextView extends HwTextView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatTextHelper textHelper;

    public SkinHwTextView(Context context) {
        this(context, null);
    }

    public SkinHwTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinHwTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Helpers are created after super, so they read the attributes again from the same set and
        // style attribute.
        this.backgroundHelper = new SkinCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attributeSet, i);
        this.textHelper = SkinCompatTextHelper.create(this);
        this.textHelper.loadFromAttributes(attributeSet, i);
    }

    @Override
    public void applySkin() {
        // Null checks cover calls made while the super constructor runs, before the helpers are
        // assigned.
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int i) {
        // Super applies the background first. The helper then stores the id so applySkin can
        // reload it from the active skin.
        super.setBackgroundResource(i);
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(i);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int i, int i2, int i3, int i4) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(i, i2, i3, i4);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(i, i2, i3, i4);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int i, int i2, int i3, int i4) {
        super.setCompoundDrawablesWithIntrinsicBounds(i, i2, i3, i4);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesWithIntrinsicBounds(i, i2, i3, i4);
        }
    }

    @Override
    public void setTextAppearance(int i) {
        // Delegates so both overloads notify the helper through one path, and only once.
        setTextAppearance(getContext(), i);
    }

    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, i);
        }
    }
}
