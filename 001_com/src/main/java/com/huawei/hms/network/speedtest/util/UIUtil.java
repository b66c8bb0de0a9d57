/*
 * Builds styled text for TextViews and shows dialogs that explain a permission. Three of the
 * helpers enlarge digits, split a speed into a full-size integer part and smaller decimals, or
 * size a string in three index ranges. All sizes are absolute pixel values taken from the view's
 * current text size. showPermissionDialog maps a type code to a title and message through
 * getStringsForType, then hands that pair to showDialog. The confirm button opens either this
 * app's settings page or the location settings.
 */
package com.huawei.hms.network.speedtest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * utils for UI
 */
public class UIUtil {
    private UIUtil() {

    }

    /**
     * Each digit gets its own span at 18/14 of the view's text size, so 14px text shows 18px
     * digits; every other character keeps the view's size.
     */
    public static void setBigNumberText(TextView textView, String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            // 判断当前的文字是否是数字
            if ('0' <= str.charAt(i) && str.charAt(i) <= '9') {
                // 按18/14的比例放大字号
                Float changeSize = Double.valueOf(18 * textView.getTextSize() / 14).floatValue();
                // 0~9的位置进行文字大小的改变
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(changeSize.intValue(), false);
                builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * relativeSmallSize is the pixel size used from the decimal point to the end; no unit is
     * appended.
     */
    public static void setSpeedText(TextView textView, String currentSpeedText, int relativeSmallSize) {
        formatSpeedText(textView, currentSpeedText, "", relativeSmallSize);
    }

    /**
     * Passing 0 as the small size leaves the decimals at the view's size; the unit follows after
     * one space.
     */
    public static void setSpeedText(TextView textView, String currentSpeedText, String unit) {
        formatSpeedText(textView, currentSpeedText, unit, 0);
    }

    /**
     * Four sevenths of the current text size, truncated: 35px text gives 20.
     */
    public static int setSpeedRelativeSmallSize(TextView textView) {
        return (int) (textView.getTextSize() * 4 / 7);
    }

    /**
     * The text is parsed as a double, so a non-numeric string throws NumberFormatException. It is
     * then formatted with at least one integer digit and exactly two decimals, so "3.456" becomes
     * "3.46" and "7" becomes "7.00".
     */
    private static void formatSpeedText(TextView textView, String currentSpeedText, String unit, int relativeSmallSize) {
        if (!TextUtils.isEmpty(currentSpeedText)) {
            DecimalFormat df = new DecimalFormat("######0.00");
            String formatSpeed = df.format(Double.valueOf(currentSpeedText));
            SpannableString spannableString = new SpannableString(formatSpeed);
            if (!TextUtils.isEmpty(formatSpeed)) {
                // DecimalFormat takes its decimal separator from the default locale. If that
                // separator is not ".", this branch is skipped and no size spans are set.
                if (formatSpeed.contains(".")) {
                    String pointText = ".";
                    int pointIndex = formatSpeed.indexOf(pointText);
                    int textSize = (int) textView.getTextSize();
                    spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), 0, pointIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (relativeSmallSize > 0) {
                        spannableString.setSpan(new AbsoluteSizeSpan(relativeSmallSize, false), pointIndex,
                                spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (StringUtil.isEmpty(unit)) {
                textView.setText(spannableString);
            } else {
                // Joining with a String turns the SpannableString into plain text, so the shown
                // text carries no size spans when a unit is given.
                textView.setText(spannableString + " " + unit);
            }
        } else {
            // Empty input skips parsing and shows the raw text, a space and the unit.
            textView.setText(currentSpeedText + " " + unit);
        }
    }

    /**
     * Returns null when the type code has no mapping. Otherwise it returns the dialog, which is
     * already showing.
     */
    public static Dialog showPermissionDialog(Context context, int type, boolean isSystem) {
        Dialog showDialog = null;
        String[] tips = getStringsForType(context, type, null);
        // Unknown type codes leave both entries null, so no dialog is built.
        if (!TextUtils.isEmpty(tips[0]) || !TextUtils.isEmpty(tips[1])) {
            showDialog = showDialog(context, isSystem, tips);
        }
        return showDialog;
    }

    /**
     * Entry 0 is the title and entry 1 the message. Types 3 and 4 share a title, and so do types 7
     * and 8.
     */
    private static String[] getStringsForType(Context context, int type, List<String> permissions) {
        String[] tipsAndTips = new String[2];
        switch (type) {
            case 3:
                tipsAndTips[0] = context.getString(R.string.permissions_task);
                tipsAndTips[1] = context.getString(R.string.permissions_task_tip);
                break;
            case 4:
                tipsAndTips[0] = context.getString(R.string.permissions_task);
                tipsAndTips[1] = context.getString(R.string.location_switch_tip);
                break;
            case 1:
                tipsAndTips[0] = context.getString(R.string.permissions_diagnose);
                tipsAndTips[1] = context.getString(R.string.get_diagnose_permission_tip);
                break;
            case 6:
                tipsAndTips[0] = context.getString(R.string.permissions_special_speed);
                tipsAndTips[1] = context.getString(R.string.permissions_special_speed_tip);
                break;
            case 0:
                tipsAndTips[0] = context.getString(R.string.speed_phone_permission_title);
                tipsAndTips[1] = context.getString(R.string.speed_phone_permission_tip);
                break;
            case 5:
                tipsAndTips[0] = context.getString(R.string.speedtest_tip);
                tipsAndTips[1] = context.getString(R.string.tool_location_switch_tip);
                break;
            case 7:
                tipsAndTips[0] = context.getString(R.string.wifiSquatter_tip);
                tipsAndTips[1] = context.getString(R.string.tool_location_permission_switch_tip);
                break;
            case 8:
                tipsAndTips[0] = context.getString(R.string.wifiSquatter_tip);
                tipsAndTips[1] = context.getString(R.string.tool_wifi_squatter_location_switch_tip);
                break;
            default:
                break;
        }
        return tipsAndTips;
    }

    /**
     * The dialog cannot be closed by touching outside it. The cancel callback is empty, and
     * confirm leaves the app for a settings screen.
     */
    public static Dialog showDialog(Context context, boolean isSystem, String[] tipsAndTips) {
        return new CommonConfirmDialog.Builder(context).setTitle(tipsAndTips[0]).setText(tipsAndTips[1])
            .setBtn1Text(context.getString(R.string.speedtest_cancel))
            .setBtn2Text(context.getString(R.string.speedtest_confirm))
            .setOutsideCancelable(false).setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                }

                @Override
                public void onBtn2Click() {
                    Intent intent;
                    // The NEW_TASK flag lets the details screen start from a context that is not
                    // an activity. The URI names this app's own package, so that app's page opens.
                    if (isSystem) {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    } else {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    }
                    // Both intents are wrapped and started through IntentUtils.safeStartActivity
                    // rather than context.startActivity.
                    SafeIntent safeIntent = new SafeIntent(intent);
                    IntentUtils.safeStartActivity(context, safeIntent);
                }
            }).build().show();
    }

    /**
     * firstSize and secondSize are character indices, not pixel sizes. Text in [0, firstSize) and
     * [secondSize, end) keeps the view's size, and [firstSize, secondSize) gets minSize pixels.
     * The indices must satisfy 0 <= firstSize <= secondSize <= length, or setSpan throws. For
     * example, "12.5Mbps" with 4 and 8 shrinks only "Mbps".
     */
    public static void setNetWorkSpeedTest(TextView textView, String sourceStr, int minSize, int firstSize,
                                           int secondSize) {
        SpannableString spannableString = new SpannableString(sourceStr);
        int textSize = (int) textView.getTextSize();
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), 0, firstSize,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(minSize, false), firstSize, secondSize,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), secondSize, sourceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Digits and the decimal point are scaled by value and colored white through the application
     * context: 20px text with value 1.5 gives 30px characters.
     */
    public static void setBigNumberAndColorText(TextView textView, String str, float value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            if (('0' <= str.charAt(i) && str.charAt(i) <= '9') || str.charAt(i) == '.') {
                Float changeSize = Double.valueOf(textView.getTextSize() * value).floatValue();
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(changeSize.intValue(), false);
                builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan msColorSpan = new ForegroundColorSpan(
                        ContextHolder.getContext().getColor(R.color.white));
                builder.setSpan(msColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
