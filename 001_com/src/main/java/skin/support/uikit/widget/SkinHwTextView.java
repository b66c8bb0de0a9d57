/*
 * Text view that follows skin changes through two helpers, one for its background and one for its
 * text and compound drawables. The constructor loads both from the XML attributes, and applySkin
 * asks each to reapply. The resource-id setters apply the value through super before passing the
 * id on, so the helpers learn of ids set after inflation.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinHwTextView extends HwTextView implements SkinCompatSupportable {
    /**
     * Assigned only after super returns. Calls made from the superclass constructor find it null,
     * hence the checks.
     */
    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatTextHelper textHelper;

    public SkinHwTextView(Context context) {
        this(context, null);
    }

    public SkinHwTextView(Context context, AttributeSet attributeSet) {
        // Passes 0 as the default style attribute, so no theme attribute supplies a default style
        // here.
        this(context, attributeSet, 0);
    }

    public SkinHwTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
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
        // Drawables are set by super first. The helper then gets the four ids, where 0 stands for
        // no drawable on that side.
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
        // Delegates to the two-argument form so the helper update lives in one place.
        setTextAppearance(getContext(), resId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        SkinCompatTextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, resId);
        }
    }
}
