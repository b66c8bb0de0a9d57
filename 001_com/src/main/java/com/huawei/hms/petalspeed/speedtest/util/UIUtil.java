package com.huawei.hms.petalspeed.speedtest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

    private static void formatSpeedText(TextView textView, String str, String str2, int i) {
        if (!TextUtils.isEmpty(str)) {
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String format2 = decimalFormat.format(Double.valueOf(str));
            SpannableString spannableString = new SpannableString(format2);
            if (!TextUtils.isEmpty(format2) && format2.contains(".")) {
                int indexOf = format2.indexOf(".");
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) textView.getTextSize(), false);
                spannableString.setSpan(absoluteSizeSpan, 0, indexOf, 33);
                if (i > 0) {
                    spannableString.setSpan(new AbsoluteSizeSpan(i, false), indexOf, spannableString.length(), 33);
                }
            }
            if (StringUtil.isEmpty(str2)) {
                textView.setText(spannableString);
            } else {
                textView.setText(spannableString + " " + str2);
            }
            return;
        }
        textView.setText(str + " " + str2);
    }

    public static void setBigNumberAndColorText(Resources resources, TextView textView, String str, float f) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if ((charAt >= '0' && charAt <= '9') || charAt == '.') {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Double.valueOf((double) (textView.getTextSize() * f)).intValue(), false);
                int i2 = i + 1;
                spannableStringBuilder.setSpan(absoluteSizeSpan, i, i2, 33);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.white)), i, i2, 33);
            }
        }
        textView.setText(spannableStringBuilder);
    }

    public static void setBigNumberText(TextView textView, String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(Double.valueOf((double) ((textView.getTextSize() * 18.0f) / 14.0f)).intValue(), false), i, i + 1, 33);
            }
        }
        textView.setText(spannableStringBuilder);
    }

    public static int setSpeedRelativeSmallSize(TextView textView) {
        return (int) ((textView.getTextSize() * 4.0f) / 7.0f);
    }

    public static void setSpeedText(TextView textView, String str, int i) {
        formatSpeedText(textView, str, "", i);
    }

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
                    intent.setFlags(268435456);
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

    public static Dialog showPermissionDialog(Context context, String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(str2)) {
            return null;
        }
        return showDialog(context, z, new String[]{str, str2});
    }

    public static void setSpeedText(TextView textView, String str, String str2) {
        formatSpeedText(textView, str, str2, 0);
    }
}
