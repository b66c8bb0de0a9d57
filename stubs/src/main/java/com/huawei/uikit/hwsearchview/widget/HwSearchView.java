/*
 * Stand-in for the Huawei UI kit's HwSearchView: a search field made of a plate (search_plate) with
 * a search icon (hwsearchview_search_src_icon), the text field (search_src_text) and a clear
 * button (search_close_btn) that shows while there is text and empties the field.
 */
package com.huawei.uikit.hwsearchview.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;

public class HwSearchView extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final int ICON_DP = 24;
    private static final int PADDING_DP = 8;
    private static final int TEXT_SP = 16;

    /**
     * The text field of the search view.
     */
    public static class HwSearchAutoComplete extends AppCompatAutoCompleteTextView {
        public HwSearchAutoComplete(Context context) {
            super(context);
        }

        public HwSearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private final HwSearchAutoComplete searchText;
    private final AppCompatImageView clearButton;

    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout plate = new LinearLayout(context);
        plate.setId(id("search_plate"));
        plate.setOrientation(HORIZONTAL);
        plate.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(PADDING_DP);
        plate.setPadding(padding, 0, padding, 0);
        addView(plate, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        AppCompatImageView icon = new AppCompatImageView(context);
        icon.setId(id("hwsearchview_search_src_icon"));
        icon.setImageResource(android.R.drawable.ic_menu_search);
        plate.addView(icon, new LayoutParams(dp(ICON_DP), dp(ICON_DP)));

        searchText = createSearchAutoComplete(context);
        searchText.setId(id("search_src_text"));
        searchText.setSingleLine(true);
        searchText.setBackground(null);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
        searchText.setHint(queryHint(context, attrs));
        plate.addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new AppCompatImageView(context);
        clearButton.setId(id("search_close_btn"));
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(v -> searchText.setText(""));
        plate.addView(clearButton, new LayoutParams(dp(ICON_DP), dp(ICON_DP)));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Builds the text field; the phone kit uses its own kind.
     */
    protected HwSearchAutoComplete createSearchAutoComplete(Context context) {
        return new HwSearchAutoComplete(context);
    }

    private static CharSequence queryHint(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        for (String ns : new String[] {APP_NS, ANDROID_NS}) {
            int resId = attrs.getAttributeResourceValue(ns, "queryHint", 0);
            if (resId != 0) {
                return context.getText(resId);
            }
            String text = attrs.getAttributeValue(ns, "queryHint");
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public CharSequence getQuery() {
        return searchText.getText();
    }

    public void setQuery(CharSequence query) {
        searchText.setText(query);
        if (query != null) {
            searchText.setSelection(searchText.length());
        }
    }

    public void setQueryHint(CharSequence hint) {
        searchText.setHint(hint);
    }
}
