package com.huawei.phoneservice.feedback.media.impl.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the feedback SDK's view helpers (the SDK is not served).
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Moves the view by the given start and end margins.
     */
    public static void setHorizontalOffsets(View view, int start, int end) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMarginStart(margins.getMarginStart() + start);
            margins.setMarginEnd(margins.getMarginEnd() + end);
            view.setLayoutParams(margins);
        }
    }
}
