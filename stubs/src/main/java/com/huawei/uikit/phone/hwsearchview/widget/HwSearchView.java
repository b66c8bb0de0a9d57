/*
 * Stand-in for the Huawei UI kit's HwSearchView: the phone-styled HwSearchView, whose text field is
 * an HwPhoneSearchAutoComplete.
 */
package com.huawei.uikit.phone.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSearchView extends com.huawei.uikit.hwsearchview.widget.HwSearchView {
    /**
     * The phone kit's text field of the search view.
     */
    public static class HwPhoneSearchAutoComplete extends HwSearchAutoComplete {
        public HwPhoneSearchAutoComplete(Context context) {
            super(context);
        }

        public HwPhoneSearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected HwSearchAutoComplete createSearchAutoComplete(Context context) {
        return new HwPhoneSearchAutoComplete(context);
    }
}
