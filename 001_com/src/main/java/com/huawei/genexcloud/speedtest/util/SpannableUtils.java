/*
 * Builds styled text. One helper colors a given character range, and the other resizes a number
 * string from its decimal point to the end.
 */
package com.huawei.genexcloud.speedtest.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class SpannableUtils {
    /**
     * 设置文字颜色
     * @param content string
     * @param color int resouce ID
     * @param start 起始位置
     * @param end  结束位置
     * @return content with Spannable type
     */
    public static SpannableString setTextColor(String content, int color, int start, int end) {
        // Null or empty content gives an empty span instead of an error.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(content);
        // The color argument is a resource ID that ResUtil resolves. start and end must lie within
        // content, since setSpan rejects indices outside the text.
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置小数点及其后文字的大小
     */
    public static SpannableString setTextSize(String content, int textFontSize) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(content);
        // Only the first point counts. For "12.34", pointIndex is 2 and the span covers ".34" up
        // to length 5, leaving "12" at the view's own size. The size is given in dip and converted
        // to pixels.
        int pointIndex = content.indexOf(".");
        if (pointIndex < 0) {
            return spannableString;
        }
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(ContextHolder.getContext(), textFontSize)), pointIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
