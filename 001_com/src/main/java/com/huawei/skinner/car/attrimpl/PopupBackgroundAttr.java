/*
 * Looks up this attribute's skin drawable and uses it as the background of the drop-down popup. A
 * Spinner and an AutoCompleteTextView each have their own setter for this.
 */
package com.huawei.skinner.car.attrimpl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * Spinner和AutoCompleteTextView下拉框背景图
 *
 */
public class PopupBackgroundAttr extends SkinAttr {

    @Override
    public void applySkin(View view, String skinName) {
        // Spinner is tested first. A view that is neither type, or a null lookup, gets no change.
        if (view instanceof Spinner) {
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                Spinner spinner = (Spinner) view;
                spinner.setPopupBackgroundDrawable(drawable);
            }
        } else if (view instanceof AutoCompleteTextView) {
            // AutoCompleteTextView names its popup the drop-down, so a different setter is needed
            // for the same effect as on Spinner.
            Drawable drawable = SkinResUtils.getSkinDrawable(view.getContext(), skinName, this);
            if (drawable != null) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
				autoCompleteTextView.setDropDownBackgroundDrawable(drawable);
            }
        }
    }
}
