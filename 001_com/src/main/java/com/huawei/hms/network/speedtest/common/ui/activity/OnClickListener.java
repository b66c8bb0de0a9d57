/*
 * Forwards safe clicks to a listener held only through a weak reference, so this wrapper alone
 * does not keep that listener alive.
 */
package com.huawei.hms.network.speedtest.common.ui.activity;

import android.view.View;

import java.lang.ref.WeakReference;

public class OnClickListener extends SafeClickListener {
    private WeakReference<View.OnClickListener> mLayoutView;

    public OnClickListener(View.OnClickListener layoutView) {
        mLayoutView = new WeakReference<>(layoutView);
    }

    @Override
    public void onSafeClick(View v) {
        View.OnClickListener onSafeClickListener = mLayoutView.get();
        // Once the target has been collected, clicks are silently dropped.
        if (onSafeClickListener != null) {
            onSafeClickListener.onClick(v);
        }
    }
}
