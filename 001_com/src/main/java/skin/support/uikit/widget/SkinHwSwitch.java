/*
 * Switch that joins the skin system through a background helper and a text helper. Both helpers
 * are loaded from the XML attributes in the constructor and both are asked to reapply in
 * applySkin. Each setter that takes a resource id first applies it through super and then passes
 * it to the helper. Apart from its default style attribute, it has the same structure as the
 * skinnable text view.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinHwSwitch extends HwSwitch implements SkinCompatSupportable {
    /**
     * Both helper fields stay null while the superclass constructor runs, so overrides reached
     * from it must check for null before use.
     */
    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatTextHelper textHelper;

    public SkinHwSwitch(Context context) {
        this(context, null);
    }

    public SkinHwSwitch(Context context, AttributeSet attributeSet) {
        // Defaults to the platform switch style rather than 0, so a switch built without an
        // explicit style still gets switch styling from the theme.
        this(context, attributeSet, android.R.attr.switchStyle);
    }

    public SkinHwSwitch(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.backgroundHelper = new SkinCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attributeSet, defStyleAttr);
        this.textHelper = SkinCompatTextHelper.create(this);
        this.textHelper.loadFromAttributes(attributeSet, defStyleAttr);
    }

    @Override
    public void applySkin() {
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
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setTextAppearance(int resId) {
        // Routes the one-argument form through the two-argument form, so the helper is told
        // through a single code path.
        setTextAppearance(getContext(), resId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // super runs first so that the appearance is in place before the helper is told of the id.
        super.setTextAppearance(context, resId);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, resId);
        }
    }
}
