/*
 * Inflates a layout with no parent, or returns null when the resource id is zero or negative; the
 * null is passed on to the optional footer layout setters.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflateUtil {
    public static View inflate(Context context, int layoutResId) {
        return layoutResId > 0
                ? LayoutInflater.from(context).inflate(layoutResId, null)
                : null;
    }
}
