/*
 * Stand-in for the Huawei UI kit's HwSwipeRefreshLayout: the AndroidX SwipeRefreshLayout around one
 * content view. A pull asks the Callback (isEnabled, onRefreshStart); with needToWait the spinner
 * stays until notifyRefreshStatusEnd.
 */
package com.huawei.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HwSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * What the layout asks when the user pulls to refresh.
     */
    public interface Callback {
        boolean isEnabled();

        boolean needToWait();

        void onRefreshStart();

        void onScrollUp();
    }

    private Callback callback;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this::onPull);
    }

    private void onPull() {
        if (callback == null || !callback.isEnabled()) {
            setRefreshing(false);
            return;
        }
        callback.onRefreshStart();
        if (!callback.needToWait()) {
            setRefreshing(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Makes the view the refreshable content (moving it here if it sits elsewhere).
     */
    public void setContentView(View content) {
        if (content == null || content.getParent() == this) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Ends the refresh that onRefreshStart began.
     */
    public void notifyRefreshStatusEnd() {
        setRefreshing(false);
    }

    public void setSwipeRefreshLayoutDisabled(boolean disabled) {
        setEnabled(!disabled);
    }
}
