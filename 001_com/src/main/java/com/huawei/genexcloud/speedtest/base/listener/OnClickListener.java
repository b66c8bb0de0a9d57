/*
 * Throttled click listener that forwards accepted clicks to another listener held only weakly.
 */
package com.huawei.genexcloud.speedtest.base.listener;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 800毫秒中点击事件
 *
 */
public class OnClickListener extends SafeClickListener {
    /**
     * The weak reference keeps this listener from holding the screen in memory.
     */
    private WeakReference<View.OnClickListener> mLayoutView;

    public OnClickListener(View.OnClickListener view) {
        this.mLayoutView = new WeakReference<>(view);
    }

    @Override
    public void onSafeClick(View view) {
        View.OnClickListener listener = mLayoutView.get();
        // Once the target has been collected, clicks are dropped silently.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
