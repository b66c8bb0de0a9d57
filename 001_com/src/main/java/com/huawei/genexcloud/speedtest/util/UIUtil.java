/*
 * Helpers for on-screen presentation. Two methods resize parts of a string with AbsoluteSizeSpan
 * before setting it on a TextView. One sizes and places a view in a RelativeLayout from dimension
 * resources and the application-wide screen width. One shows a PermissionSettingDialog that cannot
 * be cancelled. The methods keep no state and can be called in any order.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.widget.PermissionSettingDialog;

public class UIUtil {

    private UIUtil() {
    }

    /**
     * Text before start and after end keeps the view's current size in pixels, and [start, end)
     * gets size. This needs 0 <= start <= end <= text.length(), or setSpan throws. For "12.5 Mbps"
     * with start 2 and end 4, only ".5" gets size.
     */
    public static void setNetWorkSpeedTest(TextView textView, String text, int size, int start, int end) {
        SpannableString ss = new SpannableString(text);
        int textSize = (int) textView.getTextSize();
        ss.setSpan(new AbsoluteSizeSpan(textSize, false), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(size, false), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(textSize, false), end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * The view must carry RelativeLayout.LayoutParams or the cast fails. It becomes a dp_590
     * square, and each side margin is minus half the amount by which that square exceeds the
     * screen width, so it stays centred. For example, a 600 px square on a 400 px screen gives
     * -(600 - 400) / 2 = -100 on both sides.
     */
    public static void setQiu(View qiu, int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qiu.getLayoutParams();
        layoutParams.width = (int) FoundEnvironment.getApplication().getResources()
                .getDimension(R.dimen.dp_590);
        layoutParams.height = (int) FoundEnvironment.getApplication().getResources()
                .getDimension(R.dimen.dp_590);
        layoutParams.leftMargin = -((int) FoundEnvironment.getApplication().getResources()
                .getDimension(R.dimen.dp_590) - FoundEnvironment.getmScreenWidth()) / 2;
        layoutParams.rightMargin = -((int) FoundEnvironment.getApplication().getResources()
                .getDimension(R.dimen.dp_590) - FoundEnvironment.getmScreenWidth()) / 2;
        // The bottom margin is the dimension for id minus the square size, e.g. 200 px against 600
        // px gives -400.
        layoutParams.bottomMargin = -(int) FoundEnvironment.getApplication().getResources()
                .getDimension(R.dimen.dp_590) + (int) FoundEnvironment.getApplication().getResources()
                .getDimension(id);
        qiu.setLayoutParams(layoutParams);
    }

    public static void setSpeedText(TextView textView, String text, int size) {
        SpannableString ss = new SpannableString(text);
        // With null or empty text, or no dot, no span is set and the text keeps the view's own
        // size. Otherwise the first dot and everything after it take size, e.g. "35.72" keeps "35"
        // and resizes ".72".
        if (!TextUtils.isEmpty(text) && text.contains(".")) {
            int index = text.indexOf(".");
            int textSize = (int) textView.getTextSize();
            ss.setSpan(new AbsoluteSizeSpan(textSize, false), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(size, false), index, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    public static void showPermissionDialog(Context context, int type, boolean isAppSettings) {
        Dialog dialog = new PermissionSettingDialog(context, type, isAppSettings);
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
