/*
 * Shows short toasts built from custom bottom or center layouts, using the context from
 * ContextHolder. One static Toast is kept, and each new toast cancels the one before it.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * Global Toast Tool. Uses the application context from ContextHolder
 */
public class ToastUtil {
    /**
     * Vertical offset in pixels, measured from the bottom edge, that is passed to setGravity for
     * bottom toasts.
     */
    private static final int YOFFSET = 200;
    /**
     * The most recent toast, guarded by the class lock, so the next call can cancel it.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Show Toast
     *
     * @param resID internationalized text resource
     */
    public static void showToastShort(int resID) {
        // The class lock is reentrant, so the nested synchronized block in showToastShort(String)
        // does not block this thread.
        synchronized (ToastUtil.class) {
            String msg = ResUtil.getString(resID);
            showToastShort(msg);
        }
    }

    /**
     * Short toast at the bottom of the screen
     *
     * @param msg text message
     */
    public static void showToastShort(String msg) {
        // The view is inflated with no parent, outside the lock; only the swap of the shared toast
        // is synchronized.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.layout_toast_bottom, null);
        TextView toastMsg = view.findViewById(R.id.toast_msg);
        toastMsg.setText(msg);
        synchronized (ToastUtil.class) {
            // Canceling first makes a new message replace the one on screen instead of waiting
            // behind it.
            cancel();
            toast = new Toast(ContextHolder.getContext());
            toast.setGravity(Gravity.BOTTOM, 0, YOFFSET);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Custom toast at the center
     *
     * @param msg text message
     */
    public static void toastCenterMessage(String msg) {
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.layout_toast_center, null);
        TextView toastMsg = view.findViewById(R.id.toast_msg);
        toastMsg.setText(msg);
        synchronized (ToastUtil.class) {
            cancel();
            toast = new Toast(ContextHolder.getContext());
            // Centered with no offset, unlike the bottom toast, which sits YOFFSET pixels above
            // the bottom edge.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }
}
