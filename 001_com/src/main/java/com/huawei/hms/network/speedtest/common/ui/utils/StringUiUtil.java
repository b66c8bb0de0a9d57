/*
 * Styles the first occurrence of a substring inside a SpannableString as white bold text, scaled
 * by a relative size factor.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class StringUiUtil {
    public static final String TAG = "StringUiUtil";

    private StringUiUtil() {
    }

    /**
     * text must be the string ss was built from, because offsets found in text are applied to ss.
     * Example: text "Speed 95 Mbps" with range "95" gives start 6 and end 8.
     */
    public static void setBoldSpan(String text, SpannableString ss, String range, float scale) {
        int start = text.indexOf(range);
        int end = start + range.length();
        // If range is absent, ss is left unchanged.
        if (start == -1) {
            return;
        }
        if (start > text.length()) {
            start = text.length();
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ss.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The size span is exclusive, so text inserted at its edges keeps the normal size, while
        // the inclusive colour and bold spans stretch to cover such text.
        ss.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
