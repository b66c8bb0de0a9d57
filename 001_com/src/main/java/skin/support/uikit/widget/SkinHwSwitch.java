package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

/**
 * Skinnable switch. The overridden setters report background, text appearance and compound
 * drawable ids to helpers, which resolve them again in applySkin.
 */
public class SkinHwSwitch extends HwSwitch implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatTextHelper textHelper;

    public SkinHwSwitch(Context context) {
        this(context, null);
    }

    public SkinHwSwitch(Context context, AttributeSet attributeSet) {
        // Defaults to the switch style attribute rather than 0, so inflation without an explicit
        // style still uses the theme's switch style.
        this(context, attributeSet, android.R.attr.switchStyle);
    }

    public SkinHwSwitch(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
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
        super.setBackgroundResource(i);
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(i);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int i, int i2, int i3, int i4) {
        // Super applies the drawables now. The helper records the ids so a later skin change can
        // reload them.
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
        // Goes through the two-argument version so the helper is notified exactly once.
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
