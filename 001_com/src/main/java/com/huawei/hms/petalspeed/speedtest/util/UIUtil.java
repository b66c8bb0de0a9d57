/*
 * Formats speed values and digit-emphasized text in TextViews using size and color spans, and
 * shows a confirm dialog that opens system settings. Both setSpeedText overloads go through
 * formatSpeedText, which renders the speed with two decimals. There the integer part keeps the
 * view's text size and the fractional part can be given a smaller size. showPermissionDialog
 * checks its inputs and delegates to showDialog.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.text.DecimalFormat;

public class UIUtil {
    private UIUtil() {
    }

    /**
     * A non-empty speed is parsed with Double.valueOf, so non-numeric text throws
     * NumberFormatException. An empty speed is shown as is, followed by a space and the unit. The
     * pattern "######0.00" always gives two decimals and at least one integer digit: 7.5 becomes
     * "7.50" and 0.3 becomes "0.30".
     */
    private static void formatSpeedText(TextView textView, String speed, String unit, int smallTextSize) {
        if (!TextUtils.isEmpty(speed)) {
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String formattedSpeed = decimalFormat.format(Double.valueOf(speed));
            SpannableString spannableString = new SpannableString(formattedSpeed);
            if (!TextUtils.isEmpty(formattedSpeed) && formattedSpeed.contains(".")) {
                int indexOf = formattedSpeed.indexOf(".");
                // The integer part, from index 0 up to the separator, is sized at the view's
                // current text size in pixels. From the separator to the end, the smaller size
                // applies only when smallTextSize is positive.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) textView.getTextSize(), false);
                spannableString.setSpan(absoluteSizeSpan, 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (smallTextSize > 0) {
                    spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, false), indexOf, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (StringUtil.isEmpty(unit)) {
                textView.setText(spannableString);
            } else {
                textView.setText(spannableString + " " + unit);
            }
            return;
        }
        textView.setText(speed + " " + unit);
    }

    /**
     * Each digit and '.' is enlarged to scale times the view's text size, truncated to whole
     * pixels, and colored with the skin's white color; other characters are left unchanged. With a
     * 14 px view and scale 2, the digits in "Ping 25 ms" become 28 px.
     */
    public static void setBigNumberAndColorText(Resources resources, TextView textView, String text, float scale) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if ((charAt >= '0' && charAt <= '9') || charAt == '.') {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Double.valueOf((double) (textView.getTextSize() * scale)).intValue(), false);
                int end = i + 1;
                spannableStringBuilder.setSpan(absoluteSizeSpan, i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.white)), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Only digits, not '.', are enlarged by 18/14 of the text size, so 14 px becomes 18 px and 28
     * px becomes 36 px.
     */
    public static void setBigNumberText(TextView textView, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(Double.valueOf((double) ((textView.getTextSize() * 18.0f) / 14.0f)).intValue(), false), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Only computes a size, 4/7 of the view's text size truncated to int, so 28 px gives 16;
     * nothing is set on the view.
     */
    public static int setSpeedRelativeSmallSize(TextView textView) {
        return (int) ((textView.getTextSize() * 4.0f) / 7.0f);
    }

    public static void setSpeedText(TextView textView, String speed, int smallTextSize) {
        formatSpeedText(textView, speed, "", smallTextSize);
    }

    /**
     * strArr must hold at least two entries: the title, then the body. The cancel button does
     * nothing, and tapping outside does not dismiss the dialog. Confirming with isSystem opens
     * this app's details settings with FLAG_ACTIVITY_NEW_TASK; otherwise it opens location
     * settings without that flag. Either launch goes through SafeIntent and
     * IntentUtils.safeStartActivity.
     */
    public static Dialog showDialog(Context context, boolean isSystem, String[] strArr) {
        CommonConfirmDialog build = new CommonConfirmDialog.Builder(context).setTitle(strArr[0]).setText(strArr[1]).setBtn1Text(context.getString(R.string.speedtest_cancel)).setBtn2Text(context.getString(R.string.speedtest_confirm)).setOutsideCancelable(false).setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
            @Override
            public void onBtn1Click() {
            }

            @Override
            public void onBtn2Click() {
                Intent intent;
                if (isSystem) {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else {
                    intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                }
                SafeIntent safeIntent = new SafeIntent(intent);
                IntentUtils.safeStartActivity(context, safeIntent);
            }
        }).build();
        return build.show();
    }

    /**
     * Returns null only when both title and text are empty; one of them alone may be empty.
     */
    public static Dialog showPermissionDialog(Context context, String title, String text, boolean isSystem) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return null;
        }
        return showDialog(context, isSystem, new String[]{title, text});
    }

    /**
     * Passes 0 as the small size, so the fractional part gets no smaller-size span.
     */
    public static void setSpeedText(TextView textView, String speed, String unit) {
        formatSpeedText(textView, speed, unit, 0);
    }
}
